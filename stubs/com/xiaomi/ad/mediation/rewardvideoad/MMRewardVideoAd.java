// Stand-in for Xiaomi MiMo ad SDK's reward video (not the real one): showAd plays shown, video
// complete, reward, closed; while a test sets `skip`, shown, skipped, closed. An ad shown while
// MiMoNewSdk.showFails is set answers an error, then and each time it is shown again.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMRewardVideoAd {
    public static boolean skip;
    private RewardVideoAdInteractionListener listener;
    private boolean failed;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        failed |= MiMoNewSdk.showFails;
        if (failed) {
            listener.onAdError(this, new MMAdError(-1));
            return;
        }
        listener.onAdShown(this);
        if (skip) {
            listener.onAdVideoSkipped(this);
        } else {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
        }
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward amount);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
