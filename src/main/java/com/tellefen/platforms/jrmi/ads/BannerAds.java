/*
 * Shows one banner in a full-width strip added over the main activity's content, loading it
 * through the mediation SDK. showAds is the entry point: it creates the container on first use,
 * then either reveals a banner still on screen, shows a loaded one, or starts a load whose
 * callback calls showBannerAd. The flags isShowing, isClosed and isLoaded are shared by these
 * paths and the SDK callbacks. A dismissal by the user starts a 30-second window in which showAds
 * does nothing.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAds {
    private String TAG = "jrmi_bannerAds";
    /**
     * isLoading blocks a second load while one is in flight, and only the two load callbacks clear
     * it.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;
    private long lastLoadTime = 0;
    private long lastClosedTime = 0;
    /**
     * isShowing means a show was requested and not yet hidden; isClosed means no banner is
     * currently on screen in the container.
     */
    private boolean isShowing = false;
    private boolean isClosed = true;
    private static String unitid;
    /**
     * Most recent loaded banner; it is destroyed at the start of the next load.
     */
    MMBannerAd mBannerAd;
    private final MMAdBanner mAdBanner;
    private FrameLayout adContainer = null;

    public BannerAds() {
        // Debug builds use the test unit ID string resource instead of the production one.
        int adid = Main.isDebug ? R.string.TEST_BANNER_AD_ID : R.string.BANNER_AD_ID;
        unitid = Main.mMainActivity.getResources().getString(adid);
        mAdBanner = new MMAdBanner(Main.mMainActivity, unitid);
        mAdBanner.onCreate();
    }

    private void loadAds() {
        if (isLoading) return;
        isLoading = true;
        isLoaded = false;
        // Destroying the previous banner and emptying the container keeps only one banner view at
        // a time. adContainer must already exist, and showAds creates it before any load.
        if (mBannerAd != null) mBannerAd.destroy();
        adContainer.removeAllViews();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // The SDK renders the banner into adContainer, which showBannerAd later makes visible.
        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(Main.mMainActivity);

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // A null or empty result goes through the error handler with code -100, so it
                // resets the same flags as a real load failure.
                if (ads == null || ads.size() == 0) {
                    onBannerAdLoadError(new MMAdError(-100));
                    return;
                }
                isLoading = false;
                isLoaded = true;
                lastLoadTime = System.currentTimeMillis();
                mBannerAd = ads.get(0);
                // showBannerAd displays only while isShowing is still true, so a hideAds call made
                // during the load leaves the loaded banner unshown but marked loaded.
                showBannerAd();
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Failure also clears isShowing, so the next showAds call starts a new attempt
                // instead of returning as already showing.
                isLoading = false;
                isShowing = false;
                isClosed = true;
            }
        });
    }

    private void showBannerAd() {
        // Proceeds only while a show is still requested. showAds sets isShowing before it calls
        // here or starts a load, so the assignment below does not change it.
        if (!isShowing) return;
        isShowing = true;
        isClosed = false;
        adContainer.setVisibility(View.VISIBLE);
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG, "onAdDismissed: ");
                // Marks the banner spent and stamps lastClosedTime, which drives the cooldown in
                // showAds. hideAds then clears isShowing and hides the container.
                isClosed = true;
                isLoaded = false;
                lastClosedTime = System.currentTimeMillis();
                hideAds();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                LogUtil.d(TAG, "onAdRenderFail: ");
            }
        });
    }

    public void showAds(Bundle params) {
        LogUtil.d(TAG, "showBanner: ");

        // If the banner was dismissed at time T, calls before T + 30000 ms return. For example,
        // after a close at 100000 ms, a call at 120000 ms is ignored and one at 130001 ms
        // proceeds. lastClosedTime starts at 0, so the first call is never blocked.
        if (lastClosedTime + 30 * 1000 > System.currentTimeMillis()) {
            LogUtil.d(TAG, "showAds: is countdowning");
            return;
        }
        if (isShowing) {
            LogUtil.d(TAG, "showAds: is showing");
            return;
        }
        isShowing = true;

        // The position is read from params only when the container is first created. Any value
        // other than "top" places it at the bottom, and later calls keep the first position.
        if (adContainer == null) {
            adContainer = createAdContainer(params.getString("position", "top"));
        }

        // A banner still on screen only has its container made visible again, with no reload.
        if (!isClosed) {
            adContainer.setVisibility(View.VISIBLE);
            return;
        }

        // isLoaded can be true here when a load finished after hideAds; that banner is shown
        // directly. Otherwise a load starts and its callback shows the banner.
        if (isLoaded) showBannerAd();
        else loadAds();

    }

    public void hideAds() {
        LogUtil.d(TAG, "hiddenBanner: ");
        // Ignored unless a show is in effect. Clearing isLoaded makes the next showAds load a
        // fresh banner rather than reuse this one.
        if (!isShowing) return;
        isShowing = false;
        isClosed = true;
        isLoaded = false;
        if (adContainer != null) adContainer.setVisibility(View.GONE);
    }

    /**
     * Builds the container hidden, full width and content height, and adds it over the activity's
     * content view. It also assigns adContainer itself.
     */
    private FrameLayout createAdContainer(String position) {
        adContainer = new FrameLayout(Main.mMainActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = position.equals("top") ? Gravity.TOP : Gravity.BOTTOM;
        adContainer.setVisibility(View.GONE);
        Main.mMainActivity.addContentView(adContainer, params);
        return adContainer;
    }
}
