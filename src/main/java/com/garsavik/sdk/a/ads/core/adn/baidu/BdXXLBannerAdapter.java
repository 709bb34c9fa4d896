/*
 * Adapts Baidu feed ads to the banner adapter base class. loadBannerAd requests a feed ad with a
 * bid floor, and the result comes back through onNativeLoad, onNoAd or onNativeFail. Each of these
 * picks bdAdData (the first response, or a valid cached ad when bidding), validates it, and then
 * reports success or failure. renderBannerAd builds an image or video banner from bdAdData and
 * adds the logo and call-to-action style. It then registers the view so that exposure, click and
 * error callbacks reach the base class. The eCPM and bidding-result notifications read the same
 * bdAdData.
 */
package com.garsavik.sdk.a.ads.core.adn.baidu;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BaiduUtil;
import com.garsavik.sdk.a.ads.core.render.banner.CreativeType;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BdXXLBannerAdapter extends BAdBannerBaseAdapter implements BaiduNativeManager.FeedAdListener, NativeResponse.AdInteractionListener, INativeVideoListener {

    private static final String TAG = "BdXXLBannerAdapter";
    /**
     * Holds the response that the load callbacks choose, and stays null until one of them sets it.
     * The render, validity, eCPM and bidding methods all read it, so renderBannerAd must only run
     * after a successful load.
     */
    protected NativeResponse bdAdData;


    @Override
    public void loadBannerAd() {

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, placementId);

        RequestParameters requestParameters = BaiduUtil.createParams(adImpAnalyticsTool).build();

        Logger.d(TAG, "bdxxl start load " + appId + ":" + placementId);

        // The cast truncates the floor price, so 12.9 becomes 12.
        baiduNativeManager.setBidFloor((int) biddingLowerPrice);

        // Passing this as the listener routes the results to onNativeLoad, onNoAd or onNativeFail.
        baiduNativeManager.loadFeedAd(requestParameters, this);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {

        if (list == null || list.isEmpty()) {
            AdsErrorCode adsErrorCode = AdsErrorCode.NO_AD_DATA;
            callBannerFailed(adsErrorCode.getErrorCode(), adsErrorCode.getMessage());
            return;
        }

        // Only the first response is kept, and any others are ignored.
        bdAdData = list.get(0);

        // When bidding, a cached ad returned by getValidCacheBannerAd takes precedence over the
        // freshly loaded one.
        if (isBidding) {
            NativeResponse cacheAd = (NativeResponse) getValidCacheBannerAd();
            if (cacheAd != null) {
                bdAdData = cacheAd;
            }
        }

        // A non-empty list can still end in failure if the chosen ad fails the network-type
        // validity check.
        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            AdsErrorCode adsErrorCode = AdsErrorCode.NO_AD_DATA;
            callBannerFailed(adsErrorCode.getErrorCode(), adsErrorCode.getMessage());
        }
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, bdAdData);
    }

    @Override
    public void onNoAd(int error, String reason, NativeResponse response) {
        // A no-ad result can still report success. This happens when a cached ad, or whatever
        // bdAdData already holds from an earlier load, passes checkAdValid.
        if (isBidding) {
            NativeResponse cacheAd = (NativeResponse) getValidCacheBannerAd();
            if (cacheAd != null) {
                bdAdData = cacheAd;
            }
        }

        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            AdsErrorCode adsErrorCode = AdsErrorCode.NO_AD_DATA;
            callBannerFailed(adsErrorCode.getErrorCode(), adsErrorCode.getMessage());
        }
    }

    @Override
    public void onNativeFail(int error, String reason, NativeResponse response) {
        // Load failures take the same path as no-ad, including the cache fallback.
        onNoAd(error, reason, response);
    }

    @Override
    public View renderBannerAd() {

        bannerViewRender.size(adWidthPx, adHeightPx);

        // The material type picks the layout, and only NORMAL and VIDEO are rendered.
        NativeResponse.MaterialType materialType = bdAdData.getMaterialType();

        switch (materialType) {

            case NORMAL:

                // Uses the single main image if it has one, otherwise the multi-picture list.
                List<String> imgList = filterOneImage();

                // Replaces the bannerViewRender field with a new renderer. The later logo, button
                // and exposure-size calls therefore act on this instance.
                bannerViewRender = new SimpleBannerViewRender()
                        .size(adWidthPx, adHeightPx)
                        .image(activity, imgList, 160, 90, adHeightPx, 2, 0)
                        .text(activity, bdAdData.getTitle(), bdAdData.getDesc());
                break;

            case VIDEO:


                // The video plays muted in an XNativeView with a 1dp gray progress bar on black.
                // This adapter is set as its video listener, and among those callbacks only
                // onError reports to the base class.
                XNativeView xNativeView = new XNativeView(activity);
                xNativeView.setShowProgress(true);
                xNativeView.setProgressBarColor(Color.GRAY);
                xNativeView.setProgressBackgroundColor(Color.BLACK);
                xNativeView.setProgressHeightInDp(1);
                xNativeView.setNativeItem(bdAdData);
                xNativeView.setVideoMute(true);
                xNativeView.setNativeVideoListener(this);
                xNativeView.render();

                bannerViewRender = new SimpleBannerViewRender()
                        .size(adWidthPx, adHeightPx)
                        .video(activity, xNativeView, 160, 90, adHeightPx, 2)
                        .text(activity, bdAdData.getTitle(), bdAdData.getDesc());

                break;

            default:
                // A render failure is reported here and no view is returned.
                onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                return null;

        }

        // The logo is 20dp wide and 10dp high, placed bottom-right.
        int logoWidth = CommonUtil.dp2px(activity, 20);
        int logoHeight = CommonUtil.dp2px(activity, 10);
        bannerViewRender.logo(bdAdData.getAdLogoUrl(), logoWidth, logoHeight, Gravity.BOTTOM | Gravity.RIGHT);

        // Action type 1 maps to landing page, 2 to download and 3 to deep link. Any other value
        // keeps LAND_PAGE; for example, 2 gives DOWNLOAD and 7 stays LAND_PAGE.
        int creativeType = CreativeType.LAND_PAGE;
        int actionType = bdAdData.getAdActionType();
        if (actionType == 1) {
            creativeType = CreativeType.LAND_PAGE;
        } else if (actionType == 2) {
            creativeType = CreativeType.DOWNLOAD;
        } else if (actionType == 3) {
            creativeType = CreativeType.DEEP_LINK;
        }

        bannerViewRender.creativeBtnStyle(createBtnStyle, creativeType);

        ViewGroup adViewGroup = bannerViewRender.getView();

        // The same view group fills both view lists, and this adapter receives the interaction
        // callbacks such as onADExposed and onAdClick.
        bdAdData.registerViewForInteraction(adViewGroup, Collections.singletonList(adViewGroup), Collections.singletonList(adViewGroup), this);

        return adViewGroup;
    }

    /**
     * Returns a one-element list when the main image URL is non-empty. Otherwise it returns the
     * multi-picture list as the SDK gives it.
     */
    public List<String> filterOneImage() {

        String imageUrl = bdAdData.getImageUrl();

        if (!TextUtils.isEmpty(imageUrl)) {
            return Collections.singletonList(imageUrl);
        }

        return bdAdData.getMultiPicUrls();
    }

    @Override
    public Object getAdObject() {
        return bdAdData;
    }

    @Override
    public double getEcpm() {
        // eCPM is reported only while bidding and is parsed from the level string; for example,
        // "350" gives 350.0. A null bdAdData or a non-bidding load gives 0.
        double ecpm = 0;

        try {

            if (isBidding) {
                ecpm = bdAdData != null ? Integer.parseInt(bdAdData.getECPMLevel()) : 0;
            }

        } catch (Exception e1) {
            // an unparsable eCPM level counts as 0
            ecpm = 0;
        }

        return ecpm;
    }

    @Override
    public void receivedBannerBiddingResult(boolean win, double price, int lossReason, Map<String, Object> adnLossWinMap) {
        // Nothing was loaded, so there is nothing to notify.
        if (bdAdData == null) {
            return;
        }

        if (win) {
            // The winning price goes through BaiduUtil.getWinSecondInfo, and the SDK's reply is
            // only logged.
            bdAdData.biddingSuccess(BaiduUtil.getWinSecondInfo(price), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> hashMap) {
                    BAdsLog.e(TAG, "notify bidding win:" + success + " " + msg);
                }
            });
        } else {
            // The loss reason, price and the other networks' win/loss map are packed together by
            // BaiduUtil.getLossWinnerInfo.
            LinkedHashMap<String, Object> lossWinnerInfo = BaiduUtil.getLossWinnerInfo(lossReason, price, adnLossWinMap);
            bdAdData.biddingFail(lossWinnerInfo, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> hashMap) {
                    BAdsLog.e(TAG, "notify bidding failed:" + success + " " + msg);
                }
            });
        }
    }

    @Override
    public void onAdUnionClick() {
        callBannerAdClicked();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();

        if (lossAdCachedSuccess) {
            return;
        }

    }

    /**
     * These playback and status callbacks take no action.
     */
    @Override
    public void onCompletion() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onADExposed() {
        // Exposure reports the size of the renderer that renderBannerAd last built.
        callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
    }

    @Override
    public void onAdClick() {
        callBannerAdClicked();
    }

    @Override
    public void onADExposureFailed(int errorCode) {
        // Keeps the SDK's error code but pairs it with the render-failed message.
        onAdError(errorCode, AdsErrorCode.RENDER_AD_FAILED.getMessage());
    }

    /**
     * Render-time errors all funnel through here into callBannerFailed.
     */
    public void onAdError(int errorCode, String errorMsg) {
        callBannerFailed(errorCode, errorMsg);
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onError() {
        // Video playback errors are reported as render failures.
        onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
    }
}
