/*
 * Bridges a mediation banner slot to TanxXXLBannerAdapter. For the NetworkTanxXXL type,
 * loadBannerAd creates the inner adapter and registers this class as its BBannerAdListener. The
 * inner adapter's load, show, click and failure events then come back here and are forwarded
 * through the base class's callBanner methods. In bidding mode the reported ecpm is compared with
 * biddingLowerPrice before success is reported. The mediation's bid verdict is later passed down
 * in receiveBannerAdBidResult. getBannerView and onDestroy both act on the inner adapter that load
 * created.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.tanx.TanxXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Tanx GM横幅适配器
 *
 */
public class BlhTXBannerAdapter extends BlhBaseBannerAdapter implements BBannerAdListener {
    private static final String TAG = "TTMediationSDK:BlhTBannerAdapter";
    /**
     * Created only by loadBannerAd for NetworkTanxXXL, and null until then. getBannerView,
     * receiveBannerAdBidResult and onDestroy all depend on it.
     */
    private TanxXXLBannerAdapter tanxXXLBannerAdapter;

    @Override
    public void onAdRequest() {

    }

    @Override
    public void loadBannerAd(Context context) throws Exception {
        // Any other network type fails at once with UNKNOWN_ERROR and never creates an inner
        // adapter.
        if (networkType == NetworkType.NetworkTanxXXL) {
            Logger.i(TAG,"load tanxxxl");
            tanxXXLBannerAdapter = new TanxXXLBannerAdapter();
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // out of this method. Size, bidding floor and button style come from base-class
            // fields, and this adapter is passed in as the listener.
            tanxXXLBannerAdapter.init((Activity) context, networkType, Constant.TANX_APP_ID, placementId,
                    adWidth, adHeight,
                    isBidding, biddingLowerPrice,
                    Constant.needCacheLossAd,createBtnStyle,
                    adImpAnalyticsTool,this);
            tanxXXLBannerAdapter.loadAd();
            // The bid request is recorded only in bidding mode, after loadAd has been started.
            if(isBidding) {
                tjBidReq(networkType,placementId);
            }
        } else {
            Logger.e(TAG,"load unknown networktype:"+networkType);
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    /**
     * 请求成功的回调
     */
    @Override
    public void onAdLoaded(double ecpm) {
        // A load event that arrives with no inner adapter is turned into a failure instead of a
        // success.
        if (tanxXXLBannerAdapter == null) {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
            return;
        }
        if (isBidding) {
            tjBidLoaded(networkType,placementId,ecpm);
            // The price must reach the floor to win. With biddingLowerPrice 100, an ecpm of 120
            // reports success with that price. An ecpm of 80 reports a load failure and then a
            // lost bid with the low-price reason.
            if (ecpm >= biddingLowerPrice) {
                callBannerAdLoadSuccess(ecpm);
            } else {
                // The failure is reported before the lost bid, and the lost bid carries a price of
                // -1.0.
                onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                //低于底价，上报竞价失败
                receiveBidResult(false, -1.0, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason() , null);
            }
        } else {
            //非竞价广告直接回调加载成功
            Logger.i(TAG,"tanxxxl loaded no bidding");
            callBannerAdLoadSuccess();
        }
    }

    /**
     *广告展示
     */
    @Override
    public void onAdShow(int wid, int high) {
        Logger.i(TAG,"tanxxxl ad show");
        //回调广告展示
        callBannerAdShow();
    }


    /**
     *广告点击
     */
    @Override
    public void onAdClick() {
        Logger.i(TAG,"tanxxxl ad click");
        //回调广告点击
        callBannerAdClick();
    }

    /**
     *广告失败
     */
    @Override
    public void onAdFailed(int code, String msg) {
        Logger.i(TAG,"tanxxxl ad failed:"+ code + msg);
        //回调广告加载失败
        callBannerAdLoadFail(code,msg);
    }

    @Override
    public View getBannerView() {
        Logger.i(TAG,"getAdView");
        // loadBannerAd must have run for NetworkTanxXXL first, because the view is rendered by the
        // inner adapter.
        return tanxXXLBannerAdapter.renderBannerAd();
    }


    /**
     * 竞价结果回传
     *
     * @param isWin  本次竞价广告是否竞胜
     * @param price  竞价价格
     * @param reason 竞败原因
     * @param ext    扩展参数透传
     */
    @Override
    public void receiveBannerAdBidResult(boolean isWin, double price, int reason, Map<String, Object> ext) {
        if(isWin) {
            // The price is cast to int for tjBidWin, so a price of 12.9 is recorded as 12.
            tjBidWin(networkType,placementId,(int)price);
        } else {
            tjBidLoss(networkType,placementId,reason);
        }
        // The verdict reaches the SDK only when load created an inner adapter for NetworkTanxXXL.
        // Tracking above happens in every case.
        if (networkType == NetworkType.NetworkTanxXXL) {
            if (tanxXXLBannerAdapter != null) {
                tanxXXLBannerAdapter.receivedBiddingResult(isWin,price,reason,ext);
            }
        }
    }


    /**
     * 销毁广告,嵌套的子广告商广告销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base-class teardown runs first. Destroying the inner ad is then posted to the UI
        // thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tanxXXLBannerAdapter != null) {
                    tanxXXLBannerAdapter.destroyAd();
                }
            }
        });
    }
}
