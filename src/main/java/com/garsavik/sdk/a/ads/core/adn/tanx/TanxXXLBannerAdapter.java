/*
 * Requests one Tanx feed ad for a banner slot and renders it as an image or video banner with an
 * advertiser logo. loadBannerAd sends the request through a loader kept in iTanxRequestLoader.
 * onSuccess, onError and onTimeOut then set tanxFeedAd, preferring a cached ad when bidding, and
 * report through the base class. renderBannerAd builds the view with bannerViewRender from the
 * ad's creative item and binds it to a TanxAdView, so Tanx sends shows and clicks back to this
 * adapter. Bid results are written onto the ad's bidding info and sent back through the same
 * loader.
 */
package com.garsavik.sdk.a.ads.core.adn.tanx;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TanxXXLBannerAdapter extends BAdBannerBaseAdapter implements ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>,
        ITanxFeedInteractionListener, ITanxFeedVideoAdListener<ITanxFeedAd> {

    /**
     * Kept after the request because bidding results are reported through this same loader.
     */
    private ITanxRequestLoader iTanxRequestLoader;
    protected ITanxFeedAd tanxFeedAd;

    @Override
    public void loadBannerAd() {
        // The slot asks for one ad, with the wifi-only cache and play flags turned off and the
        // video and feedback-dialog options set as shown.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(placementId)
                .setCacheUnderWifi(false)
                .setPlayUnderWifi(false)
                .setNotAutoPlay(false)
                .setVideoParam(new VideoParam(true, false))
                .setFeedBackDialog(true)
                .build();

        iTanxRequestLoader = TanxSdk.getSDKManager().createRequestLoader(activity.getApplicationContext());
        iTanxRequestLoader.request(adSlot, this);
    }

    @Override
    public void onSuccess(List<ITanxFeedAd> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first ad is kept; in bidding mode a cached ad from the base class, if
            // present, replaces it.
            tanxFeedAd = list.get(0);
            
            if (isBidding) {
                ITanxFeedAd data = (ITanxFeedAd) getValidCacheBannerAd();
                if (data != null) {
                    tanxFeedAd = data;
                }
            }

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
    public void onError(TanxError error) {
        // Failures, timeouts included, can still end in success when a cached bid ad is available
        // or the current tanxFeedAd passes the validity check.
        if (isBidding) {
            ITanxFeedAd data = (ITanxFeedAd) getValidCacheBannerAd();
            if (data != null) {
                tanxFeedAd = data;
            }
        }

        if (checkAdValid()) {
            callBannerLoadSuccess();
        } else {
            callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onTimeOut() {
        // A timeout reuses the error path with an empty code and the timeout message.
        onError(new TanxError("", AdsErrorCode.TIME_OUT.getMessage()));
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, tanxFeedAd);
    }

    @Override
    public View renderBannerAd() {
        int adType = tanxFeedAd.getAdType();
        // The title, description and media sizes all come from the single creative item in the
        // ad's bid info.
        CreativeItem creativeItem = filterOneImage();
        bannerViewRender.size(adWidthPx, adHeightPx);
        bannerViewRender.text(activity, creativeItem.getTitle(), creativeItem.getDescription());

        // The ad type selects the media: types 0 and 5 show the creative image, while types 4 and
        // 6 use the Tanx video view. Each dimension goes through parseSize on the creative item,
        // with 160 and 90 passed for types 0 and 4, and 90 and 160 for types 5 and 6.
        if (adType == 0) {
            int w = parseSize(creativeItem.getImageWidth(), 160);
            int h = parseSize(creativeItem.getImageHeight(), 90);
            bannerViewRender.image(activity, Collections.singletonList(creativeItem.getImageUrl()), w, h, adHeightPx, 2, 0);
        } else if (adType == 5) {
            // 单图
            int w = parseSize(creativeItem.getImageWidth(), 90);
            int h = parseSize(creativeItem.getImageHeight(), 160);
            bannerViewRender.image(activity, Collections.singletonList(creativeItem.getImageUrl()), w, h, adHeightPx, 2, 0);
        } else if (adType == 6) {
            // 视频
            int w = parseSize(creativeItem.getVideoWidth(), 90);
            int h = parseSize(creativeItem.getVideoHeight(), 160);
            ITanxVideoView tanxVideoView = tanxFeedAd.getITanxVideoView(activity);
            View videoAdView = tanxVideoView.getVideoAdView(this);
            bannerViewRender.video(activity, videoAdView, w, h, adHeightPx, 2);
        } else if (adType == 4) {
            // 横版视频
            int w = parseSize(creativeItem.getVideoWidth(), 160);
            int h = parseSize(creativeItem.getVideoHeight(), 90);
            ITanxVideoView tanxVideoView = tanxFeedAd.getITanxVideoView(activity);
            View videoAdView = tanxVideoView.getVideoAdView(this);
            bannerViewRender.video(activity, videoAdView, w, h, adHeightPx, 2);
        } else {
            onAdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }

        // The advertiser logo from the bid info is placed 20dp from the left edge and 10dp from
        // the bottom.
        int marginHorizontal = CommonUtil.dp2px(activity, 20);
        int marginVertical = CommonUtil.dp2px(activity, 10);
        bannerViewRender.logo(tanxFeedAd.getBidInfo().getAdvLogo(), marginHorizontal, marginVertical, Gravity.BOTTOM | Gravity.LEFT);

        ViewGroup adRoot = bannerViewRender.getView();
        TanxAdView tanxContainer = new TanxAdView(activity);

        // Inside the TanxAdView, the rendered root is sized to the renderer's computed width and
        // height.
        tanxContainer.addView(adRoot, new FrameLayout.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));
        // Binding lets Tanx track the container and deliver show and click events to onAdShow and
        // onAdClicked.
        tanxFeedAd.bindFeedAdView(tanxContainer, adRoot, null, this);

        return tanxContainer;
    }

    public CreativeItem filterOneImage() {
        return tanxFeedAd.getBidInfo().getCreativeItem();
    }

    @Override
    public Object getAdObject() {
        return tanxFeedAd;
    }

    @Override
    public double getEcpm() {
        if (tanxFeedAd == null) {
            return 0;
        }

        if (isBidding) {
            // In bidding mode eCPM is the bid info's ad price; it is 0 when there is no ad,
            // bidding is off, or no bidding info exists.
            TanxBiddingInfo tanxBiddingInfo = tanxFeedAd.getBiddingInfo();
            if (tanxBiddingInfo == null) {
                return 0;
            }

            return tanxBiddingInfo.getAdPrice();
        }

        return 0;
    }

    @Override
    public void receivedBannerBiddingResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> extra) {
        if (tanxFeedAd == null) {
            return;
        }

        TanxBiddingInfo tanxBiddingInfo = tanxFeedAd.getBiddingInfo();

        // Only a positive winning price is written, so 0 or a negative value leaves the stored
        // price unchanged.
        if (winPrice > 0) {
            tanxBiddingInfo.setWinPrice(winPrice);
        }

        // Both outcomes set the result flag and attach the bidding info to the ad again before
        // reporting.
        if (isWin) {
            tanxBiddingInfo.setBidResult(true);
            tanxFeedAd.setBiddingResult(tanxBiddingInfo);
        } else {
            tanxBiddingInfo.setBidResult(false);
            tanxFeedAd.setBiddingResult(tanxBiddingInfo);
        }

        // The result is reported through the loader created in loadBannerAd, with a one-element
        // list and null as the second argument.
        iTanxRequestLoader.biddingResult(Collections.singletonList(tanxFeedAd), null);
    }

    @Override
    public void onAdShow(ITanxFeedAd ad) {
        callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
    }

    @Override
    public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd ad) {
        callBannerAdClicked();
    }

    /**
     * Close and dislike events are not forwarded to the base adapter.
     */
    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdDislike() {

    }

    @Override
    public void onVideoAdStartPlay(ITanxFeedAd ad) {
    }

    @Override
    public View onCustomLoadingIcon() {
        return null;
    }

    @Override
    public View onCustomPlayIcon() {
        return null;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onProgressUpdate(long current, long total) {

    }

    /**
     * Render and video errors end in a banner failure through the base class.
     */
    public void onAdError(int errorCode, String errorMsg) {
        callBannerFailed(errorCode, errorMsg);
    }

    @Override
    public void onVideoLoad(ITanxFeedAd ad) {

    }

    @Override
    public void onVideoError(TanxPlayerError error) {
        // Player errors pass their own code and message into the failure report.
        onAdError(error.getCode(), error.getMessage());
    }

    @Override
    public void onVideoAdPaused(ITanxFeedAd ad) {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();

        if (lossAdCachedSuccess) {
            return;
        }
    }
}
