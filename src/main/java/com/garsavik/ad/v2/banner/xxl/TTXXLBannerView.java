/*
 * Loads one feed ad from the TT ad SDK into a fixed-size FrameLayout and renders it as an image or
 * video banner. Load, show, click and video-error events are forwarded to a BannerXXLListener. The
 * constructor prepares the native loader and an AdSlot sized to the banner; request starts the
 * load with this view as callback, and onFeedAdLoad keeps the first ad and calls renderAd.
 * renderAd picks the image or video path from the ad's image mode, attaches the video listener and
 * registers this view before sending onAdLoaded. destroy releases the ad, loader and slot and
 * drops the listener, after which renderAd returns at once.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;

import java.util.Collections;
import java.util.List;

public class TTXXLBannerView extends FrameLayout implements IAdView,
        TTAdNative.FeedAdListener, TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {

    protected static final String TAG = "TTXXLBannerView";

    /**
     * Set by destroy and checked at the start of renderAd, so a load completing after teardown
     * renders nothing.
     */
    protected boolean destroyed = false;

    protected Context context;

    protected int bannerWidth;

    protected int bannerHeight;

    protected TTAdNative ttAdNative;

    protected AdSlot adSlot;

    /**
     * First ad of the last successful load; renderAd and both render helpers read it without null
     * checks.
     */
    protected TTFeedAd ttFeedAd;

    protected BannerXXLListener bannerXXLListener;

    /**
     * Replaced on every renderAd call; the render helpers chain their layout calls onto it.
     */
    private BannerViewRender bannerViewRender = null;

    public TTXXLBannerView(Context context, String appId, String codeId, int imgWidth, int imgHeight,
                           BannerXXLListener bannerXXLListener) {
        super(context);
        this.context = context;
        this.bannerWidth = imgWidth;
        this.bannerHeight = imgHeight;
        this.bannerXXLListener = bannerXXLListener;
        setLayoutParams(new LayoutParams(imgWidth, imgHeight));
        ttAdNative = TTAdManagerHolder.getInstance(getContext(), appId).createAdNative(context);
        // One ad is requested at the banner's own size, which matches onFeedAdLoad reading only
        // the first element.
        adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setAdCount(1)
                .build();
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "ttxxl start loading");
            // After destroy, ttAdNative and adSlot are null, so a later request throws here and is
            // caught, and nothing is reported because the listener is null as well.
            ttAdNative.loadFeedAd(adSlot, this);
        } catch (Exception e) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                        "load tt ad exception");
            }
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        bannerXXLListener = null;
        context = null;
        removeAllViews();
        // The null check covers a destroy before any successful load; the field is cleared so the
        // released ad is not reused.
        if (null != ttFeedAd) {
            ttFeedAd.destroy();
            ttFeedAd = null;
        }
        adSlot = null ;
        ttAdNative = null ;
    }

    /**
     * SDK load errors pass their own code and message through, unlike empty results, which become
     * NO_AD_DATA.
     */
    @Override
    public void onError(int i, String s) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(i, s);
        }
        Logger.e(TAG, "ttxxl load error" + s);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (list == null || list.isEmpty()) {
            Logger.e(TAG, "ttxxl list empty");
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        ttFeedAd = list.get(0);
        if (ttFeedAd == null) {
            Logger.e(TAG, "ttxxl ad null");
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Exceptions thrown while rendering become RENDER_AD_FAILED, and onAdLoaded is then not
        // sent.
        try {
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "ttxxl 渲染失败，发生异常");
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    /**
     * A click on the ad and a click on its creative both reach the listener as the same onAdClick.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
        Logger.i(TAG, "ttxxl click ad");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        Logger.i(TAG, "ttxxl click ad creative");
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }

    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }

        Logger.i(TAG, "ttxxl onShow");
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

    /**
     * The second error value becomes the message text via String.valueOf.
     */
    @Override
    public void onVideoError(int i, int i1) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(i, String.valueOf(i1));
        }
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {

    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        bannerViewRender = new SimpleBannerViewRender();
        //image_mod从素材里面取image_mod字段来决定使用如下哪个方法
        int resTpe = ttFeedAd.getImageMode();
        Logger.i("ttxxl resTpe" + resTpe);
        // Modes 5, 15 and 166 take the video path, and 2, 3, 4 and 16 take the image path. Each
        // then sets this as video listener and registers this view for interaction, passing it in
        // all three positions. Any other mode fails with its value in the message, and onAdLoaded
        // is not sent.
        switch (resTpe) {
            case 5:
            case 15:
                renderVideoBanner();
                ttFeedAd.setVideoAdListener(this);
                //注册视频视图交互
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            case 2:
            case 3:
            case 4:

                renderImageBanner();
                ttFeedAd.setVideoAdListener(this);
                //注册视频视图交互
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            case 166:
                renderVideoBanner();
                ttFeedAd.setVideoAdListener(this);
                //注册视频视图交互
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            case 16:
                renderImageBanner();
                ttFeedAd.setVideoAdListener(this);
                //注册视频视图交互
                ttFeedAd.registerViewForInteraction(this, this, this);
                break;
            default:
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "image type not support : " + resTpe);
                }
                return;
        }

        // Sent only after a supported mode has been rendered and registered.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    /**
     * With a null or empty image list, filterImage returns null, so the size and image calls are
     * skipped and only title, description and logo are laid out before the view is added.
     */
    protected void renderImageBanner() {
        List<TTImage> imgs = ttFeedAd.getImageList();
        TTImage ttImage = filterImage(imgs);
        if (ttImage != null) {
            bannerViewRender
                    .size(bannerWidth, bannerHeight)
                    .image(context,
                           Collections.singletonList(ttImage.getImageUrl()), ttImage.getWidth(), ttImage.getHeight(), bannerHeight, 2, 0);
        }
        bannerViewRender.text(context, ttFeedAd.getTitle(), ttFeedAd.getDescription());
        bannerViewRender.logo(ttFeedAd.getAdLogo(), CommonUtil.dp2px(context, 20), CommonUtil.dp2px(context, 10), Gravity.BOTTOM | Gravity.RIGHT);
        addView(bannerViewRender.getView());
    }

    /**
     * Returns the first image, or null for a null or empty list; it is protected, so a subclass
     * can choose a different one.
     */
    protected TTImage filterImage(List<TTImage> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            return null;
        }
        return imgs.get(0);
    }

    /**
     * The SDK's own ad view is embedded as the video, sized by the ad view's reported width and
     * height; text and logo follow as in the image path.
     */
    protected void renderVideoBanner() {
        bannerViewRender
                .size(bannerWidth, bannerHeight)
                .video(context,
                       ttFeedAd.getAdView(), ttFeedAd.getAdViewWidth(), ttFeedAd.getAdViewHeight(), bannerHeight, 2)
                .text(context, ttFeedAd.getTitle(), ttFeedAd.getDescription())
                .logo(ttFeedAd.getAdLogo(), CommonUtil.dp2px(context, 20), CommonUtil.dp2px(context, 10), Gravity.BOTTOM | Gravity.RIGHT);

        addView(bannerViewRender.getView());
    }
}
