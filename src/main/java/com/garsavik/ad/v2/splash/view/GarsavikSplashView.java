/*
 * Loads one native ad for a placement through a shared load API and renders it full-screen as a
 * static image, a GIF or an auto-playing looped video. SDK callbacks are forwarded to a
 * SplashViewListener. Control runs from request to loadSuccess or loadFailed, then to renderAd,
 * which hands off to renderImage or renderVideo. Each render path adds the media view and a corner
 * logo, then registers this container with the interaction-layout proxy so impressions and clicks
 * come back here. Failures at any step go out through onSplashError, carrying an AdsErrorCode
 * value or the SDK's own code. destroy sets a flag that blocks later rendering, drops the listener
 * and releases the ad, so listener callbacks after it do nothing.
 */
package com.garsavik.ad.v2.splash.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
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
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveViewUtils;
import com.garsavik.sdk.a.union.api.view.utils.label.LabelLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 此类用于加载闪屏广告。
 */
public class GarsavikSplashView extends BNativeAdContainer implements IAdView, BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionInteractionListener, BUnionVideoListener {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The ad being shown. It is set from the first element of the load result and read by both
     * render paths and by destroy.
     */
    protected BNativeAd bNativeAd;
    /**
     * Only destroy sets this. renderAd checks it, so a load result arriving after destroy adds no
     * views.
     */
    protected boolean destroyed = false;
    /**
     * destroy sets this to null, and every call site null-checks it before use.
     */
    protected SplashViewListener splashViewListener;
    protected AQuery aQuery;
    protected BUnionLoadApi bUnionLoadApi;
    protected Activity activity;
    protected String appId;
    protected String placementId;
    /**
     * The constructor fixes this at 1, and request passes it into BAdConfig. It is protected, so a
     * subclass can set it before calling request.
     */
    @AdRequestMode
    protected int adRequestMode;

    /**
     * Builds a white, match-parent container. Nothing is loaded until request is called.
     */
    public GarsavikSplashView(Activity activity, String appId, String placementId, SplashViewListener splashViewListener) {
        super(activity);
        // created from the activity argument, before the activity field is assigned
        this.aQuery = new AQuery(activity);
        this.activity = activity;
        this.splashViewListener = splashViewListener;
        this.adRequestMode = 1;
        this.setBackgroundColor(Color.WHITE);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.placementId = placementId;
        // The load API comes from a holder keyed by the activity rather than being created per
        // view.
        this.bUnionLoadApi = BlhAdManagerHolder.getInstance(activity);
    }

    @Override
    public void request() {
        Logger.i(TAG, "start load splash");
        try {
            BAdConfig bAdConfig = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(this.adRequestMode)
                    .setPlacementId(this.placementId)
                    .build();
            bUnionLoadApi.loadNativeAd(activity, bAdConfig, GarsavikSplashView.this);
        } catch (Exception e) {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> nativeAds) {
        // A null list, an empty list and a null first element all map to the same NO_AD_DATA
        // error.
        if (null == nativeAds || nativeAds.isEmpty()) {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Only the first ad is used, which matches the ad count of 1 requested in request.
        this.bNativeAd = nativeAds.get(0);
        if (bNativeAd == null) {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception thrown while building views in renderImage or renderVideo becomes
        // RENDER_AD_FAILED. Errors from the asynchronous GIF download are reported from its own
        // callback instead.
        try {
            // render ad
            this.renderAd();

        } catch (Exception e) {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void loadFailed(int reason, String msg) {
        // The SDK's reason and msg are not forwarded. Every load failure reports NO_AD_DATA.
        if (splashViewListener != null) {
            splashViewListener.onSplashError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (this.destroyed) {
            return;
        }
        // ad loaded call back
        if (splashViewListener != null) {
            // onSplashLoad fires before the material type is checked. For an unknown type the
            // listener therefore receives onSplashLoad followed by onSplashError.
            splashViewListener.onSplashLoad();
        }
        // render ad
        Logger.d(TAG, "start render gdt patch");
        int patternType = bNativeAd.getMaterialType();
        // Material types 1 and 2 render as images and type 3 as video. Any other value, for
        // example 4, reports RENDER_AD_FAILED with the type appended to the message.
        switch (patternType) {
            case 1:
            case 2:
                renderImage();
                break;
            case 3:
                renderVideo();
                break;
            default:
                if (splashViewListener != null) {
                    splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "unknown pattern type !!!" + patternType);
                }
                break;
        }
    }

    private void renderImage(){
        // Only the first entry of the ad's image list is used. A missing list or an empty list
        // ends rendering with an error.
        BImage image = filterImage();
        if (null == image) {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            }
            return;
        }

        // 渲染图片
        Logger.d(TAG, "start render gdt patch -- image");
        ImageView adLogo = new ImageView(activity);
        // The logo is fetched asynchronously by AQuery and may appear after the view is already
        // shown.
        aQuery.id(adLogo).image(bNativeAd.getAdLogo());
        final AdRoundImageView gifImageView = new AdRoundImageView(activity);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // GIF
        if (image.isGif()) {
            try {
                // gif 图片的文件缓存，使用AQ下载
                File gifImage = new File(image.getGifLocalUrl());
                if (gifImage.exists()) {
                    gifImageView.setImageDrawable(new GifDrawable(gifImage));
                } else {
                    aQuery.download(image.getUrl(), gifImage, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File file, AjaxStatus status) {
                            super.callback(url, file, status);
                            try {
                                // A null or missing file means the download failed, and this is
                                // reported as an image-load error.
                                if (file != null && file.exists()) {
                                    GifDrawable gifDrawable = new GifDrawable(file);
                                    gifImageView.setImageDrawable(gifDrawable);
                                } else {
                                    // 图片加载错误
                                    if (splashViewListener != null) {
                                        splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                                    }
                                }
                            } catch (IOException error) {
                                if (splashViewListener != null) {
                                    splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // 图片加载错误
                if (splashViewListener != null) {
                    // Catches synchronous failures, such as a null local path passed to File or a
                    // cached file that fails to decode.
                    splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "加载图片错误");
                }
            }
        } else {
            // 普通图片
            aQuery.id(gifImageView).image(image.getUrl());
        }
        List<View> clickViews = new ArrayList<>();
        // The whole container is the only click target, so a tap anywhere on the splash counts as
        // a click.
        clickViews.add(this);
        addView(gifImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The logo is 22 by 10 dp, pinned to the bottom-right, and added after the media so it
        // draws on top.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(CommonUtil.dp2px(activity, 22.0F), CommonUtil.dp2px(activity, 10.0F));
        logoParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        addView(adLogo, logoParams);

        // Registers this container with the proxy and this as the interaction listener.
        // Impression, click and render-failure events then arrive in onAdShow, onAdClick and
        // onRenderFailed.
        bNativeAd.registerView(activity, this, clickViews, unionInteractionLayoutProxy, GarsavikSplashView.this);
    }

    /**
     * Returns the first image or null. The caller treats null as a render error.
     */
    private BImage filterImage() {
        final List<BImage> imageList = bNativeAd.getImageList();
        if (null == imageList || imageList.isEmpty()) {
            return null;
        }
        return imageList.get(0);
    }

    /**
     * Unlike the image path, there is no null check on the media. bindMedia sets up autoplay and
     * looping with this as the video listener.
     */
    private void renderVideo() {
        // render video
        Logger.d(TAG, "start render gdt patch -- video");
        final ImageView adLogo = new ImageView(activity);
        aQuery.id(adLogo).image(bNativeAd.getAdLogo());
        final BMediaView ksMediaView = new BMediaView(activity);
        final BVideoConfig bVideoConfig = new BVideoConfig.Builder()
                .setAutoPlay(true)
                .setLoop(true)
                .build();
        ksMediaView.setBackgroundColor(Color.WHITE);
        // Among the video callbacks, only onVideoError is forwarded to the listener.
        bNativeAd.bindMedia(ksMediaView, bVideoConfig, GarsavikSplashView.this);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        addView(ksMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(CommonUtil.dp2px(activity, 22.0F), CommonUtil.dp2px(activity, 10.0F));
        logoParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        addView(adLogo, logoParams);

        bNativeAd.registerView(activity, this, clickViews, unionInteractionLayoutProxy, GarsavikSplashView.this);
    }

    /**
     * The SDK calls this to obtain an interaction overlay of a given type. The overlay is added to
     * the host view here and returned, or null is returned when none applies.
     */
    private BUnionInteractionLayoutProxy unionInteractionLayoutProxy = new BUnionInteractionLayoutProxy() {
        @Override
        public InteractiveView getInteractiveLayout(BNativeAdContainer hostView, int type) {
            try {
                int[] screenSize = CommonUtil.getWindowScreenSize(activity);
                // Using the smaller screen side keeps the overlay width the same in both
                // orientations.
                int minScreenSize = Math.min(screenSize[0], screenSize[1]);
                InteractiveView interactiveView = null;
                FrameLayout.LayoutParams params = null;
                switch (type) {
                    case 0:
                        // For type 0 the label is 80% of the smaller side wide and one 5.5th of
                        // that tall. On a 1080 px side this gives a width of 864 and a height of
                        // 157, since 864 / 5.5 = 157.09.
                        int maxSize = (int) (minScreenSize * 0.8F);
                        LabelLayout labelLayout = InteractiveViewUtils.createSplashLabelView(activity);
                        interactiveView = labelLayout;
                        params = new FrameLayout.LayoutParams(maxSize, (int) (maxSize / 5.5F));
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        // This margin is a raw pixel value. Unlike the logo size, it is not
                        // converted from dp.
                        params.bottomMargin = 80;
                        break;
                    // Types 1 and 2 use the views from createSplashShakeView and
                    // createSplashSwipeView at wrap-content size, with the same bottom-center
                    // placement.
                    case 1:
                        interactiveView = InteractiveViewUtils.createSplashShakeView(activity);
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        params.bottomMargin = 80;
                        break;
                    case 2:
                        interactiveView = InteractiveViewUtils.createSplashSwipeView(activity);
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        params.bottomMargin = 80;
                        break;
                    default:
                        break;
                }
                // An unknown type leaves interactiveView null, so no overlay is added. Any
                // exception while building one also yields null.
                if (interactiveView == null) {
                    return null;
                }
                hostView.addView((View) interactiveView, params);
                return interactiveView;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * @return true 支持摇一摇全屏， false不支持摇一摇全屏
         */
        @Override
        public boolean shakeAndClickFullScreen() {
            return false;
        }
    };

    /**
     * SDK click and impression events map one-to-one onto onSplashClick and onSplashShow.
     */
    @Override
    public void onAdClick() {
        if (splashViewListener != null) {
            splashViewListener.onSplashClick();
        }
    }

    @Override
    public void onAdShow() {
        if (splashViewListener != null) {
            splashViewListener.onSplashShow();
        }
    }

    /**
     * The SDK's own code and message are passed through unchanged.
     */
    @Override
    public void onRenderFailed(int i, String s) {
        if (splashViewListener != null) {
            splashViewListener.onSplashError(i, s);
        }
    }

    /**
     * Video lifecycle events are ignored; only onVideoError reaches the listener.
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
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoProgress(int i) {

    }

    @Override
    public void onVideoError(int i, String s) {
        if (splashViewListener != null) {
            splashViewListener.onSplashError(i, s);
        }
    }

    @Override
    public void onVideoDestroy() {

    }

    /**
     * The flag is set first so any pending load result skips rendering. The listener is then
     * cleared before the ad is destroyed, so callbacks fired during teardown are not forwarded.
     * Finally all child views are removed.
     */
    @Override
    public void destroy() {
        destroyed = true;
        splashViewListener = null;
        if (this.bNativeAd != null) {
            this.bNativeAd.destroy();
        }
        this.removeAllViews();
    }
}
