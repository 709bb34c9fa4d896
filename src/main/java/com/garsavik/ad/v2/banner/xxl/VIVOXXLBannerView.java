/*
 * Loads one native ad from the vivo SDK and lays it out inside this container as a banner,
 * reporting load, show, click and failure to a BannerXXLListener. The constructor fixes the size
 * and initialises the SDK holder. request() asks for a single ad with this view as listener, and
 * onADLoaded stores the first response in nativeAdData. renderAd then picks a video or image
 * layout by ad type, fills in title and description, replaces the children and registers the view
 * with the response. destroy() raises the destroyed flag and drops the listener and context, so a
 * load that arrives afterwards is neither rendered nor reported.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.VIVOAdManagerHolder;
import com.garsavik.foundation.util.Logger;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class VIVOXXLBannerView extends VivoNativeAdContainer implements IAdView, NativeAdListener, MediaListener {

    private static final String TAG = "VIVOXXLBannerView";

    /**
     * Set to null by destroy().
     */
    protected Activity context;
    protected VivoNativeAd adLoader;
    /**
     * Holds the first response stored by onADLoaded; renderAd and both render methods read it, so
     * they only run after a non-null response is stored.
     */
    protected NativeResponse nativeAdData;
    /**
     * May be null; every callback checks it before use, and destroy() clears it so no events reach
     * the caller afterwards.
     */
    protected BannerXXLListener bannerXXLListener;
    /**
     * Set by destroy(); renderAd checks it so a late load is not drawn.
     */
    protected boolean destroyed = false;
    protected String placementId;
    protected AQuery aQuery;

    public VIVOXXLBannerView(Activity context, String appId, String placementId,
                             int xxlWidth, int xxlHeight,
                             BannerXXLListener bannerXXLListener) {
        super(context);
        // Width and height are in pixels, or the MATCH_PARENT/WRAP_CONTENT constants.
        setLayoutParams(new ViewGroup.LayoutParams(xxlWidth, xxlHeight));
        // The SDK is initialised with the application context before any request is made.
        VIVOAdManagerHolder.getInstance().init(context.getApplication(), appId);
        this.context = context;
        this.placementId = placementId;
        this.bannerXXLListener = bannerXXLListener;
        aQuery = new AQuery(context);
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "start request：" + placementId);
            // Exactly one ad is asked for, which is why onADLoaded only reads index 0.
            NativeAdParams adParams = new NativeAdParams.Builder(placementId).setAdCount(1).build();
            adLoader = new VivoNativeAd(context, adParams, this);
            adLoader.loadAd();
        } catch (Exception e) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load jztxxl ad exception");
            }
        }
    }

    public void notifyLoaded() {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        // Sent before any layout work, so if rendering then throws, onADLoaded's catch follows
        // this with RENDER_AD_FAILED.
        notifyLoaded();
        //设置广告素材见， 不同的广告渲染不同的布局
        int adType = nativeAdData.getAdType();
        // Type 4 gets the video layout; 1, 2, 3 and -1 share the image layout. Any other value
        // leaves the children unchanged, although onAdLoaded has already been sent.
        switch (adType) {
            // 视频
            case 4:
                renderVideo();
                break;

            case 1:
            case 2:
            case 3:
                // an unknown type (-1) is rendered as an image as well
            case -1:
                renderImage();
                break;
            default:
                break;
        }
    }

    private void renderImage() {
        // Inflated without a parent; its layout params are supplied by addView below.
        RelativeLayout adContainer = (RelativeLayout) View.inflate(context, R.layout.bannerxxl_vivoxxl_image_layout, null);
        ImageView adlog = adContainer.findViewById(R.id.banner_xxl_right_logo);
        Bitmap adLogo = nativeAdData.getAdLogo();
        if (adLogo != null) {
            adlog.setImageBitmap(adLogo);
        } else {
            // The image layout falls back to the bundled logo when the SDK gives none; the video
            // layout does not.
            adlog.setImageResource(R.mipmap.umeng_ad_logo);
        }

        ImageView imageView = adContainer.findViewById(R.id.image_left);
        TextView tv1 = adContainer.findViewById(R.id.tv_1);
        TextView tv2 = adContainer.findViewById(R.id.tv_2);

        String url = filterImage();
        // With no usable URL the ImageView keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            aQuery.id(imageView).image(url);
            Logger.i(TAG, "image url:" + url);
        }

        String title = nativeAdData.getTitle();
        // A null or empty title becomes empty text.
        tv1.setText(TextUtils.isEmpty(title) ? "" : title);
        String desc = nativeAdData.getDesc();
        tv2.setText(TextUtils.isEmpty(desc) ? "" : desc);

        // Clearing first means a second render replaces the earlier layout instead of stacking a
        // new one on it.
        removeAllViews();
        this.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Registered only after the layout is attached to this container.
        nativeAdData.registerView(this, this);
    }

    private void renderVideo() {
        RelativeLayout adContainer = (RelativeLayout) View.inflate(context, R.layout.bannerxxl_vivoxxl_video_layout, null);
        ImageView adlog = adContainer.findViewById(R.id.banner_xxl_right_logo);
        Bitmap adLogo = nativeAdData.getAdLogo();
        if (adLogo != null) {
            adlog.setImageBitmap(adLogo);
        }

        // The video layout reuses the image_left id, here for a NativeVideoView.
        NativeVideoView videoView = adContainer.findViewById(R.id.image_left);
        videoView.setVisibility(View.VISIBLE);
        TextView tv1 = adContainer.findViewById(R.id.tv_1);
        TextView tv2 = adContainer.findViewById(R.id.tv_2);

        String title = nativeAdData.getTitle();
        tv1.setText(TextUtils.isEmpty(title) ? "" : title);
        String desc = nativeAdData.getDesc();
        tv2.setText(TextUtils.isEmpty(desc) ? "" : desc);

        removeAllViews();
        this.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The video view is registered, then started, then given this as media listener, so
        // playback errors reach onVideoError.
        nativeAdData.registerView(this, this, videoView);
        videoView.start();
        videoView.setMediaListener(this);
    }

    /**
     * Returns the first non-empty image URL, else the icon URL. For ["", "b"] it gives "b"; for
     * null, an empty list or all-empty entries it gives getIconUrl(), which may itself be empty.
     */
    private String filterImage() {
        List<String> imgUrl = nativeAdData.getImgUrl();
        if (imgUrl != null && !imgUrl.isEmpty()) {
            for (String url : imgUrl) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return nativeAdData.getIconUrl();
    }

    @Override
    public void destroy() {
        try {
            // The flag is raised first so any later renderAd returns at once.
            destroyed = true;
            bannerXXLListener = null;
            context = null;
            removeAllViews();
        } catch (Exception e) {
            // Failures during teardown are only logged.
            Logger.e(TAG, "destroy ad exception");
        }
    }

    /////////////////////////////NativeAdListener//////////////////////////////

    @Override
    public void onADLoaded(List<NativeResponse> adList) {
        // Any exception while rendering, such as a failed inflate or a missing view, is reported
        // as RENDER_AD_FAILED.
        try {
            // A null or empty list counts as no ad data, the same as a null first element.
            if (adList == null || adList.isEmpty()) {
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            nativeAdData = adList.get(0);
            if (nativeAdData == null) {
                if (bannerXXLListener != null) {
                    bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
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
    public void onNoAD(AdError adError) {
        if (bannerXXLListener != null) {
            // The SDK's own code and message are passed on unchanged.
            bannerXXLListener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onClick(NativeResponse adData) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(NativeResponse adData) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    /////////////////////////////MediaListener//////////////////////////////

    @Override
    public void onVideoStart() {
    }

    /**
     * Playback progress events are ignored; only onVideoError reaches the listener.
     */
    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(VivoAdError error) {
        // Reported through onAdFailed even though onAdLoaded was already sent for this ad.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdFailed(error.getCode(), error.getMsg());
        }
    }

    @Override
    public void onVideoCached() {
    }
}
