/*
 * Wraps one Baidu native response as a mediation native ad. The constructor copies title,
 * description, app info, image and video sizes, an optional bidding price, an image mode and an
 * interaction type into the base class. registerView later uses that image mode to bind a video
 * player or images into the host's template view, adds the ad logo and registers the template for
 * clicks; the SDK's exposure, click and video callbacks then forward to the base class. onResume
 * and onPause reach the video player only if bindMedia created one.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter.dto;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlhBDNativeAd extends BlhBaseNativeAd implements NativeResponse.AdInteractionListener, INativeVideoListener {

    private static final String TAG = "BlhBDNativeAd";
    /**
     * Main picture size, also kept here for the portrait test in the constructor.
     */
    protected int imageWidth;
    protected int imageHeight;
    protected NativeResponse bdNativeAd;
    /**
     * Created only by bindMedia for video modes and null otherwise, which is why onResume and
     * onPause check it.
     */
    protected XNativeView xNativeView;
    public BlhBDNativeAd(NativeResponse ad, boolean isbidding, int bidTax) {
        super(bidTax);
        this.bdNativeAd = ad;

        MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
        appInfo.setAppName(bdNativeAd.getBrandName());
        appInfo.setAuthorName(bdNativeAd.getPublisher());
        appInfo.setPermissionsUrl(bdNativeAd.getAppPermissionLink());
        appInfo.setPrivacyAgreement(bdNativeAd.getAppPrivacyLink());
        appInfo.setVersionName(ad.getAppVersion());
        setNativeAdAppInfo(appInfo);

        setTitle(bdNativeAd.getTitle());
        setDescription(bdNativeAd.getDesc());
        setActionText(bdNativeAd.getActButtonString());
        setIconUrl(bdNativeAd.getIconUrl());

        configImageParams();

        // Video size is taken from the main picture size as well.
        int vw = bdNativeAd.getMainPicWidth();
        int vh = bdNativeAd.getMainPicHeight();
        setVideoWidth(vw);
        setVideoHeight(vh);

        if (isbidding) {
            // Throws NumberFormatException on a non-numeric level; BlhBDNativeAdapter builds this
            // object inside a try block that reports that as no ad data.
            int price = Integer.parseInt(bdNativeAd.getECPMLevel());
            Logger.i(TAG, "price:" + price);
            setBiddingPrice(price);
        }

        // image modes: 15 vertical video, 5 video, 16 vertical big image, 3 big image
        if (bdNativeAd.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            // Portrait only when width is strictly smaller, e.g. 720x1280 gives 15 while a square
            // 720x720 gives 5.
            if (vw < vh)
                setAdImageMode(15);
            else
                setAdImageMode(5);
        } else if (bdNativeAd.getMaterialType() == NativeResponse.MaterialType.NORMAL) {
            // Both sizes must be positive, so zero sizes fall back to 3; 1080x1920 gives 16.
            // Material types other than video and normal leave the mode unset here.
            if (imageWidth > 0 && imageHeight > 0 && imageHeight > imageWidth)
                setAdImageMode(16);
            else
                setAdImageMode(3);
        }
        // action type 2 is an app download: interaction 4 (download), otherwise 3 (browser)
        if (bdNativeAd.getAdActionType() == 2) {
            setInteractionType(4);
        } else {
            setInteractionType(3);
        }
    }

    private void configImageParams() {
        int w = bdNativeAd.getMainPicWidth();
        int h = bdNativeAd.getMainPicHeight();
        this.imageWidth = w;
        this.imageHeight = h;
        setImageWidth(w);
        setImageHeight(h);
        setImageUrl(bdNativeAd.getImageUrl());
        setImageList(bdNativeAd.getMultiPicUrls());
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        if (xNativeView != null) {
            xNativeView.resume();
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        if (xNativeView != null) {
            xNativeView.pause();
        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup parentView, List<View> clickableViews, List<View> creativeViews,
                             List<View> otherClickableViews, MediationViewBinder viewBinder) {
        try {
            Logger.i(TAG, "registerViewForInteraction start");
            // Only the view found by the binder's layout id is made clickable.
            View view = parentView.findViewById(viewBinder.layoutId);
            List<View> clickList = new ArrayList<>();
            clickList.add(view);
            // Video modes get a player, image modes go to bindImages with large set only for mode
            // 4, and any other mode reports a render failure and returns before registration.
            switch (getAdImageMode()) {
                case 5:
                case 15:
                    bindMedia(view);
                    break;
                case 2:
                case 16:
                    bindImages(view, false);
                    break;
                case 3:
                    bindImages(view, false);
                    break;
                case 4:
                    bindImages(view, true);
                    break;
                default:
                    callRenderFail(parentView, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "can not support image type:" + getAdImageMode());
                    return;
            }

            // The logo is added only when the template has a logo layout and the response has a
            // logo URL; it is a 15 dp square with 5 dp margins on every side, loaded through
            // AQuery.
            FrameLayout advlogo = (FrameLayout) view.findViewById(viewBinder.logoLayoutId);
            if (advlogo != null) {
                String logoUrl = bdNativeAd.getBaiduLogoUrl();
                if (!TextUtils.isEmpty(logoUrl)) {
                    int logosize = CommonUtil.dp2px(parentView.getContext(), 15);
                    int margin = CommonUtil.dp2px(parentView.getContext(), 5);
                    ImageView logo = new ImageView(parentView.getContext());
                    FrameLayout.LayoutParams logoParams =
                            new FrameLayout.LayoutParams(logosize, logosize);
                    logoParams.topMargin = margin;
                    logoParams.rightMargin = margin;
                    logoParams.bottomMargin = margin;
                    logoParams.leftMargin = margin;
                    advlogo.addView(logo, logoParams);

                    AQuery aQuery = new AQuery(parentView.getContext());
                    aQuery.id(logo).image(logoUrl);
                }
            }

            // Registration uses the whole parent view, the template as click target, no creative
            // views, and this object for click and exposure callbacks.
            bdNativeAd.registerViewForInteraction(parentView, clickList,
                    Collections.<View>emptyList(), this);
            Logger.i(TAG, "registerViewForInteraction success");
        } catch (Exception e) {
            // Any failure here, such as a missing template view or a logo layout that is not a
            // FrameLayout, is reported as a render failure.
            Logger.e(TAG, "registerViewForInteraction exception");
            callRenderFail(parentView, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    private void bindImages(View templateView, boolean large) {

    }

    private void bindMedia(View templateView) {
        // The media frame is found by a fixed resource id, not through the view binder.
        FrameLayout frameLayout = (FrameLayout) templateView.findViewById(R.id.bads_gm_native_id_media_view);
        xNativeView = new XNativeView(templateView.getContext());
        frameLayout.addView(xNativeView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // The progress bar is 1 dp, gray on black; the video starts muted and reports playback
        // errors to onError.
        xNativeView.setShowProgress(true);
        xNativeView.setProgressBarColor(Color.GRAY);
        xNativeView.setProgressBackgroundColor(Color.BLACK);
        xNativeView.setProgressHeightInDp(1);
        xNativeView.setNativeItem(bdNativeAd);
        xNativeView.setVideoMute(true);
        xNativeView.setNativeVideoListener(this);
        xNativeView.render();
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
    }

    @Override
    public void onRenderingStart() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError() {
        // Video playback errors are reported with the render-failed code.
        callVideoError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                AdsErrorCode.RENDER_AD_FAILED.getMessage());
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "onADClicked");
        callAdClick();
    }

    @Override
    public void onADExposed() {
        Logger.i(TAG, "onADExposed");
        callAdShow();
    }

    @Override
    public void onADExposureFailed(int i) {
        // No view is passed here; the SDK's failure code is forwarded as the error code.
        callRenderFail(null, i, "onADExposureFailed");
    }
}
