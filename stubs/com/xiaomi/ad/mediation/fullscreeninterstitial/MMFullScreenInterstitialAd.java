// Stand-in for Xiaomi MiMo ad SDK's interstitial ad (not the real one): showAd plays shown, then closed.
// An ad shown while MiMoNewSdk.showFails is set fails to render, then and each time it is shown again.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;
    private boolean failed;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        failed |= MiMoNewSdk.showFails;
        if (failed) {
            listener.onAdRenderFail(this, -1, "render failed");
            return;
        }
        listener.onAdShown(this);
        listener.onAdClosed(this);
    }

    public void onDestroy() {
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
