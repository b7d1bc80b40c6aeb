// Stand-in for Xiaomi MiMo ad SDK's native (template) loader (not the real one): load answers, posted
// on the main thread, with one ad, or with an MMAdError while MiMoNewSdk.noFill is set,
// or with none while MiMoNewSdk.emptyFill is set.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public MMAdTemplate(Context context, String unitId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MiMoNewSdk.noFill) listener.onTemplateAdLoadError(new MMAdError(204));
            else listener.onTemplateAdLoaded(MiMoNewSdk.emptyFill ? Collections.emptyList()
                    : Collections.singletonList(new MMTemplateAd(config)));
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
