/*
 * Loads one feed ad through the TT ad SDK for an ad unit, renders it as an image or as the SDK's
 * own video view inside this FrameLayout, and passes load, show, click and error events to a
 * VSmallPatchXXLViewListener. The constructor stores the requested size and calls init, which
 * creates the TTAdNative loader and an AdSlot based on that size; request then calls loadFeedAd
 * with this as the listener. onFeedAdLoad keeps the first ad and calls renderAd, which picks a
 * render path from the image mode, sizes the container, adds the rendered view and registers it
 * for interaction. destroy sets the destroyed flag, which both onFeedAdLoad and renderAd check,
 * and releases the ad and the views.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.log.BLog;

import java.util.Collections;
import java.util.List;

public class TTXXLVSmallPatchAdView extends FrameLayout implements
        IAdView,
        TTAdNative.FeedAdListener,
        TTFeedAd.VideoAdListener,
        TTNativeAd.AdInteractionListener {

    private static final String TAG = "TTXXLVSmallPatchAdView";

    protected Context context;
    protected TTAdNative ttAdNative;
    protected AdSlot adSlot;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    protected TTFeedAd ttFeedAd;
    protected final int cornerRadios;
    /**
     * adWidth becomes the rendered width after resizeLayout and is the value reported on show;
     * adHeight stays at the requested height and goes to the renderer.
     */
    protected int adWidth, adHeight;
    protected boolean destroyed = false;
    protected MediaViewRender mediaViewRender;

    public TTXXLVSmallPatchAdView(@NonNull Context context, String appId, String adUnitId, int adWidth, int adHeight,
                                  VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(context);
        cornerRadios = context.getResources().getDimensionPixelOffset(R.dimen.bads_vsmall_patch_corner_radios);
        this.context = context;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        // The container starts at the requested size until resizeLayout replaces it with the
        // rendered size.
        setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        // These must be assigned before init runs, because init reads them for the AdSlot image
        // size.
        this.adWidth = adWidth;
        this.adHeight = adHeight;

        init(context, appId, adUnitId);
    }

    /**
     * Rebuilds both the loader and the slot; request uses both, so init has to run first, and the
     * constructor does that.
     */
    public void init(Context context, String appId, String adUnitId) {
        ttAdNative = TTAdManagerHolder.getInstance(context, appId)
                .createAdNative(getContext());
        adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdCount(1)
                .build();
    }

    @Override
    public void request() {
        try {
            ttAdNative.loadFeedAd(adSlot, this);
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                        "load ks ad exception");
            }
        }
    }

    @Override
    public void onError(int i, String errorMsg) {
        // The SDK error code and message reach the listener unchanged.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(i, errorMsg);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        try {
            if (list == null || list.isEmpty()) {
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                            AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            ttFeedAd = list.get(0);
            if (ttFeedAd == null) {
                Logger.e(TAG, "ttxxl ad null");
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                            AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            // An ad that arrives after destroy is destroyed and dropped at once, without rendering
            // or any listener call.
            if (destroyed) {
                ttFeedAd.destroy();
                ttFeedAd = null;
                return;
            }

            renderAd();
        } catch (Exception e) {
            // Any exception from rendering is logged and reported as RENDER_AD_FAILED.
            BLog.e(TAG, "render exception", e);
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        // onAdViewLoad fires before the mode is checked, so an unsupported mode or a missing image
        // gives a load event followed by an error.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }

        mediaViewRender = new SimpleMediaViewRender();

        int mode = ttFeedAd.getImageMode();

        // image modes render a picture, the others are shown through the SDK's video view
        switch (mode) {
            case 2:
            case 3:
            case 4:
            case 16:
                renderImage();
                // renderImage reports a missing image itself; this second lookup only stops
                // renderAd from resizing, adding a view or registering interaction when there is
                // no usable URL.
                TTImage image = filterImageUrls();
                if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
                    return;
                }
                break;
            case 5:
            case 15:
            case 166:
                // Video modes use the SDK's ready-made ad view and its reported size instead of an
                // image URL.
                renderVideo();
                break;
            default:
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "unknown pattern type !!!" + mode);
                }
                return;
        }

        resizeLayout(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight());
        // The logo is fixed at 30 by 15 dp, converted to pixels for this context's display.
        final int logoWidth = CommonUtil.dp2px(context, 30f);
        final int logoHeight = CommonUtil.dp2px(context, 15f);
        mediaViewRender.logo(ttFeedAd.getAdLogo(), logoWidth, logoHeight, Gravity.RIGHT | Gravity.BOTTOM);

        addView(mediaViewRender.getView());

        // The video listener is set in every mode that gets this far; the container serves as both
        // the interaction root and the clickable view, with this receiving show and click events.
        ttFeedAd.setVideoAdListener(this);
        ttFeedAd.registerViewForInteraction(this, this, this);
    }

    //一个View即可展示
    private void renderVideo() {
        Logger.d(TAG, "start render gdt patch -- video");
        View videoView = ttFeedAd.getAdView();
        mediaViewRender.video(context, videoView, ttFeedAd.getAdViewWidth(),
                ttFeedAd.getAdViewHeight(), adHeight, 2);
    }

    private void renderImage() {
        Logger.d(TAG, "start render tt patch -- image");
        TTImage image = filterImageUrls();
        if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        "image is null");
            }
            return;
        }

        // Only the first image URL is passed, together with that image's own width and height and
        // the corner radius from resources.
        mediaViewRender.image(context, Collections.singletonList(image.getImageUrl()),
                image.getWidth(), image.getHeight(), adHeight, 2, cornerRadios);
    }

    /**
     * Returns the first entry of the ad's image list, or null when the list is null or empty; any
     * other images are ignored.
     */
    private TTImage filterImageUrls() {
        TTImage selectedImage = null;
        List<TTImage> list = ttFeedAd.getImageList();
        if (list != null && !list.isEmpty()) {
            selectedImage = list.get(0);
        }

        return selectedImage;
    }

    /**
     * Changing the existing params in place keeps their type and margins, and requestLayout makes
     * the new size apply; new params are created only when none are set.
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
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        // A click on the ad and a click on its creative both reach the listener as the same plain
        // click.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if (vSmallPatchXXLViewListener != null) {
            // adWidth here is the rendered width set by resizeLayout.
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {
    }

    @Override
    public void onVideoError(int i, int i1) {
        if (vSmallPatchXXLViewListener != null) {
            // The first video error code is passed as the code, and the second becomes the message
            // text.
            vSmallPatchXXLViewListener.onAdViewError(i, String.valueOf(i1));
        }
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
    }

    @Override
    public void destroy() {
        // Setting destroyed first makes a late onFeedAdLoad discard its ad and makes renderAd do
        // nothing; clearing the listener silences further callbacks, and the ad and loader
        // references are nulled after the ad is released.
        destroyed = true;
        vSmallPatchXXLViewListener = null;
        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }
        removeAllViews();

        if (ttFeedAd != null) {
            ttFeedAd.destroy();
            ttFeedAd = null;
        }

        ttAdNative = null;
    }
}
