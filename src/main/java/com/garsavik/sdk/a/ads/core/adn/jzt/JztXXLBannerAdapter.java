/*
 * Loads one JD native ad sized to the banner height, decides whether it is valid, renders it into
 * the shared bannerViewRender and forwards the SDK callbacks to the base class's callBanner*
 * hooks. Control flows from loadBannerAd to onLoadSuccess or onLoadFailure, which both call
 * checkAdValid before reporting success or failure. renderBannerAd must come after a successful
 * load because it reads jadNative's first material entry. It then registers the view so that
 * exposure and click arrive back at onExposure and onClick. In bidding mode a valid cached ad from
 * getValidCacheBannerAd replaces the fresh one, and destroyAd keeps the object alive when
 * lossAdCachedSuccess is set.
 */
package com.garsavik.sdk.a.ads.core.adn.jzt;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.JZTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;
import com.garsavik.sdk.a.ads.core.util.JZTRenderUtil;

import java.util.Collections;
import java.util.Map;

public class JztXXLBannerAdapter extends BAdBannerBaseAdapter implements JADNativeLoadListener, JADNativeInteractionListener {


    private JADNative jadNative;
    private JADMaterialData jadMaterialData;

    @Override
    public void loadBannerAd() {
        JZTAdManagerHolder.getInstance().init(activity.getApplication(), appId);

        // Height is converted to dp before sizing the slot, and the float division is truncated by
        // the cast. For example, 41 dp gives 123 / 2F = 61.5, so the image is 61x41.
        int dpHeight = CommonUtil.px2dp(activity, adHeightPx);
        // image width is 1.5x the banner height (in dp)
        JADSlot slot = new JADSlot.Builder().setSlotID(placementId)
                .setAdType(2)
                .setImageSize((int) (dpHeight * 3 / 2F), dpHeight)
                .build();

        jadNative = new JADNative(slot);
        // This adapter is its own load listener, so the outcome arrives in onLoadSuccess or
        // onLoadFailure.
        jadNative.loadAd(this);
    }

    @Override
    public void onLoadSuccess() {
        // When bidding, a cached ad replaces the freshly loaded one if present, so the validity
        // check, render and eCPM all use the cached object.
        if (isBidding) {
            final Object cachedAd = getValidCacheBannerAd();
            if (cachedAd != null) {
                jadNative = (JADNative) cachedAd;
            }
        }

        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, jadNative);
    }

    @Override
    public void onLoadFailure(int i, String s) {
        // fall back to a cached bidding ad if one is still valid
        if (isBidding) {
            final Object cachedAd = getValidCacheBannerAd();
            if (cachedAd != null) {
                jadNative = (JADNative) cachedAd;
            }
        }

        // A failed load still reports success when checkAdValid accepts whatever jadNative now
        // holds, which may be a cached bidding ad.
        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public View renderBannerAd() {
        // Only the first material entry is rendered, and it is kept in a field for the render call
        // below.
        jadMaterialData = jadNative.getDataList().get(0);
        bannerViewRender.size(adWidthPx, adHeightPx);
        com.jd.ad.sdk.dl.event.JADVideoReporter jadVideoReporter = jadNative.getJADVideoReporter();
        // The JD logo, 30x12 dp at bottom-right, is added only when renderBanner succeeds.
        // Otherwise failure is reported and no view is returned.
        if (JZTRenderUtil.renderBanner(activity, jadMaterialData, bannerViewRender, jadVideoReporter, adHeightPx, 2, 0, true, createBtnStyle)) {
            final int logoWidth = CommonUtil.dp2px(activity, 30);
            final int logoHeight = CommonUtil.dp2px(activity, 12);
            bannerViewRender.logo(JADNativeWidget.getLogo(activity), logoWidth, logoHeight, Gravity.RIGHT | Gravity.BOTTOM);
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return null;
        }

        final ViewGroup bannerView = bannerViewRender.getView();
        // The whole banner is the single click view, with no close views. Passing this routes
        // exposure and click to onExposure and onClick.
        jadNative.registerNativeView(activity, bannerView, Collections.singletonList(bannerView), Collections.<View>emptyList(), this);
        return bannerView;
    }

    @Override
    public Object getAdObject() {
        return jadNative;
    }

    @Override
    public double getEcpm() {
        // Returns 0 when no ad object exists, otherwise the price from the SDK extra data.
        return jadNative == null ? 0 : jadNative.getJADExtra().getPrice();
    }


    @Override
    public void receivedBannerBiddingResult(boolean isWin, double eCPM, int expose, Map<String, Object> payload) {
    }

    @Override
    public void onExposure() {
        // Reports the size the renderer actually laid out, not the requested adWidthPx/adHeightPx.
        callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
    }

    @Override
    public void onClick(View view) {
        callBannerAdClicked();
    }

    @Override
    public void onClose(@Nullable View view) {

    }

    public void onAdError(int i, String s) {
        callBannerFailed(i, s);
    }


    @Override
    public void destroyAd() {
        super.destroyAd();
        // When a lost bidding ad was cached, the SDK object is not destroyed, so the cached
        // reference stays usable.
        if (lossAdCachedSuccess) {
            return;
        }

        if (jadNative != null) {
            jadNative.destroy();
        }
    }
}
