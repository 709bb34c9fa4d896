/*
 * Shows a single native ad from the union load API inside a black container sized to the given
 * width and height. A caller calls request(), which asks for one ad and passes this view as the
 * load callback. loadSuccess keeps the first ad, and renderAd builds an image or video render from
 * its material type, adds that view with a logo, and registers this container for clicks and
 * impressions. Load, render and video errors, clicks and impressions go to a PatchAdListener that
 * may be null. destroy() sets a flag that blocks later rendering, drops the listener and releases
 * the ad and the rendered view.
 */
package com.garsavik.ad.v2.patch.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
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

public class GarsavikPatchView extends BNativeAdContainer implements IAdView, BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionVideoListener, BUnionInteractionListener {

    private static final String TAG = "BlhPatchView";


    /**
     * Passed unchanged into the BAdConfig on every request; the constructor sets it to 1, and
     * because the field is protected a subclass can change it before request().
     */
    @AdRequestMode
    protected int adRequestMode;

    /**
     * adWidth is overwritten with the renderer's computed width once rendering succeeds; adHeight
     * is the target height given to the image or video renderer.
     */
    private int adWidth, adHeight;
    private MediaViewRender mediaViewRender;
    /**
     * Varargs tags from the constructor, added as they are to each request config.
     */
    private String[] tagList;

    private PatchAdListener patchAdListener;
    /**
     * Holds the application context, which is used for loading, rendering and registration; only
     * super() and the manager lookup get the caller's context.
     */
    private Context context;
    private BNativeAd bNativeAd;
    private String placementId;

    /**
     * Set by destroy() and checked at the top of renderAd, so a load that finishes after destroy
     * adds no views.
     */
    private boolean destroyed = false;

    private BUnionLoadApi bUnionLoadApi;

    public GarsavikPatchView(@NonNull Context context, int adWidth, int adHeight, String appId, String placementId, PatchAdListener patchAdListener, String... tagList) {
        super(context);
        this.context = context.getApplicationContext();
        this.patchAdListener = patchAdListener;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.tagList = tagList;
        this.adRequestMode = 1;
        this.setBackgroundColor(Color.BLACK);
        this.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
        this.placementId = placementId;
        bUnionLoadApi = BlhAdManagerHolder.getInstance(context);
    }

    @Override
    public void request() {
        Logger.i(TAG, "start load patch");
        try {
            // Only one ad is requested, which matches loadSuccess using just the first list
            // element.
            final BAdConfig adConfig = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(adRequestMode)
                    .setPlacementId(placementId)
                    .addTags(tagList)
                    .build();
            bUnionLoadApi.loadNativeAd(context, adConfig, this);
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        // A null or empty result counts as no fill rather than as an error from the SDK.
        if (list == null || list.isEmpty()) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Stored in a field because renderAd, pause, restart and destroy all work on this same ad.
        bNativeAd = list.get(0);
        if (bNativeAd == null) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // An exception from rendering becomes RENDER_AD_FAILED, so the caller always gets a
        // failure callback instead of a crash.
        try {
            renderAd();
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void loadFailed(int i, String s) {
        // The SDK's own code and message are dropped; every load failure reaches the listener as
        // NO_AD_DATA.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) return;
        Logger.d(TAG, "start render gdt patch");
        // Material types 1 and 2 take the image path and 3 takes the video path; any other value
        // is reported as a render failure and nothing is added or registered.
        switch (bNativeAd.getMaterialType()) {
            case 1:
            case 2:
                final BImage bImage = bNativeAd.filterOneImage();
                // A missing image goes through onRenderFailed, which forwards the code and text to
                // the listener.
                if (bImage == null) {
                    onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
                    return;
                }
                // The renderer gets the image's own size plus adHeight as the target height, so it
                // can work out the rendered width.
                mediaViewRender = new SimpleMediaViewRender()
                        .image(context, Collections.singletonList(bImage.getUrl()), bImage.getWidth(), bImage.getHeight(), adHeight, 2, 0);
                break;
            case 3:
                final BMediaView videoView = new BMediaView(context);
                videoView.setBackgroundColor(getResources().getColor(android.R.color.black));
                final BVideoConfig config = new BVideoConfig.Builder()
                        .setAutoPlay(true)
                        .setLoop(true)
                        .build();
                // Binds playback to the media view with autoplay and looping, and this view
                // receives the video callbacks.
                bNativeAd.bindMedia(videoView, config, this);
                mediaViewRender = new SimpleMediaViewRender()
                        .video(context, videoView, bNativeAd.getVideoWidth(), bNativeAd.getVideoHeight(), adHeight, 2);
                break;
            default:
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的素材类型");
                }
                return;
        }
        // The logo is 20 by 10 dp, converted to pixels and placed in the bottom-right corner.
        final int logoWidth = CommonUtil.dp2px(context, 20F);
        final int logoHeight = CommonUtil.dp2px(context, 10F);
        mediaViewRender.logo(bNativeAd.getAdLogo(), logoWidth, logoHeight, Gravity.BOTTOM | Gravity.RIGHT);
        adWidth = mediaViewRender.getRenderWidth();
        addView(mediaViewRender.getView());
        // This container is both the ad container and the only clickable view, and this class
        // receives onAdClick and onAdShow.
        bNativeAd.registerView(context, this, Collections.singletonList(this), this);
        // Loaded is reported only after a supported material type has been rendered.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdLoaded();
        }
    }

    @Override
    public void onAdClick() {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onAdShow() {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onRenderFailed(int i, String s) {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, s);
        }
    }

    @Override
    public void onVideoError(int i, String s) {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, s);
        }
    }

    /**
     * Video lifecycle events other than errors have no effect.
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
    public void onVideoProgress(int i) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void onVideoCompleted() {

    }

    /**
     * Both do nothing until an ad has loaded; after that they pause or resume the ad's video.
     */
    public void pause() {
        if (bNativeAd != null) {
            bNativeAd.pauseVideo();
        }
    }

    public void restart() {
        if (bNativeAd != null) {
            bNativeAd.resumeVideo();
        }
    }

    @Override
    public void destroy() {
        // The flag is set first, so a load callback arriving later returns early in renderAd;
        // clearing the listener stops any further callbacks from reaching the caller.
        destroyed = true;
        patchAdListener = null;
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }
        removeAllViews();
    }
}
