/*
 * Loads one native ad through KsLoadManager for a numeric placement, with live-status extra data,
 * and substitutes a cached bidding ad when one is valid. Control flows from loadBannerAd to
 * onNativeAdLoad or onError, each ending in checkAdValid and a success or failure callback.
 * renderBannerAd picks video or image layout from the material type, adds text, logo and a
 * creative button, then registers the whole view so onAdShow and onAdClicked fire.
 * receivedBannerBiddingResult reports the auction outcome back to the ad object, and getEcpm
 * exposes its price only in bidding mode.
 */
package com.garsavik.sdk.a.ads.core.adn.ks;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.init.adn.KuaiShowInitManager;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsXXLBannerAdapter extends BAdBannerBaseAdapter implements KsLoadManager.NativeAdListener, KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {

    protected KsNativeAd ksAdData;


    @Override
    public void loadBannerAd() {
        // The SDK is initialised before the load request is issued.
        KuaiShowInitManager.init(activity.getApplication(), appId, null);
        NativeAdExtraData mNativeAdExtraData = new NativeAdExtraData();
        mNativeAdExtraData.setShowLiveStatus(1);
        mNativeAdExtraData.setShowLiveStyle(1);
        // Long.parseLong throws NumberFormatException if placementId is not a decimal number.
        // Exactly one ad is requested, matching the list.get(0) in onNativeAdLoad.
        KSAdManagerHolder.getInstance(activity.getApplicationContext(), appId)
                .loadNativeAd(new KsScene.Builder(Long.parseLong(placementId)).setNativeAdExtraData(mNativeAdExtraData).adNum(1).build(), this);
    }

    @Override
    public void onError(int i, String s) {
        // fall back to a cached bidding ad if one is still valid
        if (isBidding) {
            final Object cachedAd = getValidCacheBannerAd();
            if (cachedAd != null) {
                ksAdData = (KsNativeAd) cachedAd;
            }
        }

        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        // A null or empty list fails immediately without consulting the bidding cache, unlike
        // onError.
        if (list == null || list.isEmpty()) {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        ksAdData = list.get(0);
        if (isBidding) {
            final Object cachedAd = getValidCacheBannerAd();
            if (cachedAd != null) {
                ksAdData = (KsNativeAd) cachedAd;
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
        return AdValidChecker.checkXXLAd(networkType, ksAdData);
    }

    @Override
    public View renderBannerAd() {
        ksAdData.setVideoPlayListener(this);

        // Material types 1 and 8 take the video path and types 2 and 3 take the image path. Any
        // other type reports RENDER_AD_FAILED and returns no view.
        switch (ksAdData.getMaterialType()) {
            case 1:
            case 8:
                // The video starts automatically on a data network, plays muted and is not cached.
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .dataFlowAutoStart(true)
                        .videoSoundEnable(false)
                        .noCache()
                        .build();
                final View videoView = ksAdData.getVideoView(activity, playConfig);
                bannerViewRender
                        .size(adWidthPx, adHeightPx)
                        .video(activity, videoView, ksAdData.getVideoWidth(), ksAdData.getVideoHeight(), adHeightPx, 2)
                        .text(activity, ksAdData.getAdDescription(), ksAdData.getActionDescription());
                break;
            case 2:
            case 3:
                // Uses the first image from filterOneImage, rendered with its own width and height
                // scaled to adHeightPx.
                final KsImage image = filterOneImage();
                bannerViewRender
                        .size(adWidthPx, adHeightPx)
                        .image(activity, Collections.singletonList(image.getImageUrl()), image.getWidth(), image.getHeight(), adHeightPx, 2, 0)
                        .text(activity, ksAdData.getAdDescription(), ksAdData.getActionDescription());
                break;
            default:
                onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                return null;
        }

        // Both the video and image paths get a 10x10 dp source logo at bottom-right.
        int logoWidth = CommonUtil.dp2px(activity, 10);
        int logoHeight = CommonUtil.dp2px(activity, 10);
        bannerViewRender.logo(ksAdData.getAdSourceLogoUrl(1), logoWidth, logoHeight, Gravity.RIGHT | Gravity.BOTTOM);

        bannerViewRender.creativeBtnStyle(createBtnStyle, ksAdData.getActionDescription());

        final ViewGroup bannerView = bannerViewRender.getView();
        // Mapping the banner view itself registers the whole banner for interaction, with this as
        // the listener for show and click.
        Map<View, Integer> map = new HashMap<>();
        map.put(bannerView, 1);
        ksAdData.registerViewForInteraction(activity, bannerView, map, this);

        return bannerView;
    }

    /**
     * Returns the first image, or null when the list is null or empty.
     */
    public KsImage filterOneImage() {
        List<KsImage> list = ksAdData.getImageList();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Object getAdObject() {
        return ksAdData;
    }

    @Override
    public double getEcpm() {
        // Outside bidding mode the price is always reported as 0, even when an ad is loaded.
        if (isBidding) {
            return ksAdData == null ? 0 : ksAdData.getECPM();
        }
        return 0;
    }


    @Override
    public void receivedBannerBiddingResult(boolean isWin, double eCPM, int expose, Map<String, Object> payload) {
        if (ksAdData == null) {
            return;
        }
        // An expose value of 1 maps to loss reason 2, and any other value maps to 0.
        int lossReason = expose != 1 ? 0 : 2;

        if (isWin) {
            // On a win, eCPM is truncated to long for both arguments, so 12.9 becomes 12.
            ksAdData.setBidEcpm((long) eCPM, (long) eCPM);
        } else {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            // On a loss, the winning price is truncated to int and sent with the loss reason.
            adExposureFailedReason.winEcpm = (int) eCPM;
            ksAdData.reportAdExposureFailed(lossReason, adExposureFailedReason);
        }
    }


    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        // Reports the size the renderer laid out, not the requested size.
        callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        callBannerAdClicked();
    }

    public void onAdError(int i, String s) {
        callBannerFailed(i, s);
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        // The first code becomes the error code and the second becomes the message text, so (5, 3)
        // gives code 5 with message "3".
        onAdError(i, String.valueOf(i1));
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayPause() {

    }

    @Override
    public void onVideoPlayResume() {

    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onVideoPlayReady() {

    }


    @Override
    public void destroyAd() {
        super.destroyAd();
        if (lossAdCachedSuccess) {
            return;
        }
    }
}
