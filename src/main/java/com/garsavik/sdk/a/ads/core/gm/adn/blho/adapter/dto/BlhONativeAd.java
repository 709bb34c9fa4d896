/*
 * Adapts one network native ad item to the base native ad. The constructor copies title,
 * description, button text and, when bidding, the price, then uses the creative type to choose the
 * media size, the image list and the image mode. registerView then wraps the caller's ad layout in
 * a NativeAdvanceContainer, adds the network logo and binds clicks. For video modes it also
 * attaches a MediaView, so its mode switch must match the modes the constructor sets. The item's
 * interaction and media callbacks return to this object and are forwarded as click, show and
 * video-error notifications.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter.dto;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;
import com.garsavik.sdk.a.image.BImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlhONativeAd extends BlhBaseNativeAd implements INativeAdvanceInteractListener, INativeAdvanceMediaListener {
    private static final String TAG= "Blh" +"ONativeAd";

    private INativeAdvanceData oppoNativeAd;
    protected int imageWidth;
    protected int imageHeight;

    /**
     * nativeAd must be non-null, because getECPM and the getters below dereference it; bidtax goes
     * to the base class.
     */
    public BlhONativeAd(INativeAdvanceData nativeAd, boolean isBidding, int bidtax){
        super(bidtax);
        this.oppoNativeAd = nativeAd;
        if (isBidding) {
            int ecpm = oppoNativeAd.getECPM();
            setBiddingPrice(ecpm);
            Logger.i(TAG, "blho price:" + ecpm);
        }
        setTitle(oppoNativeAd.getTitle());
        setDescription(oppoNativeAd.getDesc());
        setActionText(oppoNativeAd.getClickBnText());
        int creativeType = oppoNativeAd.getCreativeType();
        Logger.i(TAG, "blho createType:" + creativeType);
        // Creative type maps to size and mode: 3 gives 512x512 icons in mode 3; 6 gives 640x320 in
        // mode 3; 7 and 8 give 320x210 in modes 2 and 4; 15 gives 90x160 in mode 16; video 13
        // (960x540) and 16 (540x960) give modes 5 and 15 and set no images.
        switch (creativeType) {
            case 3: {//icon图片
                setImageWidth(512);
                setImageHeight(512);
                configImages(nativeAd.getIconFiles());
                setAdImageMode(3);
                break;
            }
            case 6: {
                setImageWidth(640);
                setImageHeight(320);
                configImages(nativeAd.getImgFiles());
                setAdImageMode(3);
                break;
            }
            case 7: {
                setImageWidth(320);
                setImageHeight(210);
                configImages(nativeAd.getImgFiles());
                setAdImageMode(2);
                break;
            }
            case 8: {
                setImageWidth(320);
                setImageHeight(210);
                configImages(nativeAd.getImgFiles());
                setAdImageMode(4);
                break;
            }
            case 13: {//横视频
                setVideoWidth(960);
                setVideoHeight(540);
                setAdImageMode(5);
                break;
            }
            case 15: {//竖图
                setImageWidth(90);
                setImageHeight(160);
                configImages(nativeAd.getImgFiles());
                setAdImageMode(16);
                break;
            }
            case 16: {
                setVideoWidth(540);
                setVideoHeight(960);
                setAdImageMode(15);
                break;
            }
            default: {
                // The render failure is reported with no container while the object is still being
                // built.
                callRenderFail(null, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "can not support image type:" + creativeType);
                break;
            }
        }
    }

    /**
     * A null or empty list leaves the images untouched. Null files and blank URLs are skipped, and
     * the first kept URL becomes the main image. Example: [null, "", a, b] sets the list [a, b]
     * and the main image a; if every file is skipped, an empty list is set and no main image.
     */
    private void configImages(List<INativeAdFile> files){
        if (files == null || files.isEmpty()){
            return;
        }
        List<String> imgUrls = new ArrayList<>(files.size());
        for (INativeAdFile file : files){
            if (file == null || TextUtils.isEmpty(file.getUrl())){
                continue;
            }
            imgUrls.add(file.getUrl());
        }
        setImageList(imgUrls);
        if (imgUrls.size() > 0){
            setImageUrl(imgUrls.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void registerView(Activity ctx, ViewGroup container, List<View> clickView, List<View> creativeViewList, List<View> creativeViewList2, MediationViewBinder mediationViewBinder) {
        try{
            Logger.i(TAG, "registerViewForInteraction start");
            NativeAdvanceContainer root = new NativeAdvanceContainer(ctx);
            // The ad layout is moved out of the container into the network's root container, and
            // that root is appended to the caller's container.
            View gmView = container.findViewById(mediationViewBinder.layoutId);//获取广告布局
            container.removeView(gmView);
            root.addView(gmView);
            container.addView(root);

            FrameLayout adLogoLayout = gmView.findViewById(mediationViewBinder.logoLayoutId);
            // The logo is added only when the layout has a logoLayoutId frame and the logo file
            // has a URL. It is a 15dp square with a 5dp margin on every side, loaded
            // asynchronously into its ImageView.
            if (adLogoLayout != null){
                INativeAdFile adLogoFile = oppoNativeAd.getLogoFile();
                if (adLogoFile != null && !TextUtils.isEmpty(adLogoFile.getUrl())) {
                    int targetSize = CommonUtil.dp2px(container.getContext(), 15F);
                    int margin = CommonUtil.dp2px(container.getContext(), 5F);
                    ImageView adLogoImage = new ImageView(container.getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(targetSize, targetSize);
                    layoutParams.setMargins(margin, margin, margin, margin);
                    adLogoLayout.addView(adLogoImage, layoutParams);

                    BImageLoader.with(ctx)
                            .load(adLogoFile.getUrl())
                            .into(adLogoImage);
                }
            }

            // The interaction listener routes clicks to onClick and exposures to onShow, and
            // gmView is the single view registered with bindToView.
            oppoNativeAd.setInteractListener(this);
            oppoNativeAd.bindToView(ctx, root, Collections.singletonList(gmView));

            switch (getAdImageMode()) {
                // Video modes need a bads_gm_native_id_media_view frame in the layout. The
                // MediaView is bound with this object as media listener, so playback errors reach
                // onVideoPlayError.
                case 5://横视频
                case 15:
                    Logger.i(TAG, "video");
                    FrameLayout mediaViewContainer = gmView.findViewById(R.id.bads_gm_native_id_media_view);
                    MediaView mediaView = new MediaView(ctx);
                    mediaViewContainer.addView(mediaView);
                    oppoNativeAd.bindMediaView(ctx, mediaView, this);
                    break;
                // Image modes need no binding beyond bindToView.
                case 2:
                case 3:
                case 4:
                case 16:
                    Logger.i(TAG, "image");
                    break;
                default:
                    // Any other mode reports a render failure and returns without logging success.
                    callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "can not support image type:" + getAdImageMode());
                    return;
            }
            Logger.i(TAG, "registerViewForInteraction success");
        }catch (Exception e){
            Logger.e(TAG, "registerViewForInteraction exception");
            // Any exception during registration, such as a missing view ID, is reported as
            // RENDER_AD_FAILED against the container.
            callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network item is released after the base class cleanup has run.
        if (oppoNativeAd != null){
            oppoNativeAd.release();
        }
    }

    @Override
    public void onClick() {
        Logger.i(TAG, "onADClicked");
        callAdClick();
    }

    /**
     * Media errors reach callVideoError here, either directly or through onVideoPlayError.
     */
    @Override
    public void onError(int i, String s) {
        callVideoError(i, s);
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onVideoPlayError(int i, String s) {
        onError(i, s);
    }

    /**
     * Exposure from the interaction listener becomes the base show notification.
     */
    @Override
    public void onShow() {
        Logger.i(TAG, "onADExposed");
        callAdShow();
    }

}
