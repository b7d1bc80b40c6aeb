/*
 * Loads a template ad into a bottom-aligned, full-width container added to the window's decor
 * view, and shows or hides it on request, reporting results to an AdsCallback. The constructor
 * creates the container, creates the template loader only when the unit ID string is non-empty,
 * and starts a load. loadAds, showAds and hideNativeAds share the isLoading, isLoaded and
 * isShowing flags with the SDK callbacks. Each hide, whether from hideAds or the SDK's dismiss
 * event, hides the container and starts a fresh load, so the next showAds uses a new ad.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.tellefen.guessidiom.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Arrays;
import java.util.List;

public class NativeAds {
    private static String TAG = "jrmi_nativeAds";
    private static String unitid;
    private boolean isLoading = false;
    private boolean isLoaded = false;
    private boolean isShowing = false;
    private FrameLayout adContainer = null;
    private MMAdTemplate mAdTemplate;
    /**
     * Padding sizes in pixels, selected by index through setAdSize: index 0 gives 0, 1 gives 50
     * and 2 gives 100.
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;

    /**
     * Built from the field values at construction, so it holds 0, 50 and 100 in that order.
     */
    private List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG, AD_PADDING_SIZE_MIDDLE, AD_PADDING_SIZE_SMALL);
    private int mSize = AD_PADDING_SIZE_BIG;
    /**
     * mAd holds the current loaded ad. mAdError receives the latest load error, or an error with
     * code -100 for an empty result.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    public NativeAds() {
        // The container is created before the first load because loadAds writes into it.
        createAdContainer();
        int adid = Main.isDebug ? R.string.TEST_NATIVE_AD_ID : R.string.NATIVE_AD_ID;

        unitid = Main.mMainActivity.getResources().getString(adid);
        // With an empty unit ID no template loader is created and loadAds returns early, so
        // showAds then reports "ad is not loaded" on each call.
        if(!unitid.equals("")) {
            mAdTemplate = new MMAdTemplate(Main.mMainActivity.getApplication(), unitid);
            mAdTemplate.onCreate();
        }

        loadAds();
    }

    public void setAdSize(int index) {
        // index must be 0, 1 or 2; any other value makes List.get throw IndexOutOfBoundsException.
        mSize = adSizeList.get(index);
    }

    private void loadAds() {
        LogUtil.d(TAG,"===loadAds: ");
        if(unitid.equals("")) return;
        // isLoading is set without being checked, so each call issues a new load; only showAds
        // reads the flag.
        isLoading = true;
        isLoaded = false;
        if (mAd.getValue() != null) {
            mAd.getValue().destroy();
        }
        // Every load selects index 1, so the container gets 50 px padding on the left, right and
        // bottom and none on top.
        setAdSize(1);
        adContainer.removeAllViews();
        adContainer.setPadding(mSize, 0, mSize, mSize);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight      = 1920;
        adConfig.imageWidth       = 1080;
        // The SDK renders the template ad into adContainer.
        adConfig.setTemplateContainer(adContainer);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                LogUtil.d(TAG,"onTemplateAdLoaded: ");
                // isLoading is cleared before the empty check, so an empty result leaves the ad
                // not loaded, and a later showAds starts another load.
                isLoading = false;

                if (ads == null || ads.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));
                    return;
                }
                isLoaded = true;
                mAd.setValue(ads.get(0));
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtil.d(TAG,"onTemplateAdLoadError: "+error.errorMessage+error.errorCode);
                isLoading = false;
                mAdError.setValue(error);
            }
        });
    }


    public void showAds(AdsCallback cb) {
        LogUtil.d(TAG,"showAds: ");
        AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();
        adsRes.setType("1");
        if (isLoading) {
            adsRes.setDesc("ad is loading");
            cb.showAdsResult(adsRes);
            return;
        }
        if (!isLoaded) {
            adsRes.setDesc("ad is not loaded");
            cb.showAdsResult(adsRes);
            loadAds();
            return;
        }

        // A second call while the ad is visible returns without invoking the callback.
        if(isShowing) return;
        isShowing = true;
        adContainer.setVisibility(View.VISIBLE);
        mAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {

                LogUtil.d(TAG,"onAdShow");
                // The caller hears of success, as type "3", only when the SDK reports the ad
                // shown.
                adsRes.setType("3");
                adsRes.setDesc("ad show succ");
                cb.showAdsResult(adsRes);

            }

            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG,"onAdDismissed");
                // A dismiss from the ad itself takes the same hide-and-reload path as hideAds but
                // sends no callback.
                hideNativeAds();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdRenderFailed() {

            }

            @Override
            public void onError(MMAdError error) {
                MLog.e("TemplateAdFragment","code = " + error.errorCode + "msg = " + error.errorMessage);
            }
        });
    }

    public void hideAds(Bundle params, AdsCallback cb) {
        LogUtil.d(TAG,"hideAds: ");
        // If nothing is showing it returns without calling cb; otherwise it hides, reloads and
        // reports type "3". params is not read.
        if(!isShowing) return;
        hideNativeAds();

        AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj();
        adsRes.setType("3");
        cb.showAdsResult(adsRes);
    }

    private void hideNativeAds() {
        isShowing = false;
        adContainer.setVisibility(View.GONE);
        // 预加载下一个广告
        loadAds();
    }

    private void createAdContainer() {

        // The cast requires the decor view to be a FrameLayout, so gravity can be set through
        // FrameLayout.LayoutParams. The container sits above the whole window content.
        FrameLayout decorView = (FrameLayout) Main.mMainActivity.getWindow().getDecorView();
        adContainer = new FrameLayout(Main.mMainActivity);
        adContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        decorView.addView(adContainer, layoutParams);
    }
}
