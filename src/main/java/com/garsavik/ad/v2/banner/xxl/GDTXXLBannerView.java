/*
 * Shows one native ad from the NativeUnifiedAD SDK as a banner sized to the given width and
 * height. The constructor initializes the SDK and creates the loader, request asks for one ad, and
 * onADLoaded keeps the first item in gdtADData. renderAd then builds the view with a
 * SimpleBannerViewRender chosen by pattern type, binds the ad data to it, and sends onAdLoaded
 * only if a view was added. This object is the load, event and media listener; errors, exposure
 * and clicks go to the BannerXXLListener, whose null checks let destroy silence them.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.content.Context;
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
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTXXLBannerView extends NativeAdContainer implements IAdView, NativeADUnifiedListener, NativeADEventListener, NativeADMediaListener {
    private static final String TAG = "GDTXXLBannerView";
    /**
     * Checked by renderAd and set by destroy before the ad data is released.
     */
    protected boolean destroyed = false;
    protected final String placementId;
    protected Context context;
    protected int adWidth;
    protected int adHeight;
    protected NativeUnifiedAD mAdManager;
    protected NativeUnifiedADData gdtADData;
    protected BannerXXLListener gdtBannerListener;
    /**
     * Recreated on every renderAd call and kept so that destroy can tear down its view.
     */
    protected BannerViewRender bannerViewRender;

    /**
     * Needs an Activity because getApplication is used for SDK init; the layout params are fixed
     * to width x height before anything loads, and request reuses the loader created here.
     */
    public GDTXXLBannerView(Activity context, String appId, String placementId, int width, int height,
                            BannerXXLListener listener) {
        super(context);
        this.context = context;
        this.placementId = placementId;
        this.adWidth = width;
        this.adHeight = height;
        this.gdtBannerListener = listener;
        this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        BlhGInitHolder.init(context.getApplication(), appId, null);
        mAdManager = new NativeUnifiedAD(context, placementId, this);
    }

    @Override
    public void request() {
        try {
            // Asks for a single ad; only exceptions thrown during this call are caught here, and
            // later failures arrive through onNoAD.
            mAdManager.loadData(1);
        } catch (Exception e) {
            if (gdtBannerListener != null) {
                gdtBannerListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load gdt ad exception");
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.i(TAG, "gdtxxl load success" + list.size());
        // Only the first item is used; an empty list or a null first item is reported as
        // NO_AD_DATA.
        if (list == null || list.isEmpty()){
            if (gdtBannerListener != null){
                gdtBannerListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        } else {
            gdtADData = list.get(0);
        }
        if (gdtADData == null){
            if (gdtBannerListener != null){
                gdtBannerListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception while rendering is logged and turned into RENDER_AD_FAILED.
        try {
            renderAd();
        } catch (Exception e) {
            Logger.i(TAG, "gdtxxl render failed");
            if (gdtBannerListener != null){
                gdtBannerListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.i(TAG, "gdtxxl load failed:" + adError.getErrorMsg());
        if (gdtBannerListener != null){
            gdtBannerListener.onAdFailed(adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    public NativeUnifiedADData getAdData() {
        return gdtADData;
    }

    @Override
    public void renderAd() {
        // Once destroyed, nothing is rendered. onAdLoaded is sent only once the material view has
        // been added.
        if (destroyed) {
            return;
        }

        // A new renderer is made per call, and children already in the container are not removed
        // first.
        bannerViewRender = new SimpleBannerViewRender();
        bannerViewRender.size(adWidth, adHeight);

        // Set before binding so that exposure, click and error events for this ad come back to
        // this object.
        gdtADData.setNativeAdEventListener(this);
        Logger.d(TAG, "start render gdt patch");
        int adPatternType = gdtADData.getAdPatternType();
        boolean threeImage = false;
        // A snapshot of the child count, compared after the switch to tell whether a view was
        // actually added.
        int childCount = getChildCount();
        // Types 1 and 4 render a single image and 2 renders video; e.g. type 4 with an image URL
        // adds one view and sends onAdLoaded, while type 5 fails with the type appended to the
        // message.
        switch (adPatternType) {
            case 3:
                threeImage = true;
                // falls through: three-image pattern renders like a single image with all slots
            case 1:
            case 4:
                renderImage(threeImage);
                break;
            case 2:
                renderVideo();
                break;
            default:
                if (gdtBannerListener != null) {
                    gdtBannerListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "unknown pattern type !!!" + adPatternType);
                }
                return;
        }
        // renderImage reports its own failure and adds no view in that case.
        if (getChildCount() == childCount) {
            return;
        }
        if (gdtBannerListener != null) {
            gdtBannerListener.onAdLoaded();
        }
    }

    /**
     * The rendered view is added and bound as the clickable view first. Its image views are then
     * renamed and passed to bindImageViews, so the bound views carry the gdt ids, and only after
     * that does the renderer start loading images.
     */
    private void renderImage(boolean threeImage) {
        Logger.d(TAG, "start render gdt patch -- image");
        List<String> urls = filterImageUrls();
        if (urls != null && !urls.isEmpty()) {
            // The picture's own size and the banner height go to the renderer, whose reported
            // render width and height then become the added view's layout size.
            bannerViewRender.image(context, urls, gdtADData.getPictureWidth(), gdtADData.getPictureHeight(), adHeight, 2, 0, false)
                    .text(context, gdtADData.getTitle(), gdtADData.getDesc());
            ViewGroup adView = bannerViewRender.getView();
            addView(adView, new ViewGroup.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));

            gdtADData.bindAdToView(context, GDTXXLBannerView.this, null, Collections.singletonList(adView));
            List<ImageView> imageViews = replaceViewIds(adView, threeImage);
            Logger.d(TAG, "image group:" + threeImage +":" + imageViews.size());
            gdtADData.bindImageViews(imageViews, 0);
            bannerViewRender.startLoadImage();
        } else {
            if (gdtBannerListener != null) {
                gdtBannerListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            }
        }
    }

    /**
     * Collects only img1 unless threeImage is true; missing views are skipped, so the list holds
     * 0 to 3 items. Ids change in place, so a second call on the same view finds nothing.
     */
    private List<ImageView> replaceViewIds(View adView, boolean threeImage) {
        List<ImageView> imageViews = new ArrayList<>();
        ImageView img1 = (ImageView) adView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (img1 != null) {
            img1.setId(R.id.bads_view_render_gdt_img1);
            imageViews.add(img1);
        }

        if (!threeImage) {
            return imageViews;
        }
        ImageView img2 = (ImageView) adView.findViewById(R.id.bads_view_render_id_ad_img2);
        if (img2 != null) {
            img2.setId(R.id.bads_view_render_gdt_img2);
            imageViews.add(img2);
        }
        ImageView img3 = (ImageView) adView.findViewById(R.id.bads_view_render_id_ad_img3);
        if (img3 != null) {
            img3.setId(R.id.bads_view_render_gdt_img3);
            imageViews.add(img3);
        }

        return imageViews;
    }

    /**
     * Unlike renderImage there is no empty check, so a view is always added and renderAd always
     * reports onAdLoaded for this type; here the whole container, not the rendered view, is bound
     * as the clickable view.
     */
    private void renderVideo() {
        Logger.d(TAG, "start render gdt patch -- video");
        MediaView mediaView = new MediaView(context);
        bannerViewRender.video(context, mediaView, gdtADData.getPictureWidth(), gdtADData.getPictureHeight(), adHeight, 2)
                .text(context, gdtADData.getTitle(), gdtADData.getDesc());

        addView(bannerViewRender.getView());
        gdtADData.bindAdToView(context, GDTXXLBannerView.this, null, Collections.singletonList(GDTXXLBannerView.this));

        // Muted autoplay with no cover image; the media listener is this object, whose video
        // callbacks are all empty, so playback errors are not forwarded.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setNeedCoverImage(false)
                .build();
        gdtADData.bindMediaView(mediaView, videoOption, this);
    }

    /**
     * A non-empty getImgUrl becomes a one-item immutable list; otherwise getImgList is copied
     * without null or empty entries, e.g. [a, "", b] gives [a, b]. The result is null when both
     * are absent and empty when every entry is empty, and renderImage treats either as a failure.
     */
    private List<String> filterImageUrls() {
        String url = gdtADData.getImgUrl();
        List<String> imgList = null;
        if (TextUtils.isEmpty(url)) {
            List<String> imgListTmp = gdtADData.getImgList();
            if (imgListTmp != null) {
                imgList = new ArrayList<>(imgListTmp.size());
                for (String image : imgListTmp) {
                    if (!TextUtils.isEmpty(image)) {
                        imgList.add(image);
                    }
                }
            }
        } else {
            imgList = Collections.singletonList(url);
        }
        return imgList;
    }

    @Override
    public void destroy() {
        destroyed = true;
        gdtBannerListener = null;
        context = null;
        if (bannerViewRender != null){
            bannerViewRender.destroyView();
        }
        removeAllViews();
        if (gdtADData != null){
            gdtADData.destroy();
            gdtADData = null;
        }
    }


    /**
     * Only logged; status changes are not forwarded.
     */
    @Override
    public void onADStatusChanged() {
        Logger.d(TAG, "广告状态变化");
    }

    @Override
    public void onADExposed() {
        Logger.i(TAG, "onADExposed: ");
        if (gdtBannerListener != null){
            gdtBannerListener.onAdShow();
        }
    }

    @Override
    public void onADClicked() {
        Logger.i(TAG, "onADClicked: ");
        if (gdtBannerListener != null){
            gdtBannerListener.onAdClick();
        }
    }

    /**
     * Forwards the SDK error code and message as a failure, which can follow an earlier
     * onAdLoaded.
     */
    @Override
    public void onADError(AdError adError) {
        Logger.i(TAG, "onADError: ");
        if (gdtBannerListener != null){
            gdtBannerListener.onAdFailed(adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    /**
     * Media playback callbacks are accepted but not acted on.
     */
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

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
    public void onVideoResume() {

    }

    @Override
    public void onVideoLoaded(int videoDuration) {

    }

    @Override
    public void onVideoError(AdError errorCode) {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    /**
     * Uses integer division, so the test is whether width is at least six times height: 640x100
     * gives 6 and passes, 500x100 gives 5 and fails; a zero or negative side returns false before
     * any division.
     */
    private boolean is20X3Image() {
        int width = gdtADData.getPictureWidth();
        int height = gdtADData.getPictureHeight();
        Logger.i(TAG, "image Size:" + width + "x" + height);
        if (width > 0 && height > 0 && (width / height >= 6)) {
            Logger.i(TAG, "is 20x3 image");
            return true;
        }
        return false;
    }

}
