/*
 * Connects a mediation banner slot to a KsXXLBannerAdapter. loadBannerAd creates and starts that
 * adapter only for NetworkKSXXL and registers this class as its listener. Load, show, click and
 * failure callbacks then arrive through the BBannerAdListener methods here and go on to the base
 * class's callBannerAd methods. When bidding is on, the loaded eCPM is checked against
 * biddingLowerPrice before success is reported, and the later bid outcome is passed back to the
 * same KsXXLBannerAdapter.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.ks.KsXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Blh 快手 banner ad manager
 */
public class BlhKBannerAdapter extends BlhBaseBannerAdapter implements BBannerAdListener {

    private final static String TAG = "TTMediationSDK:BlhKBannerAdapter";

    /**
     * Set only by loadBannerAd for NetworkKSXXL and null otherwise, which the null checks in
     * onAdLoaded, receiveBannerAdBidResult and onDestroy rely on.
     */
    private KsXXLBannerAdapter ksXXLBannerAdapter;

    @Override
    public void loadBannerAd(Context context) throws Exception {
        if (networkType == NetworkType.NetworkKSXXL) {
            Logger.i(TAG, "load ksxxl");
            ksXXLBannerAdapter = new KsXXLBannerAdapter();
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // out of this method, which declares throws Exception.
            ksXXLBannerAdapter.init((Activity) context, networkType, Constant.KS_APP_ID, placementId, adWidth, adHeight, isBidding, biddingLowerPrice,
                    Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, this);
            ksXXLBannerAdapter.loadAd();
            // 如果需要竞价，投放请求
            if (isBidding) {
                // The bid request is recorded only after loadAd has been started, and only for
                // bidding slots.
                tjBidReq(networkType, placementId);
            }
        } else {
            Logger.e(TAG, "load unknown networktype:" + networkType);
            // Other network types fail at once, so the caller gets a load failure instead of
            // waiting for a callback that never comes.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    @Override
    public void onAdLoaded(double ecpm) {
        if (ksXXLBannerAdapter != null) {
            if (isBidding) {
                // 如果需要竞价，投放投放加载成功
                tjBidLoaded(networkType, placementId, ecpm);
                // 过低cpm，需要返回竞价过低
                if (ecpm >= biddingLowerPrice) {
                    // The floor is inclusive: with biddingLowerPrice 10, an eCPM of 10 succeeds
                    // and 9.5 fails.
                    callBannerAdLoadSuccess(ecpm);
                } else {
                    // A below-floor ad is reported both as a load failure and as a lost bid with
                    // the low-price reason. The -1 passed as the winning price stands for no known
                    // winner.
                    onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                Logger.i(TAG, "ksxxl loaded no bidding");
                callBannerAdLoadSuccess();
            }
        } else {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onAdRequest() {
    }

    @Override
    public void onAdShow(int type, int errCode) {
        Logger.i(TAG, "ksxxl ad show");
        callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "ksxxl ad click");
        callBannerAdClick();
    }

    @Override
    public void onAdFailed(int errCode, String errMsg) {
        Logger.i(TAG, "ksxxl ad failed:" + errCode + errMsg);
        callBannerAdLoadFail(errCode, errMsg);
    }

    @Override
    public View getBannerView() {
        Logger.i(TAG, "getAdView");
        // Calling this before loadBannerAd has created the adapter throws NullPointerException.
        return ksXXLBannerAdapter.renderBannerAd();
    }

    @Override
    public void receiveBannerAdBidResult(boolean isWinner, double winEcpm, int lossReason, Map<String, Object> rawData) {
        if (isWinner) {
            // The eCPM is truncated toward zero for this record, so 12.9 becomes 12, while the
            // full double goes to the adapter below.
            tjBidWin(networkType, placementId, (int)winEcpm);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        if (networkType == NetworkType.NetworkKSXXL) {
            if (ksXXLBannerAdapter != null) {
                ksXXLBannerAdapter.receivedBiddingResult(isWinner, winEcpm, lossReason, rawData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the KS adapter is posted to the UI thread, and super.onDestroy has already
        // run on the calling thread by then.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ksXXLBannerAdapter != null) {
                    ksXXLBannerAdapter.destroyAd();
                }
            }
        });
    }

}
