// Stand-in for Xiaomi MiMo ad SDK's native (template) ad (not the real one): showAd puts one plain
// view into the config's template container; a click on it is the player closing the ad.
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final MMAdConfig config;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        View view = new View(config.templateContainer.getContext());
        view.setOnClickListener(v -> listener.onAdDismissed());
        config.templateContainer.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }
}
