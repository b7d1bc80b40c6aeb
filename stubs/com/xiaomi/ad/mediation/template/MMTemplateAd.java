// Stand-in for Xiaomi MiMo ad SDK's native (template) ad (not the real one): showAd puts a solid green
// view that says so into the config's template container; a click on it is the player closing the ad.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final MMAdConfig config;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    /**
     * Never calls onAdClicked, unlike the real SDK, which reports clicks through it.
     */
    public void showAd(TemplateAdInteractionListener listener) {
        TextView view = new TextView(config.templateContainer.getContext());
        view.setText("原生广告 · 点击关闭");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFF1B5E20));
        background.addState(new int[0], new ColorDrawable(0xFF2E7D32));
        view.setBackground(background);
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
