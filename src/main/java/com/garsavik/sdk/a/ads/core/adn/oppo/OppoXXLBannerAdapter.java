/*
 * Loads one OPPO native-advance ad for a banner slot, prefers a cached bid ad when bidding, and
 * renders it as an image or video banner. loadBannerAd starts the request with this object as the
 * listener. onAdSuccess or onAdFailed then stores the chosen data in oppoAdData and reports
 * success or failure through the base class. renderBannerAd needs oppoAdData to be set: it builds
 * the view through the shared bannerViewRender and binds the ad to a NativeAdvanceContainer, so
 * OPPO reports shows and clicks back through onShow and onClick. Bid results and destroyAd act on
 * the same oppoAdData.
 */
package com.garsavik.sdk.a.ads.core.adn.oppo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.garsavik.ad.v2.config.OPPOAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OppoXXLBannerAdapter extends BAdBannerBaseAdapter implements INativeAdvanceLoadListener, INativeAdvanceInteractListener, INativeAdvanceMediaListener {

    /**
     * Ad chosen by the latest load callback and shared by the render, bidding, eCPM and release
     * code; it stays null until a load or a cache hit fills it.
     */
    protected INativeAdvanceData oppoAdData;

    @Override
    public void loadBannerAd() {
        // The manager is initialised with the app id on every load, before the request is built.
        OPPOAdManagerHolder.getInstance().init(activity.getApplication(), appId);

        // The ad object lives only in this method; results arrive asynchronously through
        // onAdSuccess or onAdFailed on this listener.
        NativeAdvanceAd mNativeAdvanceAd = new NativeAdvanceAd(activity.getApplicationContext(), placementId, this);
        mNativeAdvanceAd.loadAd();
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> iNativeAdvanceDataList) {
        if (iNativeAdvanceDataList != null && !iNativeAdvanceDataList.isEmpty()) {
            // Only the first returned ad is used and any others are ignored.
            oppoAdData = iNativeAdvanceDataList.get(0);

            // In bidding mode a cached ad from the base class, if one is returned, replaces the
            // fresh ad.
            if (isBidding) {
                INativeAdvanceData data = (INativeAdvanceData) getValidCacheBannerAd();
                if (data != null) {
                    oppoAdData = data;
                }
            }

            // A non-empty response can still fail here if AdValidChecker rejects the ad for the
            // current network type.
            if (checkAdValid()) {
                callBannerLoadSuccess();
            } else {
                callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, oppoAdData);
    }

    @Override
    public void onAdFailed(int errorCode, String errorMsg) {
        // A failed request can still end in success: when bidding, a cached ad is used; otherwise
        // validity is judged on whatever oppoAdData already holds.
        if (isBidding) {
            INativeAdvanceData data = (INativeAdvanceData) getValidCacheBannerAd();
            if (data != null) {
                oppoAdData = data;
            }
        }

        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public View renderBannerAd() {
        NativeAdvanceContainer mContainer = new NativeAdvanceContainer(activity);

        // Once this listener is set, show and click events from OPPO come back through onShow and
        // onClick.
        oppoAdData.setInteractListener(this);

        int creativeType = oppoAdData.getCreativeType();
        // The size, title, description and call-to-action text go to the renderer before the
        // creative-specific media is added.
        bannerViewRender.size(adWidthPx, adHeightPx)
                .text(activity, oppoAdData.getTitle(), oppoAdData.getDesc())
                .creativeBtnStyle(createBtnStyle, oppoAdData.getClickBnText());

        // The creative type picks image or video media and a nominal media size. For example, type
        // 6 passes image files at 640x320, types 7 and 8 share 320x210, type 3 uses the icon files
        // instead of images, and types 13 and 16 render video at 960x540 and 540x960.
        switch (creativeType) {
            case 6:
                renderImage(mContainer, oppoAdData.getImgFiles(), 640, 320);
                break;

            case 7:
            case 8:
                renderImage(mContainer, oppoAdData.getImgFiles(), 320, 210);
                break;

            case 13:
                renderVideo(mContainer, 960, 540);
                break;

            case 16:
                renderVideo(mContainer, 540, 960);
                break;

            case 3:
                renderImage(mContainer, oppoAdData.getIconFiles(), 512, 512);
                break;

            case 15:
                renderImage(mContainer, oppoAdData.getImgFiles(), 90, 160);
                break;
            // An unsupported type reports failure and returns no view.
            default:
                onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "不支持的素材类型:" + creativeType);
                return null;
        }

        return mContainer;
    }

    private void renderImage(NativeAdvanceContainer container, List<INativeAdFile> imgList, int w, int h) {
        // Null entries and blank URLs are dropped first; if none remain, nothing is added to the
        // container or bound.
        List<String> urlList = filterImage(imgList);

        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        bannerViewRender.image(activity, urlList, w, h, adHeightPx, 2, 0);

        INativeAdFile logoUrl = oppoAdData.getLogoFile();
        // The logo is optional; when it has a URL, it sits 20dp from the right edge and 10dp from
        // the bottom.
        if (logoUrl != null && !TextUtils.isEmpty(logoUrl.getUrl())) {
            int marginHorizontal = CommonUtil.dp2px(activity, 20);
            int marginVertical = CommonUtil.dp2px(activity, 10);
            bannerViewRender.logo(logoUrl.getUrl(), marginHorizontal, marginVertical, Gravity.BOTTOM | Gravity.RIGHT);
        }

        // Image content is laid out at the full banner size, while the video path uses the
        // renderer's computed size.
        container.addView(bannerViewRender.getView(), new ViewGroup.LayoutParams(adWidthPx, adHeightPx));
        // The whole container is registered with OPPO as the single clickable view.
        oppoAdData.bindToView(activity, container, Collections.<View>singletonList(container));
    }

    private void renderVideo(NativeAdvanceContainer container, int w, int h) {
        // The MediaView is given to the renderer and later bound to the ad, so the video plays
        // inside the rendered layout.
        MediaView view = new MediaView(activity);
        bannerViewRender.video(activity, view, w, h, adHeightPx, 2);

        INativeAdFile logoUrl = oppoAdData.getLogoFile();
        if (logoUrl != null && !TextUtils.isEmpty(logoUrl.getUrl())) {
            int marginHorizontal = CommonUtil.dp2px(activity, 20);
            int marginVertical = CommonUtil.dp2px(activity, 10);
            bannerViewRender.logo(logoUrl.getUrl(), marginHorizontal, marginVertical, Gravity.BOTTOM | Gravity.RIGHT);
        }

        container.addView(bannerViewRender.getView(), new ViewGroup.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));
        oppoAdData.bindToView(activity, container, Collections.<View>singletonList(container));
        // Media binding follows bindToView and routes playback events, including errors, to this
        // adapter.
        oppoAdData.bindMediaView(activity, view, this);
    }

    private List<String> filterImage(List<INativeAdFile> imgList) {
        List<String> imgListFilter = new ArrayList<>();
        if (imgList != null && !imgList.isEmpty()) {
            for (INativeAdFile img : imgList) {
                if (img != null) {
                    String url = img.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        imgListFilter.add(url);
                    }
                }
            }
        }

        return imgListFilter;
    }

    @Override
    public Object getAdObject() {
        return oppoAdData;
    }

    @Override
    public double getEcpm() {
        if (isBidding) {
            // eCPM is reported only in bidding mode; otherwise, or with no ad, the result is 0.
            return oppoAdData != null ? oppoAdData.getECPM() : 0;
        }

        return 0;
    }

    @Override
    public void receivedBannerBiddingResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> extra) {
        if (oppoAdData == null) {
            return;
        }

        // map the loss reason to the OPPO reason code
        int reason;
        // Loss reasons 1 and 2 pass through unchanged, and every other value becomes 4.
        switch (lossReason) {
            case 1:
                reason = 1;
                break;
            case 2:
                reason = 2;
                break;
            default:
                reason = 4;
                break;
        }

        if (isWin) {
            // The price is truncated to int (for example, 12.9 becomes 12) and is both set as the
            // bid eCPM and reported as the win.
            oppoAdData.setBidECPM((int) winPrice);
            oppoAdData.notifyRankWin((int) winPrice);
        } else {
            // A negative price is clamped to 0 before the loss is reported.
            oppoAdData.setBidECPM(winPrice < 0 ? 0 : (int) winPrice);
            // 广告竞价结果失败时，需要调用该方法，进行上报, winECPM为胜者出价
            oppoAdData.notifyRankLoss(reason, "other", winPrice < 0 ? 0 : (int) winPrice);
        }
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayComplete() {
    }

    @Override
    public void onShow() {
        // Show is reported on the UI thread with the renderer's final width and height; clicks are
        // reported directly.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
            }
        });
    }

    @Override
    public void onClick() {
        callBannerAdClicked();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callBannerFailed(errorCode, errorMsg);
    }

    @Override
    public void onVideoPlayError(int errorCode, String errorMsg) {
        // Playback errors are treated as banner failures through onError.
        onError(errorCode, errorMsg);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // When lossAdCachedSuccess is set, the ad data is kept rather than released; otherwise it
        // is freed after the base cleanup.
        if (lossAdCachedSuccess) {
            return;
        }
        if (oppoAdData != null) {
            oppoAdData.release();
        }
    }
}
