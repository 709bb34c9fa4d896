/*
 * Shows a single feed ad from the TT ad SDK inside a layout of the given width and height. The
 * constructor builds a one-ad AdSlot and a loader, and request() starts loadStream with this view
 * as the listener. onFeedAdLoad keeps the first ad, or destroys it if this view was destroyed in
 * the meantime. Otherwise renderAd fills a MediaViewRender by image mode, adds it with a logo and
 * registers this layout for interaction and video callbacks. Errors, clicks and impressions go to
 * a PatchAdListener that may be null, and destroy() releases the views, the ad and the references
 * held.
 */
package com.garsavik.ad.v2.patch.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;

import java.util.Collections;
import java.util.List;

public class TTPatchView extends RelativeLayout implements IAdView, TTAdNative.FeedAdListener, TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {

    private static final String TAG = "TTPatchView";

    private boolean destroyed = false;

    /**
     * Application context used for rendering; destroy() sets it to null, and the destroyed flag
     * keeps renderAd from running after that.
     */
    private Context context;
    private TTAdNative ttAdLoader;
    private TTFeedAd ttFeedAdData;
    private AdSlot adSlot;
    /**
     * Target height passed to both the image and the video renderer.
     */
    private int adHeight;
    /**
     * A new renderer is made on each renderAd call; renderImage sets it to null on failure, which
     * tells renderAd to stop.
     */
    private MediaViewRender mediaViewRender;
    private PatchAdListener patchAdListener;

    public TTPatchView(@NonNull Context context, int adWidth, int adHeight, String appId, String placementId, PatchAdListener patchAdListener) {
        super(context);
        this.context = context.getApplicationContext();
        this.patchAdListener = patchAdListener;
        this.adHeight = adHeight;
        this.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(context, appId);
        // The accepted image size matches the view's size, and one ad is requested, matching
        // onFeedAdLoad's use of the first item.
        adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setAdCount(1)
                .setOrientation(2) //期望的视频播放方向
                .build();
        ttAdLoader = ttAdManager.createAdNative(context);
    }

    @Override
    public void request() {
        Logger.d(TAG, "start request tt patch");
        // The result arrives either in onFeedAdLoad or in onError.
        ttAdLoader.loadStream(adSlot, this);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        Logger.d(TAG, "request tt patch callback");
        // A null or empty list is reported as no fill.
        if (list == null || list.isEmpty()) {
            if (patchAdListener != null) {
                Logger.d(TAG, "request tt patch callback ad is null");
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        ttFeedAdData = list.get(0);
        if (ttFeedAdData == null) {
            if (patchAdListener != null) {
                Logger.d(TAG, "request tt patch callback ad is null");
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // A request can finish after destroy(), so the ad is released and dropped here instead of
        // being rendered.
        if (destroyed) {
            ttFeedAdData.destroy();
            ttFeedAdData = null;
            return;
        }
        // An exception from rendering is logged and reported as RENDER_AD_FAILED.
        try {
            renderAd();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "render tt patch exception" + e.toString());
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) return;
        // Created before the switch, because renderImage and renderVideo fill in this instance
        // rather than making their own.
        mediaViewRender = new SimpleMediaViewRender();
        int imageMode = ttFeedAdData.getImageMode();
        // Modes 2, 3, 4 and 16 render as an image and 5, 15 and 166 as video; any other mode fails
        // with the mode appended, so mode 7 gives "unknown pattern type !!!7".
        switch (imageMode) {
            // 图片类素材
            case 2:
            case 3:
            case 4:
            case 16:
                renderImage();
                break;
            // 视频类素材
            case 5:
            case 15:
            case 166:
                renderVideo();
                break;
            default:
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "unknown pattern type !!!" + imageMode);
                }
                return;
        }
        // Null here means renderImage has already reported the failure, so returning avoids a
        // second report and an empty view.
        if (mediaViewRender == null) {
            return;
        }
        // This logo is 30 by 15 dp, converted to pixels and placed in the bottom-right corner.
        final int logoWidth = CommonUtil.dp2px(context, 30);
        final int logoHeight = CommonUtil.dp2px(context, 15);
        mediaViewRender.logo(ttFeedAdData.getAdLogo(), logoWidth, logoHeight, Gravity.BOTTOM | Gravity.RIGHT);
        addView(mediaViewRender.getView());
        // The video listener is set on both paths, before registration, so video errors can reach
        // the caller.
        ttFeedAdData.setVideoAdListener(this);
        // This layout is both the container and the clickable view, and this class receives the
        // click and show callbacks.
        ttFeedAdData.registerViewForInteraction(this, this, this);
        // Loaded is reported only after a supported mode has been rendered and registered.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdLoaded();
        }
    }

    private void renderImage() {
        Logger.d(TAG, "start render tt patch -- image");
        TTImage image = filterImageUrls();
        // A missing image or an empty URL is reported, and the renderer is cleared so renderAd
        // returns early.
        if (image == null || TextUtils.isEmpty(image.getImageUrl())) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            }
            mediaViewRender = null;
            return;
        }
        // Only the first image's URL is shown, sized by that image's width and height.
        mediaViewRender.image(context, Collections.singletonList(image.getImageUrl()), image.getWidth(), image.getHeight(), adHeight, 2, 0);
    }

    private void renderVideo() {
        Logger.d(TAG, "start render gdt patch -- video");
        // The SDK supplies the video view and its size; this class only positions it through the
        // renderer.
        View ttVideo = ttFeedAdData.getAdView();
        mediaViewRender.video(context, ttVideo, ttFeedAdData.getAdViewWidth(), ttFeedAdData.getAdViewHeight(), adHeight, 2);
    }

    /**
     * 过滤出一个图片给展示，这里拿第一个
     *
     * @return 返回第一张图片，没有则为 null
     */
    private TTImage filterImageUrls() {
        List<TTImage> images = ttFeedAdData.getImageList();
        if (images == null || images.isEmpty()) {
            return null;
        }
        return images.get(0);
    }

    @Override
    public void onError(int i, String s) {
        // The SDK's load error code and message reach the listener unchanged.
        Logger.d(TAG, "onADError" + i + s);
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, s);
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        Logger.d(TAG, "onADClicked");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        Logger.d(TAG, "onAdCreativeClick");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        Logger.d(TAG, "onADExposed");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {
        Logger.d(TAG, "onVideoLoad");
    }

    @Override
    public void onVideoError(int i, int i1) {
        Logger.d(TAG, "onVideoError");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, String.valueOf(i1));
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        Logger.d(TAG, "onVideoAdStartPlay");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        Logger.d(TAG, "onVideoAdPaused");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        Logger.d(TAG, "onVideoAdContinuePlay");
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
        Logger.d(TAG, "onProgressUpdate");
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        Logger.d(TAG, "onVideoAdComplete");
    }

    /**
     * pause and restart have no effect for this ad source.
     */
    public void pause() {

    }

    public void restart() {

    }

    @Override
    public void destroy() {
        // The flag is set first so a late onFeedAdLoad discards its ad; the current ad is
        // destroyed last and set to null so nothing later touches it.
        destroyed = true;
        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }
        removeAllViews();
        patchAdListener = null;
        ttAdLoader = null;
        context = null;
        ttAdLoader = null;
        if (ttFeedAdData != null) {
            ttFeedAdData.destroy();
            ttFeedAdData = null;
        }
    }
}
