/*
 * Loads one native ad through KsLoadManager and lays it out inside this RelativeLayout as a
 * banner. The constructor fixes the view size, gets the shared load manager and builds a scene
 * that asks for one ad. request() calls loadNativeAd on the calling thread, and onNativeAdLoad
 * keeps the first ad and calls renderAd(). renderAd() picks a video or image layout by material
 * type, adds the view with a logo, registers this layout for clicks, and only then reports
 * onAdLoaded. Callbacks run on whatever thread the SDK uses. destroy() clears the listener,
 * context, children and SDK references right away.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;

import java.util.Collections;
import java.util.List;

public class KSXXLBannerView extends RelativeLayout implements IAdView, KsLoadManager.NativeAdListener, 
        KsNativeAd.AdInteractionListener {

    protected  static final String TAG = "KSXXLBannerView";

    protected Activity context;
    protected KsLoadManager ksLoadManager;
    protected KsNativeAd ksNativeAd;
    protected KsScene ksScene;

    /**
     * This is rebuilt on each renderAd() call that reaches a supported material type. The logo and
     * the view that gets added come from it.
     */
    protected BannerViewRender bannerViewRender;
    protected BannerXXLListener bannerXXLListener;
    protected int bannerWidth;
    protected int bannerHeight;

    /**
     * Only renderAd() checks this flag. The other callbacks rely instead on destroy() having
     * nulled the listener and context.
     */
    protected boolean destroyed = false;

    //API
    public KsNativeAd getAdData() {
        return ksNativeAd;
    }

    public KSXXLBannerView(Activity context, String appId, String posId, int width, int height,
                           BannerXXLListener listener) {
        super(context);
        this.context = context;
        this.bannerWidth = width;
        this.bannerHeight = height;
        this.bannerXXLListener = listener;
        // The layout is fixed at the same pixel width and height that are later passed to the
        // renderer's size().
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        ksLoadManager = KSAdManagerHolder.getInstance(context, appId);
        NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
        nativeAdExtraData.setShowLiveStatus(1);
        nativeAdExtraData.setShowLiveStyle(1);
        // Long.parseLong throws NumberFormatException for a non-numeric posId, and that exception
        // leaves the constructor uncaught.
        ksScene = new KsScene.Builder(Long.parseLong(posId))
                .setNativeAdExtraData(nativeAdExtraData).adNum(1)
                .build();
    }

    @Override
    public void request() {
        // Only exceptions thrown at once are caught here. Load errors reported by the SDK arrive
        // through onError.
        try {
            Logger.i(TAG, "ksxxl start loading");
            ksLoadManager.loadNativeAd(ksScene,this);
        } catch (Exception e){
            if(bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                        "load ks ad" + " exception");
            }
        }
    }

    @Override
    public void destroy() {
        // Once this has run, renderAd() returns early, onAdClicked stops at the null context, and
        // the other callbacks find no listener.
        destroyed = true;
        bannerXXLListener = null;
        context = null;

        KSXXLBannerView.this.removeAllViews();

        ksLoadManager = null;
        ksScene = null;
        ksNativeAd = null;
    }

    @Override
    public void onError(int code, String msg) {
        if(bannerXXLListener != null){
            bannerXXLListener.onAdFailed(code, msg);
        }
        Logger.e(TAG, "ksxxl load error" + msg);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
        // A null or empty list is reported as NO_AD_DATA and nothing is rendered.
        if(adList == null || adList.isEmpty()) {
            Logger.e(TAG, "ksxxl list empty");
            if(bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // The scene requests adNum(1), and only the first entry is used. A null entry is reported
        // as NO_AD_DATA.
        ksNativeAd = adList.get(0);
        if(ksNativeAd == null){
            Logger.e(TAG, "ksxxl ad null");
            if(bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception thrown while rendering is reported as RENDER_AD_FAILED, so it does not
        // propagate into the SDK callback.
        try {
            renderAd();
        } catch (Exception e){
            Logger.e(TAG, "ksxxl 渲染失败，发生异常");
            if(bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void renderAd() {
	    if(destroyed){
	        return;
        }
        // Old children are cleared before the type is checked. An unsupported type or a missing
        // image therefore leaves the banner empty.
        KSXXLBannerView.this.removeAllViews();

        int materialType = ksNativeAd.getMaterialType();
        switch (materialType) {
            // video material
            case 1:
            case 8:
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                        .dataFlowAutoStart(true)
                        .videoSoundEnable(false)
                        .noCache()
                        .build();
                View videoView = ksNativeAd.getVideoView(context, playConfig);
                // The video is laid out from the ad's own video width and height at bannerHeight.
                // The description and the action label are shown as text.
                bannerViewRender = new SimpleBannerViewRender()
                        .size(bannerWidth, bannerHeight)
                        .video(context, videoView, ksNativeAd.getVideoWidth(), ksNativeAd.getVideoHeight(),
                                bannerHeight, 2)
                        .text(context,
                                ksNativeAd.getAdDescription(),
                                ksNativeAd.getActionDescription());
                break;

            // image material
            case 2:
            case 3:
            case 5:
                // An image list that is null or empty, or an image with an empty URL, is reported
                // as RENDER_AD_FAILED, and no view is added.
                KsImage adImage = filterOneImage();
                if(adImage == null || TextUtils.isEmpty(adImage.getImageUrl())){
                    if(bannerXXLListener != null){
                        bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "image is null");
                    }
                    return;
                }
                bannerViewRender = new SimpleBannerViewRender()
                        .size(bannerWidth, bannerHeight)
                        .image(context, Collections.singletonList(adImage.getImageUrl()),
                                adImage.getWidth(), adImage.getHeight(),
                                bannerHeight, 2, 0)
                        .text(context,
                                ksNativeAd.getAdDescription(),
                                ksNativeAd.getActionDescription());
                break;
            // Any material type other than 1, 8, 2, 3 or 5 reports RENDER_AD_FAILED and returns
            // before anything is added or registered.
            default:
                if(bannerXXLListener != null){
                    bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的素材类型");
                }
                return;
        }

        // The source logo is placed bottom-right, inset 10 dp on each axis.
        int bannerImgLogoMarginX = CommonUtil.dp2px(context, 10);
        int bannerVideoLogoMarginY = CommonUtil.dp2px(context, 10);
        bannerViewRender.logo(ksNativeAd.getAdSourceLogoUrl(1),
                bannerImgLogoMarginX, bannerVideoLogoMarginY, Gravity.BOTTOM | Gravity.RIGHT);

        addView(bannerViewRender.getView());

        // This whole layout is the one clickable view. Clicks and shows come back to onAdClicked
        // and onAdShow on this object.
        ksNativeAd.registerViewForInteraction(context, this, Collections.<View>singletonList(this),this);
        // Sent only after a supported material type has been rendered and registered.
        if(bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }
    }

    /**
     * Returns the first image of the current ad, or null when the list is null or empty. It reads
     * ksNativeAd, so it needs a loaded ad.
     */
    public KsImage filterOneImage(){
        List<KsImage> ksImages = ksNativeAd.getImageList();
        if (ksImages == null || ksImages.isEmpty()) {
            return null;
        }
        return ksImages.get(0);
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
	    // A null context means destroy() has run, so this returns before the toast and the
	    // listener are reached.
	    if(context == null){
            return;
        }
        // interaction type 1: app download
        if (ksNativeAd.getInteractionType() == 1) {
            // The toast appears only for interaction type 1. The listener is told about the click
            // whatever the type.
            ToastUtils.makeTextShort(context, "开始下载：" + ksNativeAd.getAppName());
        }
        if(bannerXXLListener != null){
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if(bannerXXLListener != null){
            bannerXXLListener.onAdShow();
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }
}
