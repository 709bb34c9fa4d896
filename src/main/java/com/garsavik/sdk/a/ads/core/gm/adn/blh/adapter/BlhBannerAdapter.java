/*
 * Connects a mediation banner slot to GarsavikXXLBannerAdapter. loadBannerAd creates and loads the
 * inner adapter and registers this class as its listener. The inner adapter's load, show, click
 * and failure callbacks are then forwarded to the base class call* methods. In bidding mode the
 * loaded price is checked against biddingLowerPrice before success is reported. getBannerView, bid
 * results and destroy are all passed on to the same inner instance.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.garsavik.GarsavikXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Banner adapter for the custom network; only NetworkGarsavik loads, and every other type fails at
 * once.
 */
public class BlhBannerAdapter extends BlhBaseBannerAdapter implements BBannerAdListener {

    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    protected GarsavikXXLBannerAdapter garsavikXXLBannerAdapter;

    public BlhBannerAdapter() {
    }

    @Override
    public void loadBannerAd(Context context) throws Exception {
        if (networkType == NetworkType.NetworkGarsavik) {
            Logger.i(TAG, "load garsavik");
            garsavikXXLBannerAdapter = new GarsavikXXLBannerAdapter();
            // The context must be an Activity, or the cast throws. Passing this as the listener
            // sends the inner callbacks back to this class.
            garsavikXXLBannerAdapter.init((Activity) context, networkType, "", placementId, adWidth, adHeight, isBidding, biddingLowerPrice, Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, this);
            garsavikXXLBannerAdapter.loadAd();
            if (isBidding) {
                tjBidReq(networkType, placementId);
            }
        } else {
            Logger.e(TAG, "load unknown networktype:" + networkType);
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                    "unknown network type");
        }
    }

    @Override
    public void onAdRequest() {

    }

    @Override
    public void onAdLoaded(double price) {
        if (this.garsavikXXLBannerAdapter != null) {
            if (this.isBidding) {
                tjBidLoaded(networkType, placementId, price);
                // With biddingLowerPrice 3.0, a price of 5.0 reports success at 5.0. A price of
                // 2.0 reports a load failure and then a lost bid with LOW_PRICE and price -1.
                if (price >= this.biddingLowerPrice) {
                    callBannerAdLoadSuccess(price);
                } else {
                    onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(),
                            AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1,
                            MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                Logger.i(TAG, "blhxxl loaded no bidding");

                callBannerAdLoadSuccess();
            }
        } else {
            // Reached if a load callback arrives with no inner adapter in place.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onAdShow(int creativeType, int interactionType) {
        Logger.i(TAG, "ubestkd onAdShow");
        callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "ubestkd ad click");

        callBannerAdClick();
    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        Logger.i(TAG, "ubestkd ad failed:" + errorCode + msg);

        callBannerAdLoadFail(errorCode, msg);
    }

    @Override
    public View getBannerView() {
        Logger.i(TAG, "getAdView");

        // Precondition: loadBannerAd must already have run with NetworkGarsavik, so the inner
        // adapter exists.
        return garsavikXXLBannerAdapter.renderBannerAd();
    }

    @Override
    public void receiveBannerAdBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraParams) {
        if (isWin) {
            // The winning price is truncated to an int for the win report, so 4.9 is reported as
            // 4.
            tjBidWin(networkType, placementId, (int) winnerPrice);
        } else {
            tjBidLoss(networkType, placementId, loseReason);
        }
        if (garsavikXXLBannerAdapter != null) {
            garsavikXXLBannerAdapter.receivedBiddingResult(isWin, winnerPrice, loseReason, extraParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the inner ad on the UI thread. The null check runs when the Runnable executes,
        // not when it is posted.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (garsavikXXLBannerAdapter != null){
                    garsavikXXLBannerAdapter.destroyAd();
                }
            }
        });
    }
}
