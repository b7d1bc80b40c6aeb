// Stand-in for Xiaomi MiMo ad SDK's reward video loader (not the real one): load answers, posted on
// the main thread, with one ad, or with an MMAdError while MiMoNewSdk.noFill is set.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    public MMAdRewardVideo(Context context, String unitId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MiMoNewSdk.noFill) listener.onRewardVideoAdLoadError(new MMAdError(204));
            else listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
