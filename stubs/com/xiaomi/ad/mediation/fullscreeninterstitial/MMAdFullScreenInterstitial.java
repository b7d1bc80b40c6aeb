// Stand-in for Xiaomi MiMo ad SDK's interstitial loader (not the real one): load answers, posted on
// the main thread, with one ad, or with an MMAdError while MiMoNewSdk.noFill is set.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdFullScreenInterstitial {
    public MMAdFullScreenInterstitial(Context context, String unitId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MiMoNewSdk.noFill) listener.onFullScreenInterstitialAdLoadError(new MMAdError(204));
            else listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
