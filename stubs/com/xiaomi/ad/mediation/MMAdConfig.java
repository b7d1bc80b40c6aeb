// Stand-in for Xiaomi MiMo ad SDK (not the real one): what an ad request asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int videoOrientation;
    public ViewGroup bannerContainer;
    public ViewGroup templateContainer;
    public Activity activity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
    }
}
