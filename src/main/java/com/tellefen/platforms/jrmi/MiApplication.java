/*
 * Initialises the MiCommplatform game-center SDK in Application.onCreate, which runs before any
 * Activity, so Main's later MiCommplatform.getInstance() calls find it set up. The app id and key
 * are string resources picked by Main.isDebug. Both init callbacks are left empty.
 */
package com.tellefen.platforms.jrmi;

import android.app.Application;

import com.tellefen.guessidiom.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiApplication extends Application {

    private static final String TAG = "jrmi_application";

    @Override
    public void onCreate() {
        super.onCreate();

        // With Main.isDebug false, the release APP_ID and APP_KEY resources are used.
        int appIdRes = Main.isDebug ? R.string.TEST_APP_ID : R.string.APP_ID;

        int appKeyRes = Main.isDebug ? R.string.TEST_APP_KEY : R.string.APP_KEY;

        String appId = getResources().getString(appIdRes);
        String appKey = getResources().getString(appKeyRes);

        MiAppInfo appInfo = new MiAppInfo();

        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(this,appInfo, new OnInitProcessListener(){
            @Override
            public void finishInitProcess(List<String> list, int code) {
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    
}
