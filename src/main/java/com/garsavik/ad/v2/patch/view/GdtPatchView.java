/*
 * Loads one native ad from the qq.e native ad SDK, shows it inside this container view and reports
 * each outcome to a PatchAdListener. request() starts the load, and the SDK answers through
 * onADLoaded or onNoAD. Those either fail early, when there is no data or the price is below the
 * winning bid, or they call renderAd. renderAd chooses image or video rendering by the ad's
 * pattern type, adds the rendered view as a child, sends a win notice and reports the ad as
 * loaded. Exposure, click and error events then arrive through the SDK callbacks and go to the
 * same listener until destroy() clears it.
 */
package com.garsavik.ad.v2.patch.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the SDK's ad container and also as its load, event and media listener, so one instance
 * carries an ad from request to destroy.
 */
public class GdtPatchView extends NativeAdContainer implements IAdView, NativeADUnifiedListener, NativeADEventListener,
        NativeADMediaListener {

    private static final String TAG = "GdtPatchView";

    /**
     * Holds the application context taken in the constructor; destroy() sets it to null.
     */
    private Context context;
    private PatchAdListener patchAdListener;
    private NativeUnifiedAD nativeAdLoader;
    /**
     * Set by onADLoaded to the first returned ad and read by every render, playback and bidding
     * step; null before a load and after destroy().
     */
    private NativeUnifiedADData gdtADData;

    /**
     * Created anew on each renderAd call; destroy() only tears it down if a render has happened.
     */
    private MediaViewRender mediaViewRender;

    /**
     * Once true, renderAd returns at once, so an ad that arrives after destroy() is never
     * rendered.
     */
    private boolean destroyed = false;
    /**
     * Target height passed through to the image and video renderers.
     */
    private int adHeight;
    /**
     * Winning price from the caller; at zero or below, the price check in onADLoaded is skipped.
     */
    private long bidPrice = 0;

    public GdtPatchView(@NonNull Context context, int posId, int adHeight, String adAppId, String adPositionId, long winPrice,
                        PatchAdListener patchAdListener) {
        super(context);
        // Keeps the application context rather than the caller's context in the field that
        // outlives this call.
        this.context = context.getApplicationContext();
        this.patchAdListener = patchAdListener;
        this.bidPrice = winPrice;
        this.adHeight = adHeight;

        // SDK initialisation with the app id runs before the loader is built on the next line.
        BlhGInitHolder.init(this.context, adAppId, null);

        this.nativeAdLoader = new NativeUnifiedAD(this.context, adPositionId, this);
    }

    @Override
    public void request() {
        Logger.d(TAG, "start request gdt patch");
        // Asks for one ad; onADLoaded uses only the first element of the list it gets back.
        nativeAdLoader.loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.d(TAG, "request gdt patch callback");
        // A null or empty list and a null first element both end in NO_AD_DATA, and nothing is
        // rendered.
        if (list == null || list.isEmpty()) {
            if (null != patchAdListener) {
                Logger.d(TAG, "request gdt patch callback ad is null");
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        gdtADData = list.get(0);
        if (gdtADData == null) {
            if (null != patchAdListener) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        try {
            // Report a bidding loss when this ad's price is below the winning price
            int currentPrice = gdtADData.getECPM();
            Logger.i(TAG, "price:" + gdtADData.getECPM());
            // Example: bidPrice 500 and eCPM 300 sends a loss notice, reports
            // BIDDING_LOSS_LOWER_PRICE and skips rendering. If eCPM is 0 or bidPrice is 0, the
            // check is skipped and the ad renders.
            if (bidPrice > 0 && currentPrice > 0 && currentPrice < bidPrice) {
                Map<String, Object> lossBidInfo = new HashMap<>();
                lossBidInfo.put("winPrice", bidPrice);
                lossBidInfo.put("lossReason", 1);
                lossBidInfo.put("adnId", 2);
                gdtADData.sendLossNotification(lossBidInfo);

                if (null != patchAdListener) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                }
                return;
            }

            // Any exception thrown during the price check or rendering is caught below and
            // reported as RENDER_AD_FAILED.
            renderAd();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "render gdt patch exception" + e.toString());
            if (null != patchAdListener) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    /**
     * The SDK's AdError is not forwarded; the listener always receives NO_AD_DATA.
     */
    @Override
    public void onNoAD(AdError adError) {
        Logger.d(TAG, "request gdt patch callback on error");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        // The renderer must exist before the switch, because renderImage and renderVideo both use
        // it.
        mediaViewRender = new SimpleMediaViewRender();

        // Routes exposure, click and error events for this ad to the callbacks further down this
        // class.
        gdtADData.setNativeAdEventListener(this);

        Logger.d(TAG, "start render gdt patch");
        int adPatternType = gdtADData.getAdPatternType();
        // The child count before rendering is compared afterwards to tell whether a view was
        // actually added.
        int childCount = getChildCount();
        // 1 and 4: single image, 2: video, 3: three-image group
        switch (adPatternType) {
            case 1:
            case 4:
                renderImage(false);
                break;
            case 3:
                renderImage(true);
                break;
            case 2:
                renderVideo();
                break;
            default:
                if (null != patchAdListener) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "unknown pattern type !!!" + adPatternType);
                }
                return;
        }

        // The default branch has already returned, so a win notice is only sent for pattern types
        // 1 to 4.
        if (gdtADData != null && gdtADData.getECPM() > 0) {
            Map<String, Object> extraData = new HashMap<>();
            // 期望的物料竞价如果有的话可以填传
            extraData.put("expectCostPrice", gdtADData.getECPM());
            gdtADData.sendWinNotification(extraData);
        }
        // renderImage reports its own failure and adds no view in that case.
        if (getChildCount() == childCount) {
            // Example: with 0 children before and still 0 after a failed renderImage, this returns
            // without a second callback; with 1 child after, loaded is reported.
            return;
        }
        if (null != patchAdListener) {
            patchAdListener.onPatchAdLoaded();
        }
    }

    /**
     * Picks the image URLs, renders them at adHeight, adds the result as a child and binds it as
     * the clickable view. It then hands the SDK the image views whose ids have been swapped, and
     * only then starts loading the images.
     */
    private void renderImage(boolean isGroup) {
        Logger.d(TAG, "start render gdt patch -- image");

        // A null or empty result fails the render here, before any view is added.
        List<String> imgUrls = filterImageUrls();

        if (imgUrls == null || imgUrls.isEmpty()) {
            if (null != patchAdListener) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            }
            return;
        }

        mediaViewRender.image(context, imgUrls,
                gdtADData.getPictureWidth(),
                gdtADData.getPictureHeight(),
                adHeight, 2, 0, false);

        ViewGroup mediaView = mediaViewRender.getView();

        // The child is sized from the renderer's computed width and height, not from the ad's
        // picture size.
        addView(mediaView,
                new ViewGroup.LayoutParams(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight()));
        gdtADData.bindAdToView(context, this, null, Collections.singletonList(mediaView));

        // Runs after addView and bindAdToView, so the ids are swapped in the tree that is already
        // attached.
        List<ImageView> realViews = replaceViewIds(mediaView, isGroup);

        Logger.d(TAG, "image group:" + isGroup + ":" + realViews.size());

        gdtADData.bindImageViews(realViews, 0);
        mediaViewRender.startLoadImage();
    }

    /**
     * Finds up to three render image views and changes their ids. Any view that is not found is
     * skipped, so the list may be shorter than the number of images.
     */
    @NonNull
    private List<ImageView> replaceViewIds(View mediaView, boolean isGroup) {
        List<ImageView> realViews = new ArrayList<>();
        ImageView img1 = mediaView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (img1 != null) {
            img1.setId(R.id.bads_view_render_gdt_img1);
            realViews.add(img1);
        }

        // Single-image ads return at most one view and leave any second or third image view
        // untouched.
        if (!isGroup) {
            return realViews;
        }

        ImageView img2 = mediaView.findViewById(R.id.bads_view_render_id_ad_img2);
        if (img2 != null) {
            img2.setId(R.id.bads_view_render_gdt_img2);
            realViews.add(img2);
        }
        ImageView img3 = mediaView.findViewById(R.id.bads_view_render_id_ad_img3);
        if (img3 != null) {
            img3.setId(R.id.bads_view_render_gdt_img3);
            realViews.add(img3);
        }
        return realViews;
    }

    /**
     * Builds a MediaView for the SDK, wraps it through the renderer and adds it. The whole
     * container is bound as clickable, then the video is attached with muted autoplay and no cover
     * image.
     */
    private void renderVideo() {
        Logger.d(TAG, "start render gdt patch -- video");

        MediaView mediaView = new MediaView(context);

        mediaViewRender.video(context, mediaView, gdtADData.getPictureWidth(), gdtADData.getPictureHeight(), adHeight, 2);
        addView(mediaViewRender.getView());
        // Unlike renderImage, the clickable list here is this container itself, not the rendered
        // child.
        gdtADData.bindAdToView(context, this, null, Collections.singletonList((View)this));
        // 视频配置
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setNeedCoverImage(false)
                .build();
        gdtADData.bindMediaView(mediaView, videoOption, this);
    }

    /**
     * Prefers the single image URL. When that is null or empty, it falls back to the image list
     * with null and empty entries removed. Example: an empty imgUrl with list [a, empty, b] gives
     * [a, b]. A null list gives null, which renderImage treats as a failure.
     */
    private List<String> filterImageUrls() {
        List<String> imgUrls;
        String imgUrl = gdtADData.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            List<String> imgList = gdtADData.getImgList();
            if (imgList != null) {
                imgUrls = new ArrayList<>(imgList.size());
                for (String url : imgList) {
                    if (!TextUtils.isEmpty(url)) {
                        imgUrls.add(url);
                    }
                }
            } else {
                imgUrls = null;
            }
        } else {
            imgUrls = Collections.singletonList(imgUrl);
        }
        return imgUrls;
    }

    /**
     * Does nothing before an ad is loaded or after destroy(), because gdtADData is null then.
     */
    public void pause() {
        if (gdtADData != null) {
            gdtADData.pauseVideo();
        }
    }

    public void restart() {
        if (gdtADData != null) {
            gdtADData.resumeVideo();
        }
    }

    @Override
    public void onVideoInit() {
        Logger.d(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Logger.d(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        Logger.d(TAG, "onVideoReady");
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        Logger.d(TAG, "onVideoLoaded" + videoDuration);
    }

    @Override
    public void onVideoStart() {
        Logger.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Logger.d(TAG, "onVideoPause");
    }

    @Override
    public void onVideoResume() {
        Logger.d(TAG, "onVideoResume");
    }

    @Override
    public void onVideoCompleted() {
        Logger.d(TAG, "onVideoCompleted");
    }

    /**
     * Unlike the load failures, this passes the SDK's own error code and message through
     * unchanged.
     */
    @Override
    public void onVideoError(AdError adError) {
        Logger.d(TAG, "onVideoError");
        if (null != patchAdListener) {
            patchAdListener.onPatchAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoStop() {
        Logger.d(TAG, "onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        Logger.d(TAG, "onVideoClicked");
    }

    /**
     * The SDK's exposure event is reported to the listener as onPatchAdImpl.
     */
    @Override
    public void onADExposed() {
        Logger.d(TAG, "onADExposed");
        if (null != patchAdListener) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onADClicked() {
        Logger.d(TAG, "onADClicked");
        if (null != patchAdListener) {
            patchAdListener.onPatchAdClick();
        }
    }

    /**
     * Errors after binding also reach onPatchAdFailed, so the listener can get a failure even
     * after onPatchAdLoaded.
     */
    @Override
    public void onADError(AdError adError) {
        Logger.d(TAG, "onADError");
        if (null != patchAdListener) {
            patchAdListener.onPatchAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        Logger.d(TAG, "onADStatusChanged");
    }

    /**
     * Puts the view into a state where later SDK callbacks and renders have no effect, then frees
     * the views and the ad data.
     */
    @Override
    public void destroy() {
        destroyed = true;
        // Clearing the listener first means any SDK callback that arrives later reaches no one.
        this.patchAdListener = null;
        this.context = null;

        removeAllViews();

        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }

        this.nativeAdLoader = null;

        // Nulling gdtADData after destroying it makes pause() and restart() do nothing from now
        // on.
        if (gdtADData != null) {
            gdtADData.destroy();
            gdtADData = null;
        }

    }
}
