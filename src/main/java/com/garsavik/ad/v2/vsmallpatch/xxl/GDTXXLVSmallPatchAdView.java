/*
 * Shows one GDT unified native ad inside this container. The constructor initialises the SDK and
 * builds the load manager, and request() starts a load whose result comes back through onADLoaded
 * or onNoAD. renderAd then picks an image or video layout from the ad's pattern type, resizes the
 * container to the rendered size and binds the SDK to the views. After that, exposure, click and
 * error callbacks are forwarded to the VSmallPatchXXLViewListener. destroy() sets the destroyed
 * flag, which renderAd checks, and releases the ad data.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * Every load, render and SDK failure reaches the caller as onAdViewError, each time guarded by a
 * null check on the listener, because destroy() clears it.
 */
public class GDTXXLVSmallPatchAdView extends NativeAdContainer
        implements IAdView, NativeADUnifiedListener, NativeADEventListener, NativeADMediaListener {

    private static final String TAG = "GDTXXLVSmallPatchAdView";

    protected final String placementId;
    /**
     * Starts as the requested width but is overwritten by resizeLayout with the rendered width, so
     * onADExposed reports the width actually shown.
     */
    protected int adWidth;
    protected int adHeight;
    /**
     * Holds the application context, not the activity; destroy() sets it to null.
     */
    protected Context context;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    /**
     * Set only by destroy(); renderAd returns early when it is true, so a load result that arrives
     * late adds no views.
     */
    protected boolean destroyed = false;

    protected NativeUnifiedAD mAdManager;
    /**
     * The single ad being shown, taken from the first entry of the loaded list; destroy() releases
     * it and sets it to null.
     */
    protected NativeUnifiedADData gdtADData;

    protected MediaViewRender mediaViewRender;

    public GDTXXLVSmallPatchAdView(Activity activity, String appId, String placementId, int adWidth, int adHeight, VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(activity);
        // The container starts at the requested size; resizeLayout later replaces these dimensions
        // with the rendered ones.
        setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
        this.context = activity.getApplicationContext();
        this.placementId = placementId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        // The SDK is initialised before the NativeUnifiedAD is built, with this view passed as its
        // load listener.
        BlhGInitHolder.init(activity, appId, null);
        mAdManager = new NativeUnifiedAD(activity, placementId, this);
    }

    @Override
    public void request() {
        Logger.i(TAG, "start request");
        // Whatever the list returned to onADLoaded holds, only its first entry is used.
        mAdManager.loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.i(TAG, "gdtxxl load success" + (list == null ? 0 : list.size()));
        if (list != null && !list.isEmpty()) {
            gdtADData = list.get(0);
            // A list that is not empty can still hold a null first entry, and that is reported as
            // missing ad data, the same as an empty or null list.
            if (gdtADData == null) {
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }

            // Any exception thrown while rendering is caught and reported as a render failure
            // instead of escaping into the SDK callback.
            try {
                renderAd();
            } catch (Exception exception) {
                Logger.e(TAG, "RENDER EXCEPTION" + exception.getMessage());
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        } else {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.i(TAG, "gdtxxl load failed:" + adError.getErrorMsg());
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        // onAdViewLoad fires before the pattern is examined, so the listener can receive a load
        // followed by an error for an unknown pattern or a missing image.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }

        mediaViewRender = new SimpleMediaViewRender();
        // The event listener is registered before binding, so exposure and click events are routed
        // to onADExposed and onADClicked.
        gdtADData.setNativeAdEventListener(this);
        Logger.d(TAG, "start render gdt patch");
        int pattern = gdtADData.getAdPatternType();
        // Patterns 1 and 4 render a single image, 3 renders an image group, and 2 renders video;
        // any other value reports an error and returns.
        switch (pattern) {
            case 1:
            case 4: {
                renderImage(false);
                break;
            }

            case 2: {
                renderVideo();
                break;
            }

            case 3: {
                renderImage(true);
                break;
            }

            default: {
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "unknown pattern type !!!" + pattern);
                }
                return;
            }
        }

        // A win notification carrying the ad's own eCPM as the expected cost is sent only after a
        // known pattern was handled and only when that eCPM is positive.
        if (gdtADData != null && gdtADData.getECPM() > 0) {
            Map<String, Object> winInfo = new HashMap<>();
            winInfo.put("expectCostPrice", gdtADData.getECPM());
            gdtADData.sendWinNotification(winInfo);
        }
    }

    /**
     * Build the image layout at the ad height, resize this container to match it, attach the view,
     * then hand the SDK the clickable view and the image views. Image loading starts last, once
     * everything is bound.
     */
    private void renderImage(boolean group) {
        Logger.d(TAG, "start render gdt patch -- image");
        List<String> imgUrls = filterImageUrls();

        if (imgUrls == null || imgUrls.isEmpty()) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
            }
            return;
        }

        // The picture's native width and height plus the container height let the render compute
        // its own width; resizeLayout and addView both use the resulting size.
        mediaViewRender.image(context, imgUrls, gdtADData.getPictureWidth(), gdtADData.getPictureHeight(), adHeight, 2, 0, false);
        ViewGroup mainView = mediaViewRender.getView();
        resizeLayout(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight());
        addView(mainView, new ViewGroup.LayoutParams(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight()));
        // In image mode the rendered main view is the only clickable view given to the SDK.
        gdtADData.bindAdToView(context, this, null, Collections.singletonList(mainView));
        List<ImageView> images = replaceViewIds(mainView, group);
        Logger.d(TAG, "image group:" + group + ":" + images.size());
        gdtADData.bindImageViews(images, 0);
        mediaViewRender.startLoadImage();
    }

    /**
     * Finds the render's placeholder ImageViews, gives each one the matching GDT id and collects
     * them in order. For one image only the first is used; for a group there are up to three.
     * Views that are not found are skipped, so the list can be shorter than expected.
     */
    private List<ImageView> replaceViewIds(View mainView, boolean threeImage) {
        List<ImageView> images = new ArrayList<>();

        ImageView gdtIMG1 = mainView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (gdtIMG1 != null) {
            gdtIMG1.setId(R.id.bads_view_render_gdt_img1);
            images.add(gdtIMG1);
        }

        if (!threeImage) {
            return images;
        }
        ImageView gdtIMG2 = mainView.findViewById(R.id.bads_view_render_id_ad_img2);
        if (gdtIMG2 != null) {
            gdtIMG2.setId(R.id.bads_view_render_gdt_img2);
            images.add(gdtIMG2);
        }

        ImageView gdtIMG3 = mainView.findViewById(R.id.bads_view_render_id_ad_img3);
        if (gdtIMG3 != null) {
            gdtIMG3.setId(R.id.bads_view_render_gdt_img3);
            images.add(gdtIMG3);
        }

        return images;
    }

    /**
     * The SDK's MediaView is wrapped by the render at the ad height, and the container is resized
     * to the rendered size before the view is added.
     */
    private void renderVideo() {
        Logger.d(TAG, "start render gdt patch -- video");
        MediaView mediaView = new MediaView(context);
        mediaViewRender.video(context, mediaView, gdtADData.getPictureWidth(), gdtADData.getPictureHeight(), adHeight, 2);
        View mainView = mediaViewRender.getView();
        resizeLayout(mediaViewRender.getRenderWidth(), mediaViewRender.getRenderHeight());
        addView(mainView);
        // In video mode this whole container is the clickable view, not the inner render view.
        gdtADData.bindAdToView(context, this, null, Collections.singletonList(this));
        VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true)
                .setDetailPageMuted(true).setNeedCoverImage(false).build();

        // Binding the MediaView with this as media listener routes playback errors to
        // onVideoError.
        gdtADData.bindMediaView(mediaView, option, this);
    }

    /**
     * A non-empty main image URL wins and is returned alone. Otherwise every non-empty entry of
     * the image list is returned, which may be an empty list. Null is returned when the image list
     * itself is null. Both null and empty make renderImage report an error.
     */
    private List<String> filterImageUrls() {
        String main = gdtADData.getImgUrl();
        if (TextUtils.isEmpty(main)) {
            List<String> originImgs = gdtADData.getImgList();
            if (originImgs != null) {
                List<String> imgUrls = new ArrayList<>(originImgs.size());
                for (String img : originImgs) {
                    if (!TextUtils.isEmpty(img)) {
                        imgUrls.add(img);
                    }
                }
                return imgUrls;
            } else {
                return null;
            }
        } else {
            return Collections.singletonList(main);
        }
    }

    /**
     * For example, a view built at 600 px wide whose render comes out 400 px wide ends with
     * adWidth 400 and layout params of 400 by the rendered height.
     */
    protected void resizeLayout(int width, int height) {
        adWidth = width;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With no layout params, new ones are set; otherwise the existing params are changed in
        // place, which needs requestLayout to take effect.
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            requestLayout();
        }
    }

    @Override
    public void onADExposed() {
        Logger.i(TAG, "onADExposed: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void onADClicked() {
        Logger.i(TAG, "onADClicked: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onADError(AdError adError) {
        Logger.i(TAG, "onADError: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        Logger.d(TAG, "广告状态变化");
    }

    /**
     * 视频相关回调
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
    public void onVideoLoaded(int i) {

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
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoError(AdError adError) {
        Logger.i(TAG, "onVideoError: ");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    /**
     * The flag is set first so that a renderAd reached afterwards returns early. The ad data is
     * released before its event listener is cleared, and the manager reference is dropped last.
     */
    @Override
    public void destroy() {
        destroyed = true;
        vSmallPatchXXLViewListener = null;
        context = null;
        removeAllViews();
        if (mediaViewRender != null) {
            mediaViewRender.destroyView();
        }
        if (gdtADData != null) {
            gdtADData.destroy();
            gdtADData.setNativeAdEventListener(null);
            gdtADData = null;
        }
        mAdManager = null;
    }
}
