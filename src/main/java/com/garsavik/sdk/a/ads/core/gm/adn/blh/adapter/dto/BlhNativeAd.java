/*
 * Wraps one BUnionSdk native ad as a mediation native ad. The constructor copies the title,
 * description, source, images, video size and optional bid price into the base fields. It then
 * derives an image mode from the material type and size, and an interaction type from the action
 * type. registerView later uses that image mode to choose how media is bound into the host layout,
 * wraps the layout in a BNativeAdContainer, adds the logo and registers it with the SDK. Clicks,
 * shows, render failures and video errors return through the listener methods to the base class,
 * and resume, pause and destroy are forwarded to the wrapped ad.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.dto;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class BlhNativeAd extends BlhBaseNativeAd implements BUnionVideoListener, BUnionInteractionListener {

    /**
     * A per-instance tag built from the runtime class name, giving TTMediationSDKBlhNativeAd for
     * this class; a subclass gets its own name.
     */
    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();
    private BNativeAd bNativeAd;
    /**
     * Size of the first usable image, filled in by configImageParams; both values stay 0 when
     * there is none.
     */
    private int imageWidth;
    private int imageHeight;

    public BlhNativeAd(BNativeAd ad, boolean isBidding, int slotType) {
        super(slotType);
        bNativeAd = ad;
        setTitle(ad.getTitle());
        setDescription(ad.getDesc());
        setActionText("");
        setIconUrl("");
        setSource(ad.getAdSource());

        // This must run before the image mode choice below, which reads imageWidth and
        // imageHeight.
        configImageParams();
        int videoW = ad.getVideoWidth();
        int videoH = ad.getVideoHeight();
        setVideoWidth(videoW);
        setVideoHeight(videoH);

        // The ad's eCPM is set as the bid price only in bidding mode.
        if (isBidding) {
            float price = ad.getEcpm();
            Logger.i(TAG, "price:" + price);
            setBiddingPrice(price);
        }
        // A video taller than it is wide gives mode 15, otherwise 5 (720x1280 gives 15; 1280x720
        // or a square gives 5). Type 1 images give 16 only when both sides are known and the
        // height exceeds the width, else 3. Type 2 gives 4, and other material types set no mode
        // here.
        if (ad.getMaterialType() == 3) {
            if (videoW < videoH) {
                setAdImageMode(15);
            } else {
                setAdImageMode(5);
            }
        } else if (ad.getMaterialType() == 1) {
            if (imageWidth > 0 && imageHeight > 0 && imageHeight > imageWidth) {
                setAdImageMode(16);
            } else {
                setAdImageMode(3);
            }
        } else if (ad.getMaterialType() == 2) {
            setAdImageMode(4);
        }
        // Action types 1, 3 and 4 map to interaction type 3. Type 2 maps to 4 and also carries the
        // download app name as app info, and any other action type maps to -1.
        switch (ad.getActionType()) {
            case 1:
            case 3:
            case 4:
                setInteractionType(3);
                break;
            case 2:
                setInteractionType(4);
                MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
                appInfo.setAppName(ad.getDownloadAppName());
                setNativeAdAppInfo(appInfo);
                break;
            default:
                setInteractionType(-1);
                break;
        }
    }

    /**
     * 配置原生图片相关参数
     */
    private void configImageParams() {
        List<BImage> imageList = bNativeAd.getImageList();
        // With no images the method returns early, leaving the image URL, size and list unset.
        if (imageList == null || imageList.isEmpty()) {
            Logger.e(TAG, "image list is null");
            return;
        }
        List<String> urlList = new ArrayList<>();
        int index = 0;
        // Null images and empty URLs are skipped, and every usable URL joins the list. For
        // example, [null, a at 300x200, b] gives the list [a, b], with a as the main image at
        // 300x200.
        for (BImage img : imageList) {
            if (img == null) {
                continue;
            }
            String url = img.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            urlList.add(url);
            // index works as a flag, so only the first usable image sets the main URL and size.
            if (index == 0) {
                setImageUrl(url);
                imageWidth = img.getWidth();
                setImageWidth(imageWidth);
                imageHeight = img.getHeight();
                setImageHeight(imageHeight);
                index = 1;
            }
        }
        setImageList(urlList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the wrapped ad resume or pause its video in step with the host lifecycle.
        if (bNativeAd != null) {
            bNativeAd.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bNativeAd != null) {
            bNativeAd.pauseVideo();
        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> customClickViews, List<View> playableView, List<View> creativeViews, MediationViewBinder viewBinder) {

        try {
            Logger.i(TAG, "registerViewForInteraction start");

            // Moves the layout view found by viewBinder.layoutId out of the host container into a
            // BNativeAdContainer, which is then added back to the host; that view is also the only
            // creative view registered.
            BNativeAdContainer adContainer = new BNativeAdContainer(container.getContext());
            View convertView = container.findViewById(viewBinder.layoutId);
            container.removeView(convertView);
            adContainer.addView(convertView);
            container.addView(adContainer);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(convertView);
            // The mode set in the constructor picks the binding: 2, 3 and 16 bind a single image,
            // 4 binds grouped images, and 5 and 15 bind video. Any other mode fails rendering and
            // returns before the ad is registered.
            switch (getAdImageMode()) {
                case 2:
                case 3:
                case 16:
                    bindImages(convertView, false);
                    break;
                case 4:
                    bindImages(convertView, true);
                    break;
                case 15:
                case 5:
                    bindMedia(convertView);
                    break;
                default:
                    callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "can not support image type:" + getAdImageMode());
                    return;
            }
            // A 15dp square logo with 5dp margins is added only when the layout has a logo frame
            // and the ad has a logo URL; AQuery loads the image into it.
            FrameLayout logoFl = (FrameLayout) convertView.findViewById(viewBinder.logoLayoutId);
            if (logoFl != null) {
                final String logo = bNativeAd.getAdLogo();
                if (!TextUtils.isEmpty(logo)) {
                    int logoWidthHeight = CommonUtil.dp2px(container.getContext(), 15f);
                    int logoMargin = CommonUtil.dp2px(container.getContext(), 5f);
                    ImageView logoImg = new ImageView(container.getContext());
                    FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(logoWidthHeight, logoWidthHeight);
                    logoLp.topMargin = logoMargin;
                    logoLp.rightMargin = logoMargin;
                    logoLp.bottomMargin = logoMargin;
                    logoLp.leftMargin = logoMargin;
                    logoFl.addView(logoImg, logoLp);
                    new AQuery(container.getContext()).id(logoImg).image(logo);
                }
            }

            // Registers the wrapper with this object as the listener, so clicks and shows arrive
            // at onAdClick and onAdShow.
            bNativeAd.registerView(activity, adContainer, creativeViewList, this);
            Logger.i(TAG, "registerViewForInteraction success");

        } catch (Exception e) {
            Logger.e(TAG, "registerViewForInteraction exception");
            callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    private void bindImages(View convertView, boolean group) {
    }

    private void bindMedia(View convertView) {
        // Fills the layout's media frame with a BMediaView that autoplays and loops, with this
        // object receiving the video events.
        FrameLayout mediaFl = (FrameLayout) convertView.findViewById(R.id.bads_gm_native_id_media_view);
        BMediaView media = new BMediaView(convertView.getContext());
        mediaFl.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BVideoConfig config = new BVideoConfig.Builder()
                .setAutoPlay(true)
                .setLoop(true)
                .build();
        bNativeAd.bindMedia(media, config, this);
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "onADClicked");
        callAdClick();
    }

    @Override
    public void onAdShow() {
        Logger.i(TAG, "onADExposed");
        callAdShow();
    }

    @Override
    public void onRenderFailed(int i, String s) {
        // SDK render failures come with no container, so null is passed.
        callRenderFail(null, i, s);
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoError(int code, String message) {
        // Video errors go to the base video-error callback, not to the render-failure path.
        callVideoError(code, message);
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoProgress(int i) {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoDestroy() {

    }


    @Override
    public void onDestroy() {
        // Destroys the wrapped ad after the base cleanup.
        super.onDestroy();
        if (bNativeAd != null) {
            bNativeAd.destroy();
        }
    }

}
