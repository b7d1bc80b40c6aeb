// Stand-in for Xiaomi MiMo ad SDK's entry (not the real one): no ad server is reached.
// init keeps the app id and name and answers success; while a test sets `noFill`,
// every loader answers with an MMAdError instead of an ad, while it sets `emptyFill`, the banner and
// template loaders answer with no ads, and while it sets `showFails`, a reward video or interstitial
// shown fails, and fails again when shown later.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static boolean noFill;
    public static boolean emptyFill;
    public static boolean showFails;
    public static String appId;
    public static String appName;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.appName = appName;
        listener.onSuccess();
    }

    public static void setDebugLog(boolean debug) {
    }

    public static void setStaging(boolean staging) {
    }
}
