/*
 * Loads one banner ad per request through the TTAdSdk mediation loader and shows it inside this
 * FrameLayout. request() builds the ad slot, the SDK calls back onNativeExpressAdLoad or onError,
 * and renderAd() swaps in the ad's express view. When a network returns a native ad, the SDK calls
 * renderGmXXL, which builds a banner through a BannerViewRender and binds the ad fields to it.
 * Every outcome goes to the BannerXXLListener, and each show's eCPM is recorded by the shared
 * AdImpAnalyticsTool. After destroy() the listener is dropped and later renders are skipped.
 */
package com.garsavik.sdk.a.ads.core.gm.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A view that is its own load listener and its own interaction listener, so every SDK callback
 * arrives as a method on this object and reports through bannerXXLListener.
 */
public class GroMoreBannerAdView extends FrameLayout implements IAdView, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    protected String TAG = this.getClass().getSimpleName();
    protected Context context;
    protected String placementId;
    protected int creativeBtnStyle = 0;
    /**
     * Set by destroy() and checked by renderAd(), so a load that finishes after destroy adds no
     * views.
     */
    protected boolean destroyed = false;

    /**
     * The first ad from the last load that returned any ads; renderAd, onAdShow and destroy all
     * read it.
     */
    protected TTNativeExpressAd gmBannerAd;
    /**
     * Set only when the SDK asks renderGmXXL to turn a native ad into a banner; destroy() releases
     * its view.
     */
    protected BannerViewRender bannerViewRender;
    protected BannerXXLListener bannerXXLListener;
    protected final TTAdNative ttAdNative;
    protected final AdImpAnalyticsTool adImpAnalyticsTool;
    /**
     * Width and height are pixel values: the image size is passed as is, and the express view size
     * is passed after px2dp conversion.
     */
    protected int bannerWidth;
    protected int bannerHeight;

    public final static String AD_TYPE = "Banner";

    public GroMoreBannerAdView(Context context,
                               String appId, String placementId,
                               int bannerWidth, int bannerHeight, int creativeBtnStyle,
                               BannerXXLListener bannerXXLListener) {
        super(context);
        this.placementId = placementId;
        this.creativeBtnStyle = creativeBtnStyle;
        this.context = context;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerXXLListener = bannerXXLListener;
        adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        // SDK initialisation runs before createAdNative is called on the shared ad manager.
        GMSdkManager.init(context.getApplicationContext(), appId);
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }


    @Override
    public void request() {
        // One ad is requested, with close button off, sound muted and bid notification on; the
        // analytics tool and button style ride along as extra objects for the mediation adapters.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .setExpressViewAcceptedSize(CommonUtil.px2dp(context, bannerWidth), CommonUtil.px2dp(context, bannerHeight)) //期望模板广告view的大小
                .setAdCount(1) //广告数量设置
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMediationNativeToBannerListener(
                                        new MediationNativeToBannerListener() {
                                            @Nullable
                                            @Override
                                            public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo iNativeAdInfo) {
                                                // Called by the SDK with a native ad to show as a
                                                // banner; the returned container is what the SDK
                                                // displays.
                                                return renderGmXXL(iNativeAdInfo);
                                            }
                                        })
                                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL, adImpAnalyticsTool)
                                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_CREATIVE_BTN_STYLE, creativeBtnStyle)
                                .setAllowShowCloseBtn(false)
                                .setMuted(true)
                                .setBidNotify(true)
                                .build()
                ).build();

        // Results come back on this object through onNativeExpressAdLoad or onError.
        ttAdNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        if (bannerXXLListener != null) {
            // Load failures from the SDK, render failures and an empty load all end here.
            bannerXXLListener.onAdFailed(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null list leaves gmBannerAd as it was, so an ad from an earlier load is
        // rendered again; with none, NO_AD_DATA is reported.
        if (ads != null && !ads.isEmpty()) {
            gmBannerAd = ads.get(0);
        }
        if (gmBannerAd != null) {
            renderAd();
        } else {
            onError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        // For native ads this view holds the container that renderGmXXL built.
        final View adView = gmBannerAd.getExpressAdView();
        if (adView == null) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "adView is null!");
            }
            return;
        }

        if (bannerXXLListener != null) {
            // onAdLoaded is sent before the view is attached, and only when the ad has a view to
            // show.
            bannerXXLListener.onAdLoaded();
        }
        //设置广告互动监听回调
        gmBannerAd.setExpressInteractionListener(this);
        // Any earlier ad's view is removed so only one ad fills the banner.
        this.removeAllViews();
        this.addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        try {
            // The flag is set first so a render that runs during or after teardown returns early;
            // any exception is only logged.
            destroyed = true;
            bannerXXLListener = null;
            removeAllViews();
            if (bannerViewRender != null) {
                bannerViewRender.destroyView();
            }
            if (gmBannerAd != null) {
                gmBannerAd.destroy();
            }
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (adImpAnalyticsTool != null) {
            // Records the eCPM that mediation reports for the ad that was shown.
            adImpAnalyticsTool.analyticsAdShow(gmBannerAd.getMediationManager().getShowEcpm());
        }
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is reported to the listener as an ad failure, using the SDK's code and
        // message.
        onError(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }

    /**
     * Builds a banner from a native ad: size and text first, then media by image mode, then the
     * action button, a logo slot and the binding. Runs inside the SDK callback, so a null ad or an
     * unknown mode throws out of it. The context must be an Activity, because registerView casts
     * it.
     */
    private View renderGmXXL(IMediationNativeAdInfo gmNativeAdInfo) {
        if (gmNativeAdInfo == null) {
            throw new RuntimeException("gmNativeAdInfo is null");
        }

        final int imageMode = gmNativeAdInfo.getAdImageMode();
        // BANNER
        bannerViewRender = new SimpleBannerViewRender();
        bannerViewRender.size(bannerWidth, bannerHeight);
        bannerViewRender.text(context, gmNativeAdInfo.getTitle(), gmNativeAdInfo.getDescription());

        // image / video
        Logger.i(TAG, "imageMode:" + imageMode);
        // Modes 2 to 4 and 16 show images, and modes 5 and 15 show a video container. The 160 and
        // 90 arguments are swapped to 90 and 160 for modes 15 and 16.
        switch (imageMode) {
            case 2:
            case 3:
            case 4: {
                List<String> imageList = filterImageUrl(gmNativeAdInfo);
                if (imageList != null && !imageList.isEmpty()) {
                    // image() returns the render to use from here on, so it replaces
                    // bannerViewRender; with no usable URL the banner keeps only its text.
                    bannerViewRender = bannerViewRender.image(context, imageList, 160, 90, bannerHeight, 2, 0);
                }
                break;
            }
            case 5: {
                FrameLayout videoLayout = new FrameLayout(context);
                // resId
                videoLayout.setId(R.id.bads_gm_native_id_media_view);
                bannerViewRender.size(bannerWidth, bannerHeight)
                        .video(context, videoLayout, 160, 90, bannerHeight, 2);
                break;
            }
            case 15: { // 竖版视频
                FrameLayout videoLayout = new FrameLayout(context);
                // resId
                videoLayout.setId(R.id.bads_gm_native_id_media_view);
                bannerViewRender.size(bannerWidth, bannerHeight)
                        .video(context, videoLayout, 90, 160, bannerHeight, 2);
                break;
            }
            case 16: // 竖版
                List<String> imageList = filterImageUrl(gmNativeAdInfo);
                if (imageList != null && !imageList.isEmpty()) {
                    bannerViewRender = bannerViewRender.image(context, imageList, 90, 160, bannerHeight, 2, 0);
                }
                break;
            default:
                // Any mode not listed fails the native-to-banner conversion.
                throw new RuntimeException("unknown image mode");
        }

        bannerViewRender.creativeBtnStyle(creativeBtnStyle, gmNativeAdInfo.getActionText());

        ViewGroup containerView = bannerViewRender.getView();
        // add logo
        addLogoLayout(containerView);

        // Maps the render's view ids to the ad fields; the main image and the first group image
        // share the img1 view.
        final MediationViewBinder mediationViewBinder = new MediationViewBinder.Builder(R.id.bads_view_render_id_ad_layout)
                .titleId(R.id.bads_view_render_id_ad_title)
                .descriptionTextId(R.id.bads_view_render_id_ad_desc)
                .mainImageId(R.id.bads_view_render_id_ad_img1)
                .groupImage1Id(R.id.bads_view_render_id_ad_img1)
                .groupImage2Id(R.id.bads_view_render_id_ad_img2)
                .groupImage3Id(R.id.bads_view_render_id_ad_img3)
                .mediaViewIdId(R.id.bads_gm_native_id_media_view)
                .logoLayoutId(R.id.bads_gm_native_id_ad_logo)
                .build();
        // The whole container is passed as the only clickable view.
        gmNativeAdInfo.registerView((Activity) context, containerView, Collections.singletonList(containerView), null, null, mediationViewBinder);
        return containerView;
    }

    /**
     * A single image URL wins over the group list. Otherwise the empty entries are dropped: a
     * group list of ["a", "", "b"] gives ["a", "b"]. Returns null when there is no single URL and
     * no group list.
     */
    private List<String> filterImageUrl(IMediationNativeAdInfo gmNativeAdInfo) {
        List<String> imageList = null;
        String imageUrl = gmNativeAdInfo.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            List<String> groupImageList = gmNativeAdInfo.getImageList();
            if (groupImageList != null) {
                imageList = new ArrayList<>(groupImageList.size());
                for (String url : groupImageList) {
                    if (!TextUtils.isEmpty(url)) {
                        imageList.add(url);
                    }
                }
            }
        } else {
            imageList = Collections.singletonList(imageUrl);
        }
        return imageList;
    }

    protected void addLogoLayout(ViewGroup containerView) {
        FrameLayout logoContainer = new FrameLayout(context);
        logoContainer.setId(R.id.bads_gm_native_id_ad_logo);
        // A 20 by 10 dp slot pinned to the bottom-right corner; its id matches logoLayoutId in the
        // binder so the network can place its logo there.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(CommonUtil.dp2px(context, 20), CommonUtil.dp2px(context, 10));
        lParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lParams.rightMargin = 0;
        lParams.bottomMargin = 0;
        logoContainer.setPadding(0, 0, 0, 0);
        containerView.addView(logoContainer, lParams);
    }
}
