/*
 * Loads one native ad from the union load API for a placement, shows it as an image or a looping
 * video inside this container, and passes load, show, click and error events to a
 * VSmallPatchXXLViewListener. request builds a one-ad config with this object as the load
 * callback. loadSuccess takes the first ad and calls renderAd, which builds a MediaViewRender,
 * sizes the container to the rendered size, adds the rendered view and registers the container for
 * impressions and clicks. destroy sets the destroyed flag, which makes a later renderAd return
 * early, and releases the renderer, the child views and the ad.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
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

/**
 * The view is its own load callback, interaction listener and video listener, so each SDK event
 * lands on one of the methods below and is turned into a listener call.
 */
public class GarsavikVSmallPatchAdView extends BNativeAdContainer implements
        IAdView,
        BUnionLoadApi.BUnionLoadCallback<BNativeAd>,
        BUnionInteractionListener,
        BUnionVideoListener {

    private static final String TAG = "GarsavikVSmallPatchAdView";

    protected Activity activity;
    protected BUnionLoadApi bUnionLoadApi;
    protected MediaViewRender mediaViewRender = null;
    /**
     * Only destroy sets this, and nothing resets it; renderAd checks it so an ad that arrives
     * after destroy is not drawn.
     */
    protected boolean destroyed = false;
    protected final String placementId;
    protected final int logoWidth, logoHeight;
    protected final int cornerRadius;
    /**
     * adWidth starts as the requested width, but resizeLayout overwrites it with the rendered
     * width, and onAdViewShow reports that value; adHeight is never changed and goes to the
     * renderer along with the media size.
     */
    protected int adWidth, adHeight;
    @AdRequestMode
    protected int adRequestMode;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    protected BNativeAd bNativeAd;

    public GarsavikVSmallPatchAdView(Activity activity, String appId, String placementId, int adWidth, int adHeight,
                                     VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(activity);
        // WRAP_CONTENT holds only until resizeLayout sets the exact rendered size.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Logo size and corner radius are read once from dimension resources as pixels, so they
        // scale with screen density.
        logoWidth = getResources().getDimensionPixelOffset(R.dimen.bads_logo_width);
        logoHeight = getResources().getDimensionPixelOffset(R.dimen.bads_logo_height);
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.bads_vsmall_patch_corner_radios);
        this.activity = activity;
        this.placementId = placementId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // Every BAdConfig built in request uses this mode; the field is protected, so a subclass
        // can change it before calling request.
        this.adRequestMode = 1;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        bUnionLoadApi = BlhAdManagerHolder.getInstance(activity);
    }

    @Override
    public void request() {
        Logger.i(TAG, "start request");
        try {
            final BAdConfig adConfig = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(adRequestMode)
                    .setPlacementId(placementId)
                    .build();
            bUnionLoadApi.loadNativeAd(activity, adConfig, this);
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> bNativeAds) {
        // A null list, an empty list and a null first element all end as NO_AD_DATA, so the
        // listener sees one error for each of these cases; only the first ad is used, matching
        // setAdCount(1).
        if (bNativeAds == null || bNativeAds.isEmpty()) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        bNativeAd = bNativeAds.get(0);
        if (bNativeAd == null) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Any exception from rendering, including one thrown by the ad object, becomes
        // RENDER_AD_FAILED instead of escaping into the loader.
        try {
            renderAd();
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void loadFailed(int code, String msg) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        // onAdViewLoad fires before the material type is checked, so an unknown type or a missing
        // image gives a load event followed by an error.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }

        // material types 1 and 2 are images, 3 is video
        switch (bNativeAd.getMaterialType()) {
            case 1:
            case 2:
                // A null image ends rendering through onRenderFailed and leaves the container
                // empty.
                BImage image = bNativeAd.filterOneImage();
                if (image == null) {
                    onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
                    return;
                }
                mediaViewRender = new SimpleMediaViewRender()
                        .image(activity, Collections.singletonList(image.getUrl()),
                                image.getWidth(), image.getHeight(), adHeight, 2, cornerRadius);
                break;
            case 3:
                // The media view is bound to autoplay and loop with this as its video listener, so
                // playback errors reach onVideoError.
                BMediaView mediaView = new BMediaView(activity);
                mediaView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
                final BVideoConfig videoConfig = new BVideoConfig.Builder()
                        .setAutoPlay(true)
                        .setLoop(true)
                        .build();
                bNativeAd.bindMedia(mediaView, videoConfig, this);

                mediaViewRender = new SimpleMediaViewRender()
                        .video(activity, mediaView, bNativeAd.getVideoWidth(),
                                bNativeAd.getVideoHeight(), adHeight, 2);
                break;
            default:
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "未知的素材类型");
                }
                return;
        }
        // Only cases 1, 2 and 3 reach this line, and each of them has set mediaViewRender; the
        // default branch returns first. The logo is placed in the bottom-right corner of the
        // rendered media.
        mediaViewRender.logo(bNativeAd.getAdLogo(), logoWidth, logoHeight, Gravity.RIGHT | Gravity.BOTTOM);

        // The container takes the renderer's width and height, and adWidth becomes that width.
        resizeLayout(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight());

        addView(mediaViewRender.getView());
        // The container is both the ad root and the only clickable view, so a tap anywhere on it
        // counts as an ad click; this object also receives onAdShow and onAdClick.
        bNativeAd.registerView(activity, this, Collections.singletonList(this), this);
    }

    /**
     * Changing the existing params in place keeps their type, such as the RelativeLayout params
     * set in the constructor, and requestLayout makes the new size apply; new ViewGroup params are
     * created only when none are set.
     */
    protected void resizeLayout(int renderWidth, int renderHeight) {
        adWidth = renderWidth;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(renderWidth, renderHeight));
        } else {
            lp.width = renderWidth;
            lp.height = renderHeight;
            requestLayout();
        }
    }

    @Override
    public void onAdShow() {
        Logger.i(TAG, "onADExposed: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "onADClicked: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onRenderFailed(int code, String msg) {
        // Render and video errors pass their code and message to the listener unchanged.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(code, msg);
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(code, msg);
        }
    }

    @Override
    public void onVideoProgress(int progressInSeconds) {

    }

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
    public void onVideoDestroy() {

    }

    @Override
    public void destroy() {
        // Setting destroyed first stops a late renderAd, and clearing the listener stops further
        // callbacks; the renderer, the child views and the ad are then released in that order.
        destroyed = true;
        vSmallPatchXXLViewListener = null;
        activity = null;
        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }
        removeAllViews();
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
    }
}
