/*
 * Preloads one vertical rewarded video through the mediation SDK and shows it on request, telling
 * an AdsCallback whether the user earned the reward. The constructor builds a fixed config and
 * starts the first load. showAds reports a not-ready result or attaches a listener and shows the
 * held ad. The listener tracks isAdRewarded during playback and turns it into the result type when
 * the ad closes, after which the next ad is loaded.
 */
package com.tellefen.platforms.jrmi.ads;

import android.util.Log;

import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardAds {
    private static String TAG = "jrmi_rewardAds";
    private static  String unitid;
    private boolean isLoading = false;
    private boolean isLoaded = false;
    private boolean isAdRewarded = false;
    /**
     * The last loaded ad is replaced on each successful load and never cleared, so isLoaded, not a
     * null check, decides whether it can be shown.
     */
    private MMRewardVideoAd mAd;
    private final MMAdRewardVideo mRewardVideoAd;
    private MMAdConfig adConfig;

    public RewardAds() {
        int adid = Main.isDebug ? R.string.TEST_REWARD_AD_ID_H : R.string.REWARD_AD_ID_H;
        unitid = Main.mMainActivity.getResources().getString(adid);
        mRewardVideoAd = new MMAdRewardVideo(Main.mMainActivity, unitid);
        mRewardVideoAd.onCreate();

        adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight  = 1920;
        adConfig.setRewardVideoActivity(Main.mMainActivity);
        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;

        loadAds();
    }

    private void loadAds() {
        LogUtil.d(TAG,"loadAds: ");
        // Skips while a load is running. Clearing isLoaded keeps showAds from reusing the ad just
        // shown while the next one loads.
        if(isLoading) return;
        isLoading = true;
        isLoaded = false;
        mRewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                LogUtil.d(TAG,"onAdLoadSuccess: ");
                isLoading = false;
                isLoaded = true;
                mAd = ad;
            }
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogUtil.d(TAG,"onAdLoadFailed: "+error);
                // A failure only clears isLoading, leaving isLoaded false so the next showAds
                // retries.
                isLoading = false;
            }
        });
    }

    public void showAds(AdsCallback cb) {
        AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();
        adsRes.setType("1");
        if (isLoading) {
            adsRes.setDesc("ad is not loading");
            cb.showAdsResult(adsRes);
            return;
        }
        if (!isLoaded) {
            adsRes.setDesc("ad is not loaded");
            cb.showAdsResult(adsRes);
            loadAds();
            return;
        }
        // Reset for each show so a reward from a previous ad cannot carry over.
        isAdRewarded = false;
        mAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdShown: ");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdClicked: ");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.d(TAG,"onAdError: ");
                // A playback error reports type "1" with desc "onAdError" and starts a new load.
                adsRes.setDesc("onAdError");
                cb.showAdsResult(adsRes);
                loadAds();
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                // Completing the video counts as rewarded even without an onAdReward call.
                isAdRewarded = true;
                Log.d(TAG,"onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdClosed: ");
                // Closing reports "3" when isAdRewarded is set and "2" otherwise. For example, a
                // completed video then a close gives "3".
                adsRes.setType("2");

                if (isAdRewarded) {
                    adsRes.setType("3");
                }

                cb.showAdsResult(adsRes);
                loadAds();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward amount) {
                isAdRewarded = true;
                Log.d(TAG,"onAdReward: ");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d(TAG,"onAdVideoSkipped: ");
                // A skip clears the flag even if completion or onAdReward set it earlier, so the
                // close that follows reports "2".
                isAdRewarded = false;
            }
        });
        mAd.showAd(Main.mMainActivity);
    }

}
