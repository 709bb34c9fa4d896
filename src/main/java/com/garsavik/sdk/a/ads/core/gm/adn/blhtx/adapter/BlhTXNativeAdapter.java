/*
 * Loads a single Tanx feed ad for a mediation native slot and hands it over wrapped in
 * BlhTXNativeAd. loadNativeAd builds the slot and starts a request on an ITanxRequestLoader with
 * this class as the listener. onSuccess keeps the first ad, reads its bid price in bidding mode,
 * and calls callNativeAdLoadSuccess. receiveNativeAdBidResult later uses both the loader and the
 * kept ad to report the bid verdict back to the SDK.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter.dto.BlhTXNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tanx GM Native 适配器
 *
 */
public class BlhTXNativeAdapter extends BlhBaseNativeAdapter
        implements ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd> {

    private static final String TAG = "BlhTNativeAdapter";
    /**
     * Set only when onSuccess finds a non-null first ad. receiveNativeAdBidResult does nothing
     * while it is null.
     */
    private ITanxFeedAd tanxFeedAd;
    /**
     * Kept because the bid verdict must be sent back through the same loader that made the
     * request.
     */
    private ITanxRequestLoader iRequestLoader;

    @Override
    public void loadNativeAd(Context context) {
        // adCount(1) matches onSuccess, which only reads index 0.
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(placementId)
                //wifi环境下不自动缓存视频
                .setCacheUnderWifi(false)
                //wifi环境下不自动播放视频
                .setPlayUnderWifi(false)
                .setNotAutoPlay(false)
                .setVideoParam(new VideoParam(true, false))
                //反馈设置
                .setFeedBackDialog(true)
                .build();
        iRequestLoader = TanxSdk.getSDKManager().createRequestLoader(context.getApplicationContext());
        iRequestLoader.request(slot, this);
        // The bid request is recorded after the request has already been started.
        if(isBidding) {
            tjBidReq(networkType,placementId);
        }
    }

    @Override
    public void onSuccess(List<ITanxFeedAd> list) {
        try {
            // A null or empty result is treated as no fill.
            if (null == list || list.isEmpty()) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            ITanxFeedAd tanxFeedAd = list.get(0);
            if (null != tanxFeedAd) {
                this.tanxFeedAd = tanxFeedAd;
                // The price stays 0 outside bidding, so non-bidding loads report a price of 0.
                float price = 0;
                if(isBidding) {
                    // The price is read from getBidInfo here, while receiveNativeAdBidResult
                    // writes its result through getBiddingInfo.
                    price = tanxFeedAd.getBidInfo().getBidPrice();
                    tjBidLoaded(networkType,placementId,price);
                    Logger.i(TAG,"tanxxxl loaded:" + price + "");
                    // A price under the floor still loads, but the lost bid (reason 1, price -1.0)
                    // is reported first. For example, with a floor of 50 a price of 30 leads to a
                    // lost-bid report followed by a load success at 30.
                    if(price < biddingLowerPrice) {
                        receiveBidResult(false, -1.0, 1, null);
                    }
                }
                List adDataList = new ArrayList();
                // isBidding and the base-class bidtax value are handed to the wrapper together
                // with the ad.
                adDataList.add(new BlhTXNativeAd(tanxFeedAd, isBidding, bidtax));
                callNativeAdLoadSuccess(adDataList, price);
            } else {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
        } catch (Exception e) {
            // Any exception, including one from the price lookup, is reported as NO_AD_DATA.
            onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onError(TanxError tanxError) {
        onAdFailed(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onTimeOut() {
        onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
    }

    /**
     * Errors, timeouts and empty results all end in callNativeAdLoadFail.
     */
    public void onAdFailed(int code, String msg) {
        Logger.i(TAG,"blht native ad failed:"+ code + msg);
        callNativeAdLoadFail(code,msg);
    }

    @Override
    public void receiveNativeAdBidResult(boolean isWin, double price, int reason, Map<String, Object> ext) {
        // The call returns silently when no ad was kept, for example after a failed load.
        if (tanxFeedAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = tanxFeedAd.getBiddingInfo();
        // If the price is zero or negative, the ad's existing win price is left unchanged.
        if (price > 0) {
            tanxBiddingInfo.setWinPrice(price); //聚合返回的价格设置给竞价信息
        }
        if (isWin) {
            tanxBiddingInfo.setBidResult(true);
            tanxFeedAd.setBiddingResult(tanxBiddingInfo);
        } else {
            tanxBiddingInfo.setBidResult(false);
            tanxFeedAd.setBiddingResult(tanxBiddingInfo);
        }
        //以列表方式回传竞价结果
        iRequestLoader.biddingResult(Collections.singletonList(tanxFeedAd), null);
    }
}
