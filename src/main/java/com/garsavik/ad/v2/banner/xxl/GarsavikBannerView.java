/*
 * Loads one native ad through the union loader and lays it out as a fixed-size banner inside this
 * container. It relays the ad's events to a BannerXXLListener. request builds a single-ad config
 * with this view as the load callback; loadSuccess keeps the first ad and calls renderAd. renderAd
 * picks a layout by material type, adds the logo, registers the view for interaction and only then
 * reports onAdLoaded. Load exceptions, empty results, render exceptions and unknown material types
 * all reach the listener as onAdFailed, and destroy silences everything that arrives later.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.AdRequestMode;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class GarsavikBannerView extends BNativeAdContainer implements IAdView, BUnionLoadApi.BUnionLoadCallback<BNativeAd>,
        BUnionVideoListener, BUnionInteractionListener {
    private Context context;
    private String placementId;
    /**
     * Set to 1 in the constructor and copied into every BAdConfig that request builds; it is
     * protected, so a subclass can change it before requesting.
     */
    @AdRequestMode
    protected int adRequestMode;

    private BUnionLoadApi bUnionLoadApi;
    private BannerXXLListener bannerXXLListener;
    /**
     * The first ad of the latest successful load; renderAd reads it without a null check, so it
     * must be set before renderAd runs.
     */
    private BNativeAd bNativeAd;
    private int bannerWidth;
    private int bannerHeight;

    private BannerViewRender bannerViewRender = null;
    /**
     * Set by destroy; renderAd checks it so a load that completes after teardown adds no views.
     */
    private boolean destroyed = false;

    public GarsavikBannerView(Context context, String appId, String placementId, int width, int height,
                              BannerXXLListener bannerXXLListener) {
        super(context);
        this.context = context;
        this.placementId = placementId;
        this.bannerXXLListener = bannerXXLListener;
        this.bannerWidth = width;
        this.bannerHeight = height;

        adRequestMode = 1;
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        bUnionLoadApi = BlhAdManagerHolder.getInstance(context);
    }

    public BNativeAd getAdData() {
        return bNativeAd;
    }

    @Override
    public void request() {
        try {
            // Exactly one ad is requested, which is why loadSuccess only looks at list.get(0).
            BAdConfig bAdConfig = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(adRequestMode)
                    .setPlacementId(placementId)
                    .build();
            bUnionLoadApi.loadNativeAd(context, bAdConfig, this);
        } catch (Exception e) {
            if (bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        // A null or empty list and a null first element both end as NO_AD_DATA, so the listener
        // cannot tell these cases apart.
        if (list == null || list.isEmpty()) {
            if(bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        bNativeAd = list.get(0);
        if (bNativeAd == null) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Render exceptions are logged and become RENDER_AD_FAILED, and onAdLoaded is then not
        // sent.
        try {
            renderAd();
        } catch (Exception e) {
            BAdsLog.e("GarsavikBannerView exception:", e);
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    /**
     * The loader's own code and message are not forwarded; every load failure reaches the listener
     * as NO_AD_DATA.
     */
    @Override
    public void loadFailed(int code, String msg) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                    AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        // Clears any earlier rendering so a second call replaces, rather than stacks, the banner
        // content.
        removeAllViews();

        // Types 1 and 2 render one image picked by filterOneImage, type 3 an autoplaying, looping
        // video bound into a BMediaView, and type 4 only title and description. Any other type
        // fails before addView, leaving the container empty and skipping onAdLoaded.
        switch (bNativeAd.getMaterialType()) {
            case 1:
            case 2:
                final BImage bImage = bNativeAd.filterOneImage();
                bannerViewRender = new SimpleBannerViewRender()
                        .size(bannerWidth, bannerHeight)
                        .image(context, Collections.singletonList(bImage.getUrl()), bImage.getWidth(), bImage.getHeight(), bannerHeight, 2, 0)
                        .text(context, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            case 3:
                BMediaView mediaView = new BMediaView(context);
                mediaView.setBackgroundColor(Color.parseColor("#4D000000"));
                BVideoConfig bVideoConfig = new BVideoConfig.Builder().
                        setAutoPlay(true).
                        setLoop(true).
                        build();
                // Binding with this as video listener sends video errors to the listener as
                // onAdFailed; the other video callbacks do nothing.
                bNativeAd.bindMedia(mediaView, bVideoConfig, this);
                bannerViewRender = new SimpleBannerViewRender()
                        .size(bannerWidth, bannerHeight)
                        .video(context, mediaView, bNativeAd.getVideoWidth(), bNativeAd.getVideoHeight(), bannerHeight, 2)
                        .text(context, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            case 4:
                bannerViewRender = new SimpleBannerViewRender()
                        .size(bannerWidth, bannerHeight)
                        .text(context, bNativeAd.getTitle(), bNativeAd.getDesc());
                break;
            default:
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的素材类型");
                }
                return;
        }

        // Margins of 20dp and 10dp are converted to pixels for this device and passed with
        // bottom-right gravity to the renderer's logo call.
        int marginStart = CommonUtil.dp2px(context, 20);
        int marginBottom = CommonUtil.dp2px(context, 10);
        bannerViewRender.logo(bNativeAd.getAdLogo(), marginStart, marginBottom, Gravity.BOTTOM | Gravity.RIGHT);
        addView(bannerViewRender.getView());
        // The container is passed as the registered view and as the only clickable view, with this
        // as listener, so impressions and clicks come back through onAdShow and onAdClick.
        bNativeAd.registerView(context, this, Collections.singletonList(this), this);
        // Sent only after a supported material type has been rendered and registered.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    @Override
    public void onAdClick() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onAdShow() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    @Override
    public void onRenderFailed(int code, String msg) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoProgress(int progress) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void destroy() {
        // The flag and listener are cleared first, so callbacks fired while the renderer and ad
        // are torn down reach no one.
        destroyed = true;
        bannerXXLListener = null;
        if (bannerViewRender != null) {
            bannerViewRender.destroyView();
        }
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
        removeAllViews();
    }
}
