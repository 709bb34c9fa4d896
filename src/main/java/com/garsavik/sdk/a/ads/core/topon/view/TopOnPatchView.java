/*
 * Loads a TopOn native ad through ATNative and renders it inside this ATNativeAdView, reporting
 * results to a PatchAdListener. request() sends the size, ad type and tag-list extras and starts
 * the load. When the load succeeds, onNativeAdLoaded stores the NativeAd and calls renderAd.
 * renderAd uses the SDK's express rendering, or self-renders through a SimpleMediaViewRender with
 * an image or video, a logo and click bindings. Impression callbacks feed AdImpAnalyticsTool and
 * the listener, click callbacks reach the listener, and destroy() stops rendering and releases the
 * render and the native ad.
 */
package com.garsavik.sdk.a.ads.core.topon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.patch.view.PatchAdListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.image.BImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnPatchView extends ATNativeAdView
        implements IAdView, ATNativeNetworkListener, ATNativeEventListener {
    public static final String AD_TYPE = "Patch";

    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected boolean destroyed = false;
    /**
     * Read once from a dimension resource and passed only to the image layout, not the video
     * layout.
     */
    protected final int cornerRadios;
    protected MediaViewRender mediaViewRender;
    /**
     * The varargs tags go into the request extras unchanged; the array is empty when no tags are
     * given.
     */
    private final String[] tagList;
    protected int adWidth, adHeight;
    protected PatchAdListener patchAdListener;
    protected ATNative topOnLoader;
    /**
     * Set in onNativeAdLoaded. renderAd uses it without a null check, so it must run only after a
     * successful load.
     */
    protected NativeAd topOnNativeAd;
    private String placementId;

    public TopOnPatchView(@NonNull Context context,
                          String adnName,
                          String placementId,
                          int adWidth,
                          int adHeight,
                          PatchAdListener patchAdListener,
                          String ... tagList) {
        super(context);
        cornerRadios = context.getResources().getDimensionPixelOffset(R.dimen.bads_vsmall_patch_corner_radios);
        this.context = context;
        this.patchAdListener = patchAdListener;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.tagList = tagList;
        this.placementId = placementId;
        ToponInitManager.updateCustomMap(context.getApplicationContext());
        // The loader is created up front with this view as its network listener, so request() only
        // has to add extras and start the request.
        topOnLoader = new ATNative(context, placementId, this);
    }

    @Override
    public void request() {
        // Any exception while building the extras or starting the request is reported as an
        // UNKNOWN_ERROR failure instead of being thrown.
        try {
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", adWidth);
            localExtra.put("key_height", adHeight);
            localExtra.put(BlhConfigAdapter.CUSTOM_KEY_NATIVE_AD_TYPE, AD_TYPE);
            localExtra.put(BlhConfigAdapter.CUSTOM_KEY_BLH_APP_TAG_LIST, tagList);
            localExtra.put("KS_NATIVE_AD_SOURCE_LOGO_TYPE", 1);
            topOnLoader.setLocalExtra(localExtra);
            topOnLoader.makeAdRequest();
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
            }
            Logger.e(TAG, "load ad exception");
        }
    }

    @Override
    public void onNativeAdLoaded() {
        try {
            // A load that finishes after destroy() is ignored.
            if (destroyed) {
                return;
            }
            // Any exception during rendering is caught below and reported as RENDER_AD_FAILED.
            topOnNativeAd = topOnLoader.getNativeAd();
            topOnNativeAd.setNativeEventListener(this);
            if (topOnNativeAd == null) {
                Logger.e(TAG, "topon ad null");
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            renderAd();
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        if (patchAdListener != null) {
            // The SDK's error code string is passed as the message, with the NO_AD_DATA code.
            patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), adError.getCode());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        // Loaded is reported before rendering, so a self-render that then fails produces both a
        // loaded and a failed callback.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdLoaded();
        }
        // The listener is set again so that a direct call to renderAd also routes impression and
        // click events to this view.
        topOnNativeAd.setNativeEventListener(this);
        // Earlier content is cleared, so a repeated render replaces the old views rather than
        // adding to them.
        removeAllViews();
        ATNativePrepareExInfo prepareExInfo = new ATNativePrepareExInfo();
        // Express ads are rendered by the SDK into this view with no custom view; other ads are
        // built locally by renderSelf.
        if (topOnNativeAd.isNativeExpress()) {
            renderExpress(prepareExInfo);
        } else {
            renderSelf(prepareExInfo);
        }
    }

    private void renderExpress(ATNativePrepareExInfo prepareExInfo) {
        topOnNativeAd.renderAdContainer(this, null);
        topOnNativeAd.prepare(this, prepareExInfo);
    }

    private void renderSelf(ATNativePrepareExInfo prepareExInfo) {
        // Picks an image or a video layout from the ad type; an unrecognised type, or a video
        // without a media view, reports RENDER_AD_FAILED and returns before anything is added.
        ATNativeMaterial mNativeAd = topOnNativeAd.getAdMaterial();
        String imageMode = mNativeAd.getAdType();
        mediaViewRender = new SimpleMediaViewRender();
        Logger.i(TAG, "imageMode:" + imageMode);
        // Type "2" falls back to the main image URL when the list is null or empty, and a size of
        // zero or less defaults to 160 by 90 per side; for example, 0 by 0 becomes 160 by 90. The
        // image layout is rounded with cornerRadios.
        if ("2".equals(imageMode)) {
            List<String> imgList = mNativeAd.getImageUrlList();
            if (imgList == null || imgList.isEmpty()) {
                imgList = new ArrayList<>();
                imgList.add(mNativeAd.getMainImageUrl());
            }
            int imageWidth = mNativeAd.getMainImageWidth();
            int imageHeight = mNativeAd.getMainImageHeight();
            if (imageWidth <= 0) {
                imageWidth = 160;
            }
            if (imageHeight <= 0) {
                imageHeight = 90;
            }
            mediaViewRender.image(context, imgList, imageWidth, imageHeight, adHeight,
                    2, cornerRadios, false);
        } else if ("1".equals(imageMode)) {
            if (mNativeAd.getAdMediaView() == null) {
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
                return;
            }
            int videoWidth = mNativeAd.getVideoWidth();
            int videoHeight = mNativeAd.getVideoHeight();
            if (videoWidth <= 0) {
                videoWidth = 160;
            }
            if (videoHeight <= 0) {
                videoHeight = 90;
            }
            mediaViewRender.video(context, mNativeAd.getAdMediaView(), videoWidth, videoHeight, adHeight, 2);
        } else {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            return;
        }
        ViewGroup itemView = mediaViewRender.getView();
        // The item is styled and added to this view before it is bound, and the SDK is given it as
        // the parent view.
        itemView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
        itemView.setId(R.id.bads_view_render_id_ad_layout);
        addView(itemView);
        prepareExInfo.setParentView(itemView);
        View adLogo = renderLogoView(mNativeAd);
        if (adLogo != null) {
            prepareExInfo.setAdLogoView(adLogo);
            itemView.addView(adLogo);
        }
        // These lookups rely on the render's ids; an id the render lacks gives null to the prepare
        // info.
        prepareExInfo.setMainImageView(itemView.findViewById(R.id.bads_view_render_id_ad_img1));
        prepareExInfo.setTitleView(itemView.findViewById(R.id.bads_view_render_id_ad_title));
        prepareExInfo.setDescView(itemView.findViewById(R.id.bads_view_render_id_ad_desc));
        prepareExInfo.setClickViewList(Collections.singletonList(itemView));

        // The SDK gets the container and then the bindings; image loading starts only after both
        // calls.
        topOnNativeAd.renderAdContainer(this, itemView);
        topOnNativeAd.prepare(this, prepareExInfo);
        mediaViewRender.startLoadImage();
    }

    /**
     * Builds the same 20dp bottom-right logo zone as the banner. The source is the SDK's logo
     * view, then the ad-choice icon URL, then the logo bitmap, and the result is null when none
     * exists. Unlike the banner, the child here is sized to the full logo square.
     */
    protected View renderLogoView(ATNativeMaterial mNativeAd) {
        FrameLayout logoZone = new FrameLayout(context);
        logoZone.setId(R.id.bads_gm_native_id_ad_logo);
        int logoSize = CommonUtil.dp2px(context, 20f);
        FrameLayout.LayoutParams logoZoneLp = new LayoutParams(CommonUtil.dp2px(context, 20f),
                CommonUtil.dp2px(context, 20f));
        logoZoneLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        logoZoneLp.rightMargin = 0;
        logoZoneLp.bottomMargin = 0;
        logoZone.setLayoutParams(logoZoneLp);
        logoZone.setPadding(0, 0, 0, 0);
        // 有logo view时直接使用view，否则使用图片地址或bitmap
        View adLogoView = mNativeAd.getAdLogoView();
        LayoutParams imageViewLp = new LayoutParams(logoSize, logoSize);
        imageViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (adLogoView != null) {
            logoZone.addView(adLogoView, imageViewLp);
        } else {
            ImageView adLogoImageView = new ImageView(context);
            String adLogoUrl = mNativeAd.getAdChoiceIconUrl();
            if (!TextUtils.isEmpty(adLogoUrl)) {
                BImageLoader.with(context).load(adLogoUrl).override(logoSize, logoSize).into(adLogoImageView);
            } else {
                Bitmap bitmap = mNativeAd.getAdLogo();
                if (bitmap == null) {
                    return null;
                }
                adLogoImageView.setImageBitmap(bitmap);
            }
            logoZone.addView(adLogoImageView, imageViewLp);
        }
        return logoZone;
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        Logger.i(TAG, "onAdShow");
        // The eCPM multiplied by 100 is the revenue for both analytics calls; for example, an eCPM
        // of 0.8 gives 80.0. The load event is recorded here as well.
        double adRevenueRmb = atAdInfo.getEcpm() * 100.0;
        AdImpAnalyticsTool adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        adImpAnalyticsTool.analyticsAdLoad(NetworkType.NetworkTopOn, placementId, adRevenueRmb);
        adImpAnalyticsTool.analyticsAdShow(adRevenueRmb, "topon");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        Logger.i(TAG, "onAdClick");
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        // Video start and end are only logged, and progress is ignored; none of them reaches the
        // listener.
        Logger.i(TAG, "onVideoStart");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        Logger.i(TAG, "onVideoPause");
    }

    /**
     * 对象销毁
     */
    @Override
    public void destroy() {
        // The listener is cleared first, so no callbacks reach the caller while the views, render
        // and native ad are released; any exception is only logged.
        try {
            destroyed = true;
            patchAdListener = null;
            removeAllViews();
            if (mediaViewRender != null) {
                mediaViewRender.destroyView();
            }
            if (topOnNativeAd != null) {
                topOnNativeAd.destory();
            }
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }
}
