/*
 * Wraps a KsNativeAd as a mediation native ad. The constructor copies app info, text, icon, the
 * first image and the video size into the base class, and copies the eCPM too when bidding. It
 * then picks an image mode from the material type and maps the interaction type. registerView
 * later uses that image mode to choose how the creative is bound into the layout's item view, adds
 * a small source logo, and registers the item view as the only click view. The instance listens to
 * the SDK's interaction and video callbacks itself and forwards each one to the matching
 * base-class call method.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter.dto;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;

import java.util.ArrayList;
import java.util.List;

public class BlhKNativeAd extends BlhBaseNativeAd
        implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {

    private static final String TAG = "BlhKNativeAd";

    /**
     * Size of the first usable image, set by configImageParams; both stay 0 when no image has a
     * URL, which sends the single-image case to mode 3.
     */
    protected int imageWidth;
    protected int imageHeight;

    protected KsNativeAd ksNativeAd;

    /**
     * The adImageMode passed to super is only a starting value: every supported material type
     * overwrites it below. isBidding decides whether the SDK eCPM becomes the bidding price.
     */
    public BlhKNativeAd(KsNativeAd ksNativeAd, boolean isBidding, int adImageMode) {
        super(adImageMode);
        this.ksNativeAd = ksNativeAd;
        MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
        appInfo.setAppName(ksNativeAd.getAppName());
        appInfo.setAuthorName(ksNativeAd.getCorporationName());
        appInfo.setPackageSizeBytes(ksNativeAd.getAppPackageSize());
        appInfo.setPermissionsUrl(ksNativeAd.getPermissionInfoUrl());
        appInfo.setPrivacyAgreement(ksNativeAd.getAppPrivacyUrl());
        appInfo.setVersionName(ksNativeAd.getAppVersion());
        setNativeAdAppInfo(appInfo);
        setTitle(ksNativeAd.getAdDescription());
        setDescription(ksNativeAd.getAdDescription());
        setActionText(ksNativeAd.getActionDescription());
        setIconUrl(ksNativeAd.getAppIconUrl());
        // Must run before the material-type branch, because the single-image case reads the
        // imageWidth and imageHeight this call sets.
        configImageParams();
        int videoWidth = ksNativeAd.getVideoWidth();
        int videoHeight = ksNativeAd.getVideoHeight();
        setVideoWidth(videoWidth);
        setVideoHeight(videoHeight);
        setSource(ksNativeAd.getAdSource());
        if (isBidding) {
            int price = ksNativeAd.getECPM();
            Logger.i(TAG, "price:" + price);
            setBiddingPrice(price);
        }
        // Material types 1 and 8 are video, 2 is a single image, 3 and 5 are image groups
        if (ksNativeAd.getMaterialType() == 1
                || ksNativeAd.getMaterialType() == 8) {
            // Portrait video such as 720x1280 (width < height) gets mode 15, while landscape or
            // square video such as 1280x720 gets mode 5; registerView binds both through
            // bindMedia.
            if (videoWidth < videoHeight) {
                setAdImageMode(15);
            } else {
                setAdImageMode(5);
            }
        } else if (ksNativeAd.getMaterialType() == 2) {
            // Portrait only when both sizes are known and height exceeds width: 600x800 gives 16,
            // while 0x0 from a missing image gives 3.
            if (imageWidth > 0 && imageHeight > 0 && imageHeight > imageWidth) {
                setAdImageMode(16);
            } else {
                setAdImageMode(3);
            }
        } else if (ksNativeAd.getMaterialType() == 3
                || ksNativeAd.getMaterialType() == 5) {
            setAdImageMode(4);
        } else {
            // An unsupported material reports a render failure, and the return skips the
            // interaction-type mapping below.
            callRenderFail(null,
                    AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    "can not support image type:" + getAdImageMode());
            return;
        }
        // SDK interaction type 1 maps to 4; any other value maps to 3.
        if (ksNativeAd.getInteractionType() == 1) {
            setInteractionType(4);
        } else {
            setInteractionType(3);
        }
    }

    /**
     * Adds every non-null image with a non-empty URL to the image list in order, but takes the
     * main URL and size only from the first one. For example, [null, "", a, b] gives the list [a,
     * b] with a's URL and size. On a null or empty list it logs and sets nothing.
     */
    private void configImageParams() {
        List<KsImage> imageList = ksNativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            Logger.e(TAG, "image list is null");
            return;
        }
        List<String> urlList = new ArrayList<>();
        boolean isFoundFirst = false;
        for (KsImage image : imageList) {
            if (image == null) continue;
            String url = image.getImageUrl();
            if (TextUtils.isEmpty(url)) continue;
            urlList.add(url);
            if (!isFoundFirst) {
                isFoundFirst = true;
                setImageUrl(url);
                imageWidth = image.getWidth();
                setImageWidth(imageWidth);
                imageHeight = image.getHeight();
                setImageHeight(imageHeight);
            }
        }
        setImageList(urlList);
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
    }

    /**
     * Looks up the item view by the binder's layoutId inside adViewGroup, and only that view goes
     * to the SDK as a click view; the clickViews, creativeViews and otherViews arguments are not
     * read. Any exception, such as a null item view, is caught and reported as a render failure.
     */
    @Override
    public void registerView(Activity activity,
                             ViewGroup adViewGroup,
                             List<View> clickViews,
                             List<View> creativeViews,
                             List<View> otherViews,
                             MediationViewBinder mediationViewBinder) {
        try {
            Logger.i(TAG, "registerViewForInteraction start");
            View itemView = adViewGroup.findViewById(mediationViewBinder.layoutId);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(itemView);
            ksNativeAd.setVideoPlayListener(this);
            // Modes 5 and 15 are video, modes 2, 3 and 16 are single images, and mode 4 is an
            // image group. Any other mode reports a render failure and returns before the SDK
            // registration.
            switch (getAdImageMode()) {
                case 5:
                case 15:
                    bindMedia(itemView);
                    break;
                case 2:
                case 3:
                case 16:
                    bindImages(itemView, false);
                    break;
                case 4:
                    bindImages(itemView, true);
                    break;
                default:
                    callRenderFail(adViewGroup,
                            AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                            "can not support image type:" + getAdImageMode());
                    return;
            }
            // The logo is optional: nothing is added when the layout has no view for logoLayoutId
            // or the SDK gives no logo URL.
            FrameLayout adLogoView = itemView.findViewById(mediationViewBinder.logoLayoutId);
            if (adLogoView != null) {
                String logoUrl = ksNativeAd.getAdSourceLogoUrl(1);
                if (!TextUtils.isEmpty(logoUrl)) {
                    // The logo is a 15dp square with a 5dp margin on every side, converted to
                    // pixels for the context's display density.
                    int size = CommonUtil.dp2px(adViewGroup.getContext(), 15.0F);
                    int margin = CommonUtil.dp2px(adViewGroup.getContext(), 5.0F);
                    ImageView imageView = new ImageView(adViewGroup.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                    params.topMargin = margin;
                    params.rightMargin = margin;
                    params.bottomMargin = margin;
                    params.leftMargin = margin;
                    adLogoView.addView(imageView, params);
                    new AQuery(adViewGroup.getContext()).id(imageView).image(logoUrl);
                }
            }
            // Registration comes after the media and logo views are in place, and this instance is
            // passed to receive the click and show callbacks.
            ksNativeAd.registerViewForInteraction(activity, adViewGroup, clickViewList, this);
            Logger.i(TAG, "registerViewForInteraction success");
        } catch (Exception e) {
            Logger.e(TAG, "registerViewForInteraction exception");
            callRenderFail(adViewGroup,
                    AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    private void bindImages(View itemView, boolean fromGroup) {
    }

    /**
     * Adds the SDK's video view to the FrameLayout with the id bads_gm_native_id_media_view. The
     * config autostarts playback on mobile data, mutes the sound and disables caching. If the
     * layout lacks that id, addView on null throws, and registerView catches the exception and
     * reports a render failure.
     */
    private void bindMedia(View itemView) {
        FrameLayout mediaView = itemView.findViewById(R.id.bads_gm_native_id_media_view);
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .dataFlowAutoStart(true)
                .videoSoundEnable(false)
                .noCache()
                .build();
        View videoView = ksNativeAd.getVideoView(itemView.getContext(), videoPlayConfig);
        mediaView.addView(videoView);
    }


    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
    }

    /**
     * An SDK click is forwarded as callAdClick, and exposure in onAdShow below is forwarded as
     * callAdShow.
     */
    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        Logger.i(TAG, "onADClicked");
        callAdClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        Logger.i(TAG, "onADExposed");
        callAdShow();
    }

    /**
     * Always returns false and never uses clickListener.
     */
    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }


    /**
     * Video start, pause, resume, completion and error each forward to the matching base-class
     * call; onVideoPlayReady does nothing.
     */
    @Override
    public void onVideoPlayStart() {
        callVideoStart();
    }

    @Override
    public void onVideoPlayPause() {
        callVideoPause();
    }

    @Override
    public void onVideoPlayResume() {
        callVideoResume();
    }

    @Override
    public void onVideoPlayComplete() {
        callVideoCompleted();
    }

    /**
     * The first int becomes the error code and the second becomes the message text: (1, 200) gives
     * code 1 and message "200".
     */
    @Override
    public void onVideoPlayError(int i, int i1) {
        callVideoError(i, String.valueOf(i1));
    }

    @Override
    public void onVideoPlayReady() {
    }


}
