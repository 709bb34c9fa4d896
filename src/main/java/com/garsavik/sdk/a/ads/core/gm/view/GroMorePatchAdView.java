/*
 * Shows one mediated native feed ad as a patch banner inside this FrameLayout. request() builds an
 * ad slot and asks the SDK loader for a single ad. onFeedAdLoad keeps the first result in
 * gmNativeAd and calls renderAd. renderAd either adds the SDK's template view or builds its own
 * image or video layout through a MediaViewRender, sizes itself to it and registers the views for
 * clicks. SDK show, click and error callbacks go to the PatchAdListener, and impressions also go
 * to the AdImpAnalyticsTool; destroy() releases the ad and renderer and makes a late renderAd do
 * nothing.
 */
package com.garsavik.sdk.a.ads.core.gm.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.patch.view.PatchAdListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;

import java.util.Collections;
import java.util.List;

/**
 * GroMore 贴片广告视图
 */
public class GroMorePatchAdView extends FrameLayout implements IAdView, TTAdNative.FeedAdListener, TTFeedAd.VideoAdListener, MediationExpressRenderListener, TTNativeAd.AdInteractionListener {

    public static final String AD_TYPE = "Patch";
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected String placementId;                               // 广告代码位
    protected int adWidth;
    protected int adHeight;
    protected PatchAdListener patchAdListener;             // 广告状态监听器
    protected MediaViewRender mediaViewRender;
    protected TTAdNative adNativeLoader;
    protected TTFeedAd gmNativeAd;                     //原生信息流
    protected final int cornerRadios;
    /**
     * Set only by destroy(); renderAd checks it so a load that completes after teardown adds no
     * views.
     */
    protected boolean destroyed = false;
    /**
     * Created once per view from the ad type and placement; it is passed into the mediation slot
     * for adapters and is also called directly in onAdShow(TTNativeAd).
     */
    private final AdImpAnalyticsTool adImpAnalyticsTool;
    /**
     * Varargs from the constructor, forwarded unchanged into the mediation slot as extra data; it
     * may be an empty array.
     */
    private final String[] tagList;

    /**
     * The SDK is initialised with the application context before the loader is created from
     * TTAdSdk's manager; adWidth and adHeight are treated as pixels, since request converts them
     * to dp for the template size.
     */
    public GroMorePatchAdView(@NonNull Context context,
                              String appId,
                              String placementId,
                              int adWidth,
                              int adHeight,
                              PatchAdListener patchAdListener,
                              String... tagList) {
        super(context);
        this.cornerRadios = 0;
        this.placementId = placementId;
        this.context = context;
        this.patchAdListener = patchAdListener;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.tagList = tagList;
        adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        GMSdkManager.init(context.getApplicationContext(), appId);
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void request() {
        try {
            // The extra objects let mediation adapters read the tag list, the analytics tool and
            // the ad type; audio starts muted and bid results are reported.
            MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                    .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_BLH_APP_TAG_LIST, tagList)
                    .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL, adImpAnalyticsTool)
                    .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_NATIVE_AD_TYPE, AD_TYPE)
                    .setMuted(true)
                    .setBidNotify(true)
                    .build();
            // The same width and height give the image size in pixels and the template size in dp;
            // only one ad is requested, so onFeedAdLoad only reads the first item.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setExpressViewAcceptedSize(CommonUtil.px2dp(context, adWidth), CommonUtil.px2dp(context, adHeight))
                    .setAdCount(1)
                    .setMediationAdSlot(mediationAdSlot)
                    .build();
            // The result arrives later on this view's onFeedAdLoad or onError.
            adNativeLoader.loadFeedAd(adSlot, GroMorePatchAdView.this);
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
            }
            Logger.e(TAG, "load ad exception");
        }
    }

    @Override
    public void onFeedAdLoad(@NonNull List<TTFeedAd> ads) {
        try {
            if (ads == null || ads.isEmpty()) {
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            gmNativeAd = ads.get(0);
            if (gmNativeAd == null) {
                Logger.e(TAG, "gromore ad null");
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            renderAd();
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(code, message);
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        if (this.patchAdListener != null) {
            this.patchAdListener.onPatchAdLoaded();
        }
        // Clears any earlier ad's views so each render starts from an empty container.
        removeAllViews();
        //获取广告数据来源的对象
        MediationNativeManager mediationNativeManager = gmNativeAd.getMediationManager();
        gmNativeAd.setVideoAdListener(this);
        // Template ads are laid out by the SDK and added as they are; self-rendered ads need the
        // view binder that maps our own view ids.
        if (mediationNativeManager.isExpress()) {
            // 模板渲染
            gmNativeAd.setExpressRenderListener(this);
            gmNativeAd.render();
            addView(gmNativeAd.getAdView());
        } else {
            // 自渲染
            MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.id.bads_view_render_id_ad_layout);
            mediaViewRender = new SimpleMediaViewRender();
            int imageMode = gmNativeAd.getImageMode();
            // Modes 5 and 15 are rendered as video, and modes 2, 3, 4 and 16 as an image. Each
            // branch has a fallback of 160 by 90 or 90 by 160 for when the SDK reports a zero
            // size. For example, mode 15 with width 0 renders at 90 by 160.
            switch (imageMode) {
                case 5:
                    int adViewWidth = gmNativeAd.getAdViewWidth();
                    int adViewHeight = gmNativeAd.getAdViewHeight();
                    if (adViewWidth == 0 || adViewHeight == 0) {
                        adViewWidth = 160;
                        adViewHeight = 90;
                    }
                    renderVideo(builder, adViewWidth, adViewHeight);
                    break;
                case 2:
                case 3:
                case 4:
                    renderImage(builder, 160, 90);
                    break;
                case 16:
                    renderImage(builder, 90, 160);
                    break;
                case 15:
                    adViewWidth = gmNativeAd.getAdViewWidth();
                    adViewHeight = gmNativeAd.getAdViewHeight();
                    if (adViewWidth == 0 || adViewHeight == 0) {
                        adViewWidth = 90;
                        adViewHeight = 160;
                    }
                    renderVideo(builder, adViewWidth, adViewHeight);
                    break;
                default:
                    // Unsupported modes stop here, before any view is added.
                    onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image type not support : " + imageMode);
                    return;
            }
            // renderImage has already reported a missing image through onError; this check stops
            // the flow so nothing is added or registered without an image.
            if (imageMode != 5 && imageMode != 15 && filterImageUrl() == null) {
                return;
            }
            ViewGroup adView = mediaViewRender.getView();
            int renderWidth = mediaViewRender.getRenderWidth();
            int renderHeight = mediaViewRender.getRenderHeight();
            // The container takes the size chosen by the renderer, not the requested adWidth and
            // adHeight.
            resizeLayout(renderWidth, renderHeight);
            adView.setId(R.id.bads_view_render_id_ad_layout);
            addView(adView);
            // The logo holder is added after adView is attached and before the binder is built, so
            // its id is in the tree at registration.
            addLogoLayout(builder, adView);
            // Registers this whole view as the clickable area and this object as the interaction
            // listener; the cast requires the constructor's context to be an Activity.
            gmNativeAd.registerViewForInteraction((Activity) context, this, Collections.singletonList(this), null, null, this, builder.build());
            // Images start loading only after the views are attached and registered.
            mediaViewRender.startLoadImage();
        }
    }

    /**
     * Binds the main image and three group image ids (the main image and the first group image
     * share one view) and loads only the first image URL. A zero image width or height falls back
     * to the width and height passed in.
     */
    protected void renderImage(MediationViewBinder.Builder builder, int width, int height) {
        TTImage image = filterImageUrl();
        if (image == null) {
            onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            return;
        }
        builder.mainImageId(R.id.bads_view_render_id_ad_img1);
        builder.groupImage1Id(R.id.bads_view_render_id_ad_img1);
        builder.groupImage2Id(R.id.bads_view_render_id_ad_img2);
        builder.groupImage3Id(R.id.bads_view_render_id_ad_img3);
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        if (imgWidth == 0 || imgHeight == 0) {
            imgWidth = width;
            imgHeight = height;
        }
        mediaViewRender.image(context, Collections.singletonList(image.getImageUrl()), imgWidth, imgHeight, adHeight, 2, 0, false);
    }

    /**
     * Creates the container the SDK plays the video into; the id given to the binder matches the
     * id set on this layout.
     */
    protected void renderVideo(MediationViewBinder.Builder builder, int width, int height) {
        FrameLayout mediaViewLayout = new FrameLayout(context);
        mediaViewLayout.setId(R.id.bads_gm_native_id_media_view);
        builder.mediaViewIdId(R.id.bads_gm_native_id_media_view);
        mediaViewRender.video(context, mediaViewLayout, width, height, adHeight, 2);
    }

    /**
     * Adds an empty holder for the SDK logo at the bottom right of adView; its id is registered in
     * the binder so the SDK can fill it.
     */
    protected void addLogoLayout(MediationViewBinder.Builder builder, ViewGroup adView) {
        final FrameLayout logoLayout = new FrameLayout(context);
        logoLayout.setId(R.id.bads_gm_native_id_ad_logo);
        builder.logoLayoutId(R.id.bads_gm_native_id_ad_logo);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adView.addView(logoLayout, layoutParams);
    }


    @Override
    public void onAdShow(TTNativeAd ad) {
        Logger.i(TAG, "onAdShow");
        if (adImpAnalyticsTool != null) {
            adImpAnalyticsTool.analyticsAdShow(gmNativeAd.getMediationManager().getShowEcpm());
        }
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        Logger.i(TAG, "onAdClick");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    /**
     * Creative clicks are not forwarded; only onAdClicked reaches the listener.
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Logger.e(TAG, "onRenderFail");
        onError(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
    }

    @Override
    public void onAdShow() {
        Logger.i(TAG, "onAdShow");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }


    @Override
    public void onAdClick() {
        Logger.i(TAG, "onAdClick");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        Logger.i(TAG, "onVideoStart");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        Logger.i(TAG, "onVideoPause");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        Logger.i(TAG, "onVideoResume");
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        Logger.i(TAG, "onVideoCompleted");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        Logger.e(TAG, "onVideoError");
        // The extra code is passed on as the message text.
        onError(errorCode, String.valueOf(extraCode));
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    /**
     * Stores the new width in adWidth and applies both sizes to the layout params. When the view
     * has no params yet, it sets fresh ViewGroup params instead of changing existing ones.
     */
    protected void resizeLayout(int width, int height) {
        adWidth = width;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            requestLayout();
        }
    }

    //过滤出可用图片地址
    private TTImage filterImageUrl() {
        // Only the first entry is used; a null or empty list yields null, which renderImage
        // reports as a failure and renderAd stops on.
        List<TTImage> images = gmNativeAd.getImageList();
        if (images == null || images.isEmpty()) {
            return null;
        }
        return images.get(0);
    }

    @Override
    public void destroy() {
        try {
            destroyed = true;
            patchAdListener = null;
            removeAllViews();
            if (mediaViewRender != null) {
                mediaViewRender.destroyView();
            }
            if (gmNativeAd != null) {
                gmNativeAd.destroy();
            }
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }
}
