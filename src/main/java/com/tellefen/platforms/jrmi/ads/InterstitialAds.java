/*
 * Preloads one full-screen vertical interstitial through the mediation SDK and shows it on
 * request, reporting outcomes to an AdsCallback. The constructor builds a fixed config and starts
 * the first load. showAds either reports a not-ready result, starting a new load when none is
 * loaded or running, or attaches a listener and shows the held ad. Closing the ad or a render
 * failure starts the next load. The isLoading and isLoaded flags are shared between showAds and
 * the asynchronous load callbacks.
 */
package com.tellefen.platforms.jrmi.ads;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialAds {
    private static String TAG = "jrmi_interAds";
    private static String unitId;
    private boolean isLoading = false;
    private boolean isLoaded = false;
    /**
     * Holds the last loaded ad. It is replaced only on a successful load, so it may still point at
     * a destroyed ad while isLoaded is false.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Built once in the constructor and reused by every load.
     */
    private MMAdConfig adConfig;

    public InterstitialAds() {
        int adid = Main.isDebug ? R.string.TEST_INTER_AD_ID_H : R.string.INTER_AD_ID_H;
        unitId = Main.mMainActivity.getResources().getString(adid);
        mInterstitialAd = new MMAdFullScreenInterstitial(Main.mMainActivity, unitId);
        mInterstitialAd.onCreate();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth  = 1080;
        adConfig.viewHeight       = 1920;
        adConfig.setInsertActivity(Main.mMainActivity);
        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;

        loadAds();
    }

    private void loadAds() {
        // Skips while a load is in flight. Clearing isLoaded before destroying the previous ad
        // keeps showAds from trying to show it.
        if (isLoading) return;
        isLoading = true;
        isLoaded = false;
        if (mAd.getValue() != null) {
            mAd.getValue().onDestroy();
        }
        mInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                // A failure only clears isLoading; the next showAds call sees isLoaded false and
                // starts a new load.
                isLoading = false;
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // MutableLiveData.setValue must be called on the main thread, so this callback has
                // to arrive there.
                mAd.setValue(ad);
                isLoading = false;
                isLoaded = true;
            }
        });
    }

    public void showAds(AdsCallback cb) {
        // This result object is shared with the listener callbacks below. It starts as type "1",
        // and only onAdClosed changes it, to "3".
        AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();
        adsRes.setType("1");
        // While a load is running, the caller gets type "1" at once and no new load is started.
        if (isLoading) {
            adsRes.setDesc("ad is not loading");
            cb.showAdsResult(adsRes);
            return;
        }

        // Reached after a failed load. The caller gets type "1", and a new load begins for the
        // next request.
        if (!isLoaded) {
            adsRes.setDesc("ad is not loaded");
            cb.showAdsResult(adsRes);
            loadAds();
            return;
        }

        // A new listener is attached for each show and captures this call's cb and adsRes.
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdShown: ");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdClicked: ");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdClosed: ");
                // Closing reports type "3" and starts the next load, which first destroys this ad.
                adsRes.setType("3");
                cb.showAdsResult(adsRes);
                loadAds();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.d(TAG,"onAdVideoSkipped: ");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                Log.d(TAG,"onAdRenderFail: ");
                // A render failure reports type "1" with desc "render fail" and reloads.
                adsRes.setDesc("render fail");
                cb.showAdsResult(adsRes);
                loadAds();
            }
        });
        mAd.getValue().showAd(Main.mMainActivity);
    }
}
