// Stand-in for Xiaomi MiMo ad SDK's banner (not the real one): show puts one plain view into the
// config's banner container; a click on it is the player closing the banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        View view = new View(config.bannerContainer.getContext());
        view.setOnClickListener(v -> listener.onAdDismissed());
        config.bannerContainer.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
