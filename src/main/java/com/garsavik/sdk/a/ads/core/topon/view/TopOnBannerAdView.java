/*
 * Wraps a TopOn ATBannerView in a FrameLayout and reports its lifecycle to a BannerXXLListener.
 * The constructor sets the banner's size and style extras and installs a custom render, so the SDK
 * hands native material to renderXXL, which draws it with a SimpleBannerViewRender. request()
 * starts the load, and the SDK's onBannerLoaded callback leads to renderAd(), which moves the
 * banner view into this container. Each impression is sent to AdImpAnalyticsTool before onAdShow
 * is called. destroy() sets the flag that renderAd checks, detaches the SDK listener and drops the
 * banner, listener and activity references, so the instance cannot be reused afterwards.
 */
package com.garsavik.sdk.a.ads.core.topon.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.image.BImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnBannerAdView extends FrameLayout implements IAdView, ATBannerListener {
    public static final String AD_TYPE = "Banner";
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Activity context;
    /**
     * Only destroy() sets this; renderAd returns at once when it is true, so a load that arrives
     * late adds no views.
     */
    protected boolean destroyed = false;
    protected int creativeBtnStyle = 0;
    /**
     * renderXXL creates a new render on each call and stores it here, so destroy() can release the
     * last rendered view; it stays null until the SDK asks for a custom render.
     */
    protected BannerViewRender bannerViewRender;
    /**
     * destroy() sets this to null, after which renderAd reports RENDER_AD_FAILED instead of adding
     * a view.
     */
    protected ATBannerView topOnBannerView;
    protected BannerXXLListener bannerXXLListener;
    /**
     * The sizes go to the SDK as key_width and key_height, to the render's size(), and as the
     * height limit for the image or video layout.
     */
    protected int bannerWidth, bannerHeight;
    protected String placementId;

    public TopOnBannerAdView(@NonNull Activity context,
                             String adnName,
                             String placementId,
                             int bannerWidth,
                             int bannerHeight,
                             int creativeBtnStyle,
                             BannerXXLListener bannerXXLListener) {
        super(context);
        this.creativeBtnStyle = creativeBtnStyle;
        this.context = context;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerXXLListener = bannerXXLListener;
        ToponInitManager.updateCustomMap(context.getApplicationContext());
        topOnBannerView = new ATBannerView(context);
        topOnBannerView.setBannerAdListener(this);
        this.placementId = placementId;
        topOnBannerView.setPlacementId(this.placementId);

        // The extras carry the requested size, the creative button style and a logo-type flag of 1
        // to the SDK; they are set here, before request() can call loadAd.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", bannerWidth);
        localExtra.put("key_height", bannerHeight);
        localExtra.put(BlhConfigAdapter.CUSTOM_KEY_CREATIVE_BTN_STYLE, creativeBtnStyle);
        localExtra.put("KS_NATIVE_AD_SOURCE_LOGO_TYPE", 1);
        topOnBannerView.setLocalExtra(localExtra);
        // The SDK receives the view that renderXXL builds; renderXXL returns null for missing
        // info, an unrecognised ad type or a video without a media view.
        topOnBannerView.setNativeAdCustomRender(new ATNativeAdCustomRender() {
            @Override
            public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo) {
                return renderXXL(atNativeAdInfo, atAdInfo);
            }
        });
    }

    @Override
    public void request() {
        // Must run before destroy(), which sets topOnBannerView to null.
        topOnBannerView.loadAd();
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        View convertView = topOnBannerView;
        if (convertView == null) {
            if (bannerXXLListener != null) {
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "adView is null!");
            }
            return;
        }
        // An attached view cannot be added to a second parent, so the old parent is emptied first;
        // this removes every child of that parent, not just the banner.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // onAdLoaded is sent before the banner view is added to this container below.
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }

        this.removeAllViews();
        this.addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBannerLoaded() {
        try {
            // Rendering is skipped when the host activity is already destroyed. Any exception is
            // logged and reported through MobclickAgent instead of being thrown back into the SDK
            // callback, and a failure while reporting is only logged.
            if (context.isDestroyed()) {
                return;
            }
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "onBannerLoaded exception");
            try {
                MobclickAgent.reportError(BaseApplication.getContext(), e);
            } catch (Exception e2) {
                Logger.e(TAG, "report error exception");
            }
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        if (bannerXXLListener != null) {
            // The SDK's error code string is passed as the message, with the NO_AD_DATA code.
            bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), adError.getCode());
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdClick();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        // The eCPM multiplied by 100 is the revenue for both analytics calls; for example, an eCPM
        // of 1.5 gives 150.0. The load event is also recorded here, at show time.
        double adRevenueRmb = atAdInfo.getEcpm() * 100.0;
        AdImpAnalyticsTool adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        adImpAnalyticsTool.analyticsAdLoad(NetworkType.NetworkTopOn, placementId, adRevenueRmb);
        adImpAnalyticsTool.analyticsAdShow(adRevenueRmb, "topon");
        if (bannerXXLListener != null) {
            bannerXXLListener.onAdShow();
        }
    }

    /**
     * Close and auto-refresh events are ignored, and the listener is not told of them.
     */
    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }

    @Override
    public void destroy() {
        try {
            // The flag is set first, so renderAd stops even if a later step throws. The SDK
            // listener is removed before the banner is destroyed, so this view gets no more banner
            // callbacks.
            destroyed = true;
            if (topOnBannerView != null) {
                topOnBannerView.setBannerAdListener(null);
                topOnBannerView.destroy();
            }
            bannerXXLListener = null;
            this.removeAllViews();
            if (bannerViewRender != null) {
                bannerViewRender.destroyView();
            }
            topOnBannerView = null;
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }

    /**
     * Builds the custom view for one native ad. The ad type picks an image or a video layout, the
     * SDK's missing sizes are filled with defaults, the logo is added and the views are bound to
     * the ad through AdPrepareInfo. The ad's video is muted before any layout is built.
     */
    private View renderXXL(ATNativeAdInfo atNativeAd, ATAdInfo atAdInfo) {
        if (atNativeAd == null) {
            return null;
        }
        IATThirdPartyMaterial mNativeAd = atNativeAd.getAdMaterial();
        atNativeAd.getAdController().setVideoMute(true);
        String imageMode = mNativeAd.getAdType();
        // A new render replaces the previous one, and the title and description are set before the
        // media.
        bannerViewRender = new SimpleBannerViewRender();
        bannerViewRender.size(bannerWidth, bannerHeight);
        bannerViewRender.text(context, mNativeAd.getTitle(), mNativeAd.getDescriptionText());
        Logger.i(TAG, "imageMode:" + imageMode);
        // Type "2" uses the image URL list and falls back to a one-item list of the main image URL
        // when the list is null or empty. A size of zero or less defaults to 160 by 90 per side;
        // for example, width 0 and height 720 become 160 by 720. The render returned by image()
        // replaces the field.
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
            bannerViewRender = bannerViewRender.image(context, imgList, imageWidth, imageHeight, bannerHeight, 2, 0);
        } else if ("1".equals(imageMode)) {
            // Type "1" needs the SDK's media view and returns null without it; the video size uses
            // the same 160 by 90 defaults.
            if (mNativeAd.getAdMediaView() == null) {
                return null;
            }
            int videoWidth = mNativeAd.getVideoWidth();
            int videoHeight = mNativeAd.getVideoHeight();
            if (videoWidth <= 0) {
                videoWidth = 160;
            }
            if (videoHeight <= 0) {
                videoHeight = 90;
            }
            bannerViewRender.size(bannerWidth, bannerHeight)
                    .video(context, mNativeAd.getAdMediaView(), videoWidth, videoHeight, bannerHeight, 2);
        } else {
            return null;
        }
        ViewGroup itemView = bannerViewRender.getView();
        // findViewById below searches inside this view by the render's ids for img1, title and
        // desc; an id the render lacks gives null to the prepare info.
        itemView.setId(R.id.bads_view_render_id_ad_layout);
        ATNativeAdInfo.AdPrepareInfo adPrepareInfo = new ATNativeAdInfo.AdPrepareInfo();
        adPrepareInfo.setParentView(itemView);
        // The logo is optional: when renderLogoView returns null, neither the prepare info nor the
        // layout gets a logo.
        View adLogo = renderLogoView(mNativeAd);
        if (adLogo != null) {
            adPrepareInfo.setAdLogoView(adLogo);
            itemView.addView(adLogo);
        }
        adPrepareInfo.setMainImageView(itemView.findViewById(R.id.bads_view_render_id_ad_img1));
        adPrepareInfo.setTitleView(itemView.findViewById(R.id.bads_view_render_id_ad_title));
        adPrepareInfo.setDescView(itemView.findViewById(R.id.bads_view_render_id_ad_desc));
        // The whole item view is the one click area.
        adPrepareInfo.setClickViewList(Collections.singletonList(itemView));
        // 这里直接设置一个不显示的View，不使用topOn底部的关闭按钮
        adPrepareInfo.setCloseView(new TextView(context));
        atNativeAd.prepare(adPrepareInfo);
        return itemView;
    }

    /**
     * Builds a 20dp square zone anchored to the bottom right. It uses the SDK's own logo view when
     * there is one; otherwise it loads the ad-choice icon URL scaled to the zone, and if there is
     * no URL it uses the logo bitmap. It returns null when none of the three exists.
     */
    protected View renderLogoView(IATThirdPartyMaterial mNativeAd) {
        FrameLayout logoZone = new FrameLayout(context);
        logoZone.setId(R.id.bads_gm_native_id_ad_logo);
        int logoSize = CommonUtil.dp2px(context, 20f);
        FrameLayout.LayoutParams logoZoneLp = new LayoutParams(logoSize, logoSize);
        logoZoneLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        logoZoneLp.rightMargin = 0;
        logoZoneLp.bottomMargin = 0;
        logoZone.setLayoutParams(logoZoneLp);
        logoZone.setPadding(0, 0, 0, 0);
        // 有logo view时直接使用view，否则使用图片地址或bitmap
        View adLogoView = mNativeAd.getAdLogoView();
        // The logo fills the zone's width and wraps its height, anchored to the bottom right.
        LayoutParams imageViewLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        imageViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (adLogoView != null) {
            logoZone.addView(adLogoView, imageViewLp);
        } else {
            ImageView adLogoImageView = new ImageView(context);
            String adLogoUrl = mNativeAd.getAdChoiceIconUrl();
            if (!TextUtils.isEmpty(adLogoUrl)) {
                BImageLoader.with(context).load(adLogoUrl).override(logoSize, logoSize)
                        .into(adLogoImageView);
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
}
