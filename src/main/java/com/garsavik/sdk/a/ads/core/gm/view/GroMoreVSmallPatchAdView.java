/*
 * Loads one feed ad through the GroMore mediation SDK and shows it inside this FrameLayout as a
 * small patch ad, reporting load, error, show and click events to a listener. The constructor
 * starts the SDK and creates a loader. request() builds an ad slot and loads it with this view as
 * the callback. onFeedAdLoad keeps the first ad and calls renderAd. renderAd either lets the SDK
 * render an express view, or builds an image or video view with MediaViewRender, binds it through
 * MediationViewBinder and registers it for clicks. gmNativeAd, mediaViewRender and the destroyed
 * flag carry state between these calls, and destroy() tears all of it down.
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
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.VSmallPatchXXLViewListener;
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
 * The class implements all four SDK listener interfaces, so the same instance is passed as the
 * load, video, express-render and interaction callback.
 */
public class GroMoreVSmallPatchAdView extends FrameLayout implements IAdView,
        TTAdNative.FeedAdListener,
        TTFeedAd.VideoAdListener,
        TTNativeAd.ExpressRenderListener,
        TTNativeAd.AdInteractionListener {

    public static final String AD_TYPE = "VSmallPatch";

    protected TTAdNative adNativeLoader;
    protected String placementId;
    protected Context context;
    /**
     * Both sizes are in pixels. resizeLayout overwrites adWidth with the rendered width, and
     * onAdShow reports that value.
     */
    protected int adWidth;
    protected int adHeight;
    protected final int cornerRadios;
    protected TTFeedAd gmNativeAd;
    protected MediaViewRender mediaViewRender;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    /**
     * Only renderAd reads this flag, so a load that completes after destroy() renders nothing.
     */
    protected boolean destroyed = false;
    /**
     * Uses the runtime class name, so subclasses log under their own tag.
     */
    protected String TAG = getClass().getSimpleName();
    private final AdImpAnalyticsTool adImpAnalyticsTool;

    public GroMoreVSmallPatchAdView(@NonNull Context context,
                                    String sdkAppId,
                                    String placementId,
                                    int adWidth,
                                    int adHeight,
                                    VSmallPatchXXLViewListener VSmallPatchListener) {
        super(context);
        this.placementId = placementId;
        this.cornerRadios = context.getResources().getDimensionPixelOffset(R.dimen.bads_vsmall_patch_corner_radios);
        this.context = context;
        this.vSmallPatchXXLViewListener = VSmallPatchListener;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        // The SDK is initialised with the application context before the loader is created from
        // it.
        GMSdkManager.init(context.getApplicationContext(), sdkAppId);
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void request() {
        try {
            // Image size is given in pixels and express size in dp, converted from the same pixel
            // values. One ad is requested, so onFeedAdLoad reads only index 0.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setExpressViewAcceptedSize( // 单位dp
                            CommonUtil.px2dp(context, adWidth),
                            CommonUtil.px2dp(context, adHeight))
                    .setAdCount(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL, adImpAnalyticsTool)
                            .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_NATIVE_AD_TYPE, AD_TYPE)
                            .setMuted(true)
                            .setBidNotify(true)
                            .build())
                    .build();
            // The result arrives later in onFeedAdLoad, or in onError on failure.
            adNativeLoader.loadFeedAd(adSlot, this);
        } catch (Exception e) {
            // Any exception while building the slot or starting the load is reported as
            // UNKNOWN_ERROR, not thrown.
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
            }
            Logger.e(TAG, "load ad exception");
        }
    }

    @Override
    public void onFeedAdLoad(@NonNull List<TTFeedAd> ads) {
        try {
            if (ads == null || ads.isEmpty()) {
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }

            // A null first element is treated the same as an empty list, as NO_AD_DATA.
            gmNativeAd = ads.get(0);
            if (gmNativeAd == null) {
                Logger.e(TAG, "gromore ad null");
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            // 渲染广告
            renderAd();
        } catch (Exception e) {
            // This also catches exceptions thrown inside renderAd, such as the Activity cast, and
            // reports them as RENDER_AD_FAILED.
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(errorCode, errorMessage);
        }
    }

    @Override
    public void renderAd() {
        // After destroy() the ad has been released and context is null, so rendering would use
        // freed state.
        if (destroyed) {
            return;
        }
        if (vSmallPatchXXLViewListener != null) {
            // onAdViewLoad fires before any view is built, so an error callback can still follow
            // it from the branches below.
            vSmallPatchXXLViewListener.onAdViewLoad();
        }
        // Clears any earlier content so a second render does not stack views.
        removeAllViews();
        MediationNativeManager manager = gmNativeAd.getMediationManager();
        gmNativeAd.setVideoAdListener(this);
        // In express mode the SDK renders its own view. No resize, logo or interaction
        // registration happens on this path.
        if (manager.isExpress()) {
            gmNativeAd.setExpressRenderListener(this);
            gmNativeAd.render();
            addView(gmNativeAd.getAdView());
        } else {
            int imageMode = gmNativeAd.getImageMode();
            // The binder's root id matches the id set on adView below, so the SDK can find the
            // bound children.
            MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.id.bads_view_render_id_ad_layout);
            mediaViewRender = new SimpleMediaViewRender();
            // Per the inline comments, modes 2–4 are landscape images, 5 is landscape video, 15 is
            // portrait video and 16 is a portrait image. Any other mode is reported as an error
            // and nothing is added.
            switch (imageMode) {
                case 2:
                case 3:
                case 4: // 图片广告
                    renderImage(builder, 160, 90);
                    // renderImage has already reported the missing image; returning here stops an
                    // empty renderer view from being added and registered.
                    if (filterImageUrl() == null) {
                        return;
                    }
                    break;
                case 5: { // 视频广告
                    int width = gmNativeAd.getAdViewWidth();
                    int height = gmNativeAd.getAdViewHeight();
                    // For example, an ad reporting width 0 gets 160×90, which keeps a 16:9
                    // fallback.
                    if (width == 0 || height == 0) { // 默认 160:90
                        width = 160;
                        height = 90;
                    }
                    renderVideo(builder, width, height);
                    break;
                }
                case 15: { // 竖版视频广告
                    int width = gmNativeAd.getAdViewWidth();
                    int height = gmNativeAd.getAdViewHeight();
                    if (width == 0 || height == 0) { // 默认 90:160
                        width = 90;
                        height = 160;
                    }
                    renderVideo(builder, width, height);
                    break;
                }
                case 16: // 竖版图片广告
                    renderImage(builder, 90, 160);
                    if (filterImageUrl() == null) {
                        return;
                    }
                    break;
                default:
                    onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image type not support : " + imageMode);
                    return;
            }
            // After renderImage or renderVideo, the renderer holds the built view, and its
            // computed render size drives the container size.
            ViewGroup adView = mediaViewRender.getView();
            resizeLayout(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight());
            adView.setId(R.id.bads_view_render_id_ad_layout);
            addView(adView);
            // The logo slot is added after adView so it is placed inside the ad layout, above its
            // content.
            addLogoLayout(builder, adView);
            // Requires context to be an Activity; otherwise the cast throws, and onFeedAdLoad
            // catches it. This container is the clickable view, and this object receives the
            // interaction callbacks.
            gmNativeAd.registerViewForInteraction((Activity) context, GroMoreVSmallPatchAdView.this, Collections.singletonList(GroMoreVSmallPatchAdView.this), null, null, GroMoreVSmallPatchAdView.this, builder.build());
            // Image loading starts only after the views are bound and registered.
            mediaViewRender.startLoadImage();
        }
    }

    /**
     * Uses the first image from the ad. The main image and group image 1 are bound to the same
     * view id.
     */
    protected void renderImage(MediationViewBinder.Builder builder, int defaultWidth, int defaultHeight) {
        // 图片广告资源
        TTImage image = filterImageUrl();
        if (image == null) {
            onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            return;
        }
        builder.mainImageId(R.id.bads_view_render_id_ad_img1);
        builder.groupImage1Id(R.id.bads_view_render_id_ad_img1);
        builder.groupImage2Id(R.id.bads_view_render_id_ad_img2);
        builder.groupImage3Id(R.id.bads_view_render_id_ad_img3);

        // 宽高
        int width = image.getWidth();
        int height = image.getHeight();
        // Falls back to the caller's default ratio when the image has no size, for example 90×160
        // for mode 16.
        if (width == 0 || height == 0) {
            width = defaultWidth;
            height = defaultHeight;
        }

        // 渲染图片
        mediaViewRender.image(context,
                Collections.singletonList(image.getImageUrl()),
                width,
                height,
                adHeight,
                2,
                cornerRadios,
                false);
    }

    /**
     * The given size is used as is; the caller has already applied the fallback ratio.
     */
    protected void renderVideo(MediationViewBinder.Builder builder, int defaultWidth, int defaultHeight) {
        FrameLayout video = new FrameLayout(context);
        video.setId(R.id.bads_gm_native_id_media_view);
        // The empty FrameLayout gets the media view id so the SDK can place the video player into
        // it.
        builder.mediaViewIdId(R.id.bads_gm_native_id_media_view);
        mediaViewRender.video(context, video, defaultWidth, defaultHeight, adHeight, 2);
        ViewGroup adView = mediaViewRender.getView();
        adView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
    }

    /**
     * Creates an empty bottom-right container that the SDK fills with the ad-source logo through
     * logoLayoutId.
     */
    protected void addLogoLayout(MediationViewBinder.Builder builder, ViewGroup adView) {
        FrameLayout logoLayout = new FrameLayout(context);
        logoLayout.setId(R.id.bads_gm_native_id_ad_logo);
        builder.logoLayoutId(R.id.bads_gm_native_id_ad_logo);
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adView.addView(logoLayout, logoLayoutParams);
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        Logger.i(TAG, "onAdClick");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        Logger.i(TAG, "onAdShow");
        if (vSmallPatchXXLViewListener != null) {
            // Reports adWidth, which after resizeLayout is the rendered width, not the width
            // passed to the constructor.
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
        if (adImpAnalyticsTool != null) {
            // The eCPM of the shown ad comes from the mediation manager and is passed to the
            // analytics tool created in the constructor.
            adImpAnalyticsTool.analyticsAdShow(gmNativeAd.getMediationManager().getShowEcpm());
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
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
        // Video errors go through the same error path, with the extra code turned into the message
        // string.
        Logger.e(TAG, "onVideoError");
        onError(errorCode, String.valueOf(extraCode));
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    /**
     * Returns the first image, or null when the list is null or empty.
     */
    private TTImage filterImageUrl() {
        List<TTImage> imageList = gmNativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        return imageList.get(0);
    }


    /**
     * Only adWidth is updated here, not adHeight. If the view has no layout params yet, new ones
     * are set; otherwise they are changed in place and a layout pass is requested.
     */
    protected void resizeLayout(int width, int height) {
        this.adWidth = width;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            requestLayout();
        }
    }

    @Override
    public void destroy() {
        try {
            // Set first, so a render callback that arrives after this point returns early.
            destroyed = true;
            // Clearing the listener stops any later SDK callback from reaching the caller.
            vSmallPatchXXLViewListener = null;
            removeAllViews();
            if (mediaViewRender != null) {
                mediaViewRender.destroyView();
            }
            if (gmNativeAd != null) {
                gmNativeAd.destroy();
            }
            // Dropping context means this view cannot be requested or rendered again after
            // destroy().
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }

}
