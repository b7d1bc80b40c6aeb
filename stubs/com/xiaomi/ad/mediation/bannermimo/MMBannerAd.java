// Stand-in for Xiaomi MiMo ad SDK's banner (not the real one): show puts a solid blue view that says
// so into the config's banner container; a click on it is the player closing the banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        TextView view = new TextView(config.bannerContainer.getContext());
        view.setText("横幅广告 · 点击关闭");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF0D47A1));
        background.addState(new int[0], new ColorDrawable(0xFF1565C0));
        view.setBackground(background);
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
