// Stand-in for Xiaomi's game-center (sign-in) SDK, not the real one: no account service is reached.
// miLogin answers with the account a test set in `account`, or refuses when none is set;
// miAppExit answers 10001, the player confirming the exit.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
    public static MiAccountInfo account;
    private static MiCommplatform instance;
    public final MiAppInfo appInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Never calls the listener, unlike the real SDK, which answers through finishInitProcess.
     */
    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo info = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info != null) listener.finishLoginProcess(0, info);
            else listener.finishLoginProcess(-1, new MiAccountInfo());
        });
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(10001));
    }
}
