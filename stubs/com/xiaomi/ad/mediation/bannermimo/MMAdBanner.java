// Stand-in for Xiaomi MiMo ad SDK's banner loader (not the real one): load answers, posted on the
// main thread, with one ad, or with an MMAdError while MiMoNewSdk.noFill is set,
// or with none while MiMoNewSdk.emptyFill is set.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String unitId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MiMoNewSdk.noFill) listener.onBannerAdLoadError(new MMAdError(204));
            else listener.onBannerAdLoaded(MiMoNewSdk.emptyFill ? Collections.emptyList()
                    : Collections.singletonList(new MMBannerAd(config)));
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
