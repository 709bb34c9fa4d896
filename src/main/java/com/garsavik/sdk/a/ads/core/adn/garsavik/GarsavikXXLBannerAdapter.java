/*
 * Loads one native ad for a placement and, in bidding mode, may swap it for a still-valid cached
 * ad before reporting load success or failure to the base adapter through checkAdValid.
 * renderBannerAd turns the held ad into a banner view chosen by its material type, wraps it in a
 * BNativeAdContainer and registers it so that show, click and video-error events come back through
 * this class. Calls must run in order: loadBannerAd, then loadSuccess or loadFailed, then
 * renderBannerAd, because onAdShow reads the renderer that render creates. Bidding results send a
 * loss notification, and destroyAd releases the ad unless it was handed to the cache.
 */
package com.garsavik.sdk.a.ads.core.adn.garsavik;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.render.banner.CreativeType;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;
import com.garsavik.sdk.a.ads.core.util.Constant;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.LossReason;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarsavikXXLBannerAdapter extends BAdBannerBaseAdapter
        implements BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionVideoListener, BUnionInteractionListener {

    /**
     * The ad being served, which may be the fresh one or a cached one. Load sets it, and render,
     * getEcpm, the bidding result and destroyAd read it.
     */
    protected BNativeAd bNativeAd;

    @Override
    public void loadBannerAd() {
        // Requests exactly one ad for the placement; because this class is the callback, the
        // result arrives in loadSuccess or loadFailed.
        BUnionLoadApi loadApi = BlhAdManagerHolder.getInstance(activity);
        BAdConfig bAdConfig = new BAdConfig.Builder()
                .setAdCount(1)
                .setAdRequestMode(1)
                .setPlacementId(placementId)
                .build();
        loadApi.loadNativeAd(activity.getApplicationContext(), bAdConfig, this);
    }

    @Override
    public void loadSuccess(List<BNativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad of the list is kept; any others are ignored.
            bNativeAd = ads.get(0);
            if (isBidding) {
                //断言本地缓存是否完全胜利，命中本地缓存广告
                BNativeAd cacheAd = (BNativeAd) getValidCacheBannerAd();
                if (cacheAd != null) {
                    bNativeAd = cacheAd;
                }
            }
            // Validity is judged on whichever ad ended up in bNativeAd, so a valid cached ad can
            // stand in for an invalid fresh one.
            if (checkAdValid()) {
                callBannerLoadSuccess();
            } else {
                callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }

        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, bNativeAd);
    }

    @Override
    public void loadFailed(int code, String message) {
        // A failed request can still end in load success when bidding finds a valid cached ad;
        // outside bidding, bNativeAd keeps its earlier value, which is null on a first load, and
        // checkAdValid decides.
        if (isBidding) {
            //断言本地缓存是否完全胜利，命中本地缓存广告
            BNativeAd cacheAd = (BNativeAd) getValidCacheBannerAd();
            if (cacheAd != null) {
                bNativeAd = cacheAd;
            }
        }
        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public View renderBannerAd() {
        // Returns null without firing a failure callback when the activity is gone.
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        // Material types 1 and 2 build a single-image layout, 3 a media view with autoplaying
        // looped video, and 4 text only; any other value reports RENDER_AD_FAILED and returns
        // null.
        int materialType = bNativeAd.getMaterialType();
        switch (materialType) {
            case 1:
            case 2:
                BImage bImage = bNativeAd.filterOneImage();
                bannerViewRender = new SimpleBannerViewRender().size(adWidthPx, adHeightPx)
                        .image(activity, Collections.singletonList(bImage.getUrl()), bImage.getWidth(), bImage.getHeight(), adHeightPx, 2, 0)
                        .text(activity, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            case 3:
                BMediaView bMediaView2 = new BMediaView(activity);
                bMediaView2.setBackgroundColor(Color.parseColor("#4D000000"));
                BVideoConfig bVideoConfig = new BVideoConfig.Builder()
                        .setAutoPlay(true)
                        .setLoop(true)
                        .build();
                // Binding with this adapter as the video listener is what routes onVideoError into
                // a banner failure.
                bNativeAd.bindMedia(bMediaView2, bVideoConfig, this);
                bannerViewRender = new SimpleBannerViewRender().size(adWidthPx, adHeightPx)
                        .video(activity, bMediaView2, bNativeAd.getVideoWidth(), bNativeAd.getVideoHeight(), adHeightPx, 2)
                        .text(activity, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            case 4:
                bannerViewRender = new SimpleBannerViewRender().size(adWidthPx, adHeightPx).text(activity, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            default:
                //不支持的素材类型
                callBannerFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                return null;
        }
        // The logo size comes from default dp constants converted to pixels, and the logo is
        // anchored bottom-right.
        int logoWidth = CommonUtil.dp2px(activity, Constant.ADS_DEFAULT_LOGO_WIDTH_DP);
        int logoHeight = CommonUtil.dp2px(activity, Constant.ADS_DEFAULT_LOGO_HEIGHT_DP);
        bannerViewRender.logo(bNativeAd.getAdLogo(), logoWidth, logoHeight, Gravity.BOTTOM | Gravity.RIGHT);
        // Action type 2 maps to DOWNLOAD, and 3 or 4 map to DEEP_LINK. Any other type keeps LAND_PAGE.
        int creativeType = CreativeType.LAND_PAGE;
        switch (bNativeAd.getActionType()) {
            case 2:
                creativeType = CreativeType.DOWNLOAD;
                break;
            case 3:
            case 4:
                creativeType = CreativeType.DEEP_LINK;
                break;
        }
        bannerViewRender.creativeBtnStyle(createBtnStyle, creativeType);
        ViewGroup view = bannerViewRender.getView();
        // The renderer's view is added at its computed size, and the container is registered as
        // both root and clickable view, so a tap anywhere on the banner reaches onAdClick.
        BNativeAdContainer bNativeAdContainer = new BNativeAdContainer(activity);
        bNativeAdContainer.addView(view, bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
        bNativeAd.registerView(activity, bNativeAdContainer, Collections.singletonList(bNativeAdContainer), this);
        return bNativeAdContainer;
    }

    @Override
    public Object getAdObject() {
        return bNativeAd;
    }

    @Override
    public double getEcpm() {
        // The ad's ecpm is reported only in bidding mode; otherwise, or when no ad is held, the
        // result is 0.
        if (isBidding) {
            return bNativeAd != null ? bNativeAd.getEcpm() : 0;
        } else {
            return 0;
        }
    }

    @Override
    public void receivedBannerBiddingResult(boolean isWin, double winECPM, int bidType, Map<String, Object> extra) {
        if (bNativeAd == null) {
            return;
        }
        // Only a loss is reported: bidType 1 maps to LOW_PRICE and any other value to IMP_FAILED,
        // with the winning price sent as a float.
        if (!isWin) {
            String lossReason = bidType == 1 ? LossReason.LOW_PRICE : LossReason.IMP_FAILED;
            Map<String, Object> biddingExtra = new HashMap<>();
            biddingExtra.put(BBiddng.LOSS_REASON_KEY, lossReason);
            biddingExtra.put(BBiddng.WINNER_PRICE_KEY, (float) winECPM);
            bNativeAd.sendLossNotification(biddingExtra);
        }
    }

    @Override
    public void onAdShow() {
        // Takes the size from bannerViewRender, so renderBannerAd must have run first.
        callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
    }

    @Override
    public void onAdClick() {
        callBannerAdClicked();
    }

    @Override
    public void onRenderFailed(int code, String message) {
        onAdError(code, message);
    }

    /**
     * Video lifecycle callbacks are ignored; only onVideoError affects the banner.
     */
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoProgress(int currentVideoDuration) {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void onVideoError(int code, String msg) {
        onAdError(code, msg);
    }

    /**
     * Shared path that turns render and video errors into the base failure callback.
     */
    public void onAdError(int errorCode, String errorMessage) {
        //这里调用广告失败回调
        callBannerFailed(errorCode, errorMessage);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // When lossAdCachedSuccess is set, the ad now lives in the cache and must not be
        // destroyed, so only the base cleanup runs.
        if (lossAdCachedSuccess) {
            return;
        }
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
    }
}
