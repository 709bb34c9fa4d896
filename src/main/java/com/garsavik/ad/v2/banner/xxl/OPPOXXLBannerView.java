/*
 * Shows one native banner from the heytap mobad SDK inside a NativeAdvanceContainer, which is the
 * view the ad data is bound to. request() starts a NativeAdvanceAd load. onAdSuccess keeps the
 * first valid entry and calls renderAd(), which chooses an image or video layout by creative type,
 * builds it with SimpleBannerViewRender at the constructor's size and binds the ad to this view.
 * Load, interaction and media callbacks arrive as methods of this class and go straight to the
 * BannerXXLListener without a thread change. destroy() sets a flag, clears the listener and
 * releases the loader and the ad data.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.OPPOAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OPPOXXLBannerView extends NativeAdvanceContainer implements IAdView, INativeAdvanceLoadListener, INativeAdvanceInteractListener, INativeAdvanceMediaListener {

    private static final String TAG = "OPPOXXLBannerView";

    private Activity context;
    private String placementId;
    private BannerXXLListener bannerXXLListener;
    private NativeAdvanceAd adLoader;
    private INativeAdvanceData nativeAdData;

    /**
     * A new one is created on each renderAd() call and filled by renderImage or renderVideo before
     * its view is added.
     */
    private BannerViewRender bannerViewRender;
    private boolean destroyed = false;
    /**
     * Kept in pixels for the render size, the height argument of the image and video calls, and
     * the layout params of the image view.
     */
    private int bannerWidth;
    private int bannerHeight;


    public OPPOXXLBannerView(Activity context, String appId, String placementId, int bannerWidth, int bannerHeight, BannerXXLListener bannerXXLListener) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
        OPPOAdManagerHolder.getInstance().init(context.getApplication(), appId);
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.context = context;
        this.placementId = placementId;
        this.bannerXXLListener = bannerXXLListener;
    }

    /**
     * Returns the ad stored by onAdSuccess, or null before a load succeeds. After destroy() it
     * still returns the instance that was released.
     */
    public INativeAdvanceData getAdData() {
        return nativeAdData;
    }

    @Override
    public void request() {
        try {
            // The loader is built from the Activity kept by the constructor. Results come back
            // through onAdSuccess or onAdFailed, and only synchronous exceptions are reported as
            // UNKNOWN_ERROR.
            adLoader = new NativeAdvanceAd(context, placementId, this);
            Logger.i(TAG, "start request："+placementId);
            adLoader.loadAd();
        } catch (Exception e) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load jztxxl ad exception");
            }
        }
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        try {
            // A null list, an empty list and a null first entry all report NO_AD_DATA. Only the
            // first entry is used, even when more are returned.
            if (list == null || list.isEmpty()) {
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            nativeAdData = list.get(0);
            if (nativeAdData == null) {
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            // An entry the SDK marks invalid is reported as UNKNOWN_ERROR with its own message
            // rather than as NO_AD_DATA.
            if (!nativeAdData.isAdValid()) {
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad was invalid");
                }
                return;
            }

            renderAd();
        } catch (Exception e) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onAdFailed(int error, String errorMsg) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(error, errorMsg);
        }
    }

    @Override
    public void renderAd() {
        if(destroyed){
            return;
        }

        // Set before binding so that clicks, shows and errors of this ad reach onClick, onShow and
        // onError.
        nativeAdData.setInteractListener(this);

        int creativeType = nativeAdData.getCreativeType();

        // The text part is set first. The image or video content is added by the branch chosen
        // below.
        bannerViewRender = new SimpleBannerViewRender().size(bannerWidth, bannerHeight)
                .text(context, nativeAdData.getTitle(), nativeAdData.getDesc());

        // Each supported type picks its source files and nominal image size, e.g. type 6 uses
        // getImgFiles at 640x320. Type 13 takes the video path, and any other type is reported as
        // a failure and returns without onAdLoaded.
        switch (creativeType) {
            case 3:
                renderImage(nativeAdData.getIconFiles(), 512, 512);
                break;
            case 6:
                renderImage(nativeAdData.getImgFiles(), 640, 320);
                break;
            case 7:
            case 8:
                renderImage(nativeAdData.getImgFiles(), 320, 210);
                break;
            case 13:
                renderVideo();
                break;
            default:
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "can not support create type" + creativeType);
                return;
        }
        // Sent only after a supported creative type has been rendered.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    /**
     * If no file has a URL, this method returns without adding a view or binding the ad, and
     * renderAd still sends onAdLoaded afterwards.
     */
    private void renderImage(List<INativeAdFile> fileList, int imageWidth, int imageHeight) {
        List<String> imageList = filterImage(fileList);
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        bannerViewRender.image(context, imageList, imageWidth, imageHeight, bannerHeight, 2, 0);

        INativeAdFile logoFile = nativeAdData.getLogoFile();
        // A logo is drawn only when the SDK supplies a non-empty URL. It is 20 dp square, offset
        // by 10 dp and placed bottom-right, with both values passed through CommonUtil.dp2px.
        if (logoFile != null && !TextUtils.isEmpty(logoFile.getUrl())) {
            int size = CommonUtil.dp2px(context, 20.0F);
            int offsetDp = CommonUtil.dp2px(context, 10.0F);
            bannerViewRender.logo(logoFile.getUrl(), size, offsetDp, Gravity.RIGHT | Gravity.BOTTOM);
        }

        // The render view is sized to the full banner. The ad is then bound with this container
        // also as the only entry of the view list.
        addView(bannerViewRender.getView(), new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
        nativeAdData.bindToView(context, this, Collections.singletonList(this));
    }

    private void renderVideo() {
        // The MediaView is created here and placed by the render before bindMediaView attaches the
        // video to it.
        MediaView mediaView = new MediaView(context);
        bannerViewRender.video(context, mediaView, 960, 540, bannerHeight, 2);

        INativeAdFile logoFile = nativeAdData.getLogoFile();
        if (logoFile != null && !TextUtils.isEmpty(logoFile.getUrl())) {
            int size = CommonUtil.dp2px(context, 20.0F);
            int offsetDp = CommonUtil.dp2px(context, 10.0F);
            bannerViewRender.logo(logoFile.getUrl(), size, offsetDp, Gravity.RIGHT | Gravity.BOTTOM);
        }
        // Unlike the image path, the added view takes the size the render computed for the 960x540
        // source rather than the raw banner size.
        addView(bannerViewRender.getView(), new ViewGroup.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));
        nativeAdData.bindToView(context, this, Collections.singletonList(this));
        // Called after bindToView, this registers this class as the media listener, so play start,
        // completion and errors arrive at the onVideoPlay methods.
        nativeAdData.bindMediaView(context, mediaView, this);
    }

    /**
     * Never returns null. Null files and files with empty URLs are skipped, e.g. [null, a file
     * with an empty URL, a file with URL a] gives [a].
     */
    private List<String> filterImage(List<INativeAdFile> files) {
        List<String> imageList = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return imageList;
        }

        for (INativeAdFile file : files) {
            if (file == null) {
                continue;
            }
            String url = file.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            imageList.add(url);
        }

        return imageList;
    }

    @Override
    public void destroy() {
        try {
            // The flag and listener are cleared first, so renderAd returns early and later SDK
            // callbacks notify nobody.
            destroyed = true;
            bannerXXLListener = null;
            context = null;
            removeAllViews();
            if (adLoader != null) {
                // The loader exists only after request(), and the ad data only after onAdSuccess,
                // so each is released separately when present.
                adLoader.destroyAd();
            }
            if (nativeAdData != null) {
                nativeAdData.release();
            }
        } catch (Exception e) {
            // Teardown exceptions are logged and not rethrown.
            Logger.e(TAG, "destroy ad exception");
        }
    }

    @Override
    public void onClick() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onShow() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    /**
     * Interaction errors from the SDK become listener failures through onAdFailed.
     */
    @Override
    public void onError(int error, String errorMsg) {
        onAdFailed(error, errorMsg);
    }

    /**
     * Playback errors are reported the same way, even after the banner has already been reported
     * as loaded.
     */
    @Override
    public void onVideoPlayError(int error, String errorMsg) {
        onAdFailed(error, errorMsg);
    }

    /**
     * Playback start and completion are not forwarded to the listener.
     */
    @Override
    public void onVideoPlayComplete() {
    }

    @Override
    public void onVideoPlayStart() {
    }
}
