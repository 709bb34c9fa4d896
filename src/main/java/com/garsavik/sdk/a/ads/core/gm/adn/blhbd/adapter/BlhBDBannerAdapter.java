/*
 * Bridges a Baidu XXL banner, loaded through BdXXLBannerAdapter, into the mediation banner
 * lifecycle. loadBannerAd creates the helper with the shared Baidu app id and passes this object
 * as its BBannerAdListener. The helper's load, show, click and failure callbacks are forwarded to
 * the base adapter's call methods. For bidding slots the loaded price is checked against the floor
 * before success is reported, and bid results are tracked and passed on to the helper. onDestroy
 * releases the helper on the UI thread.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.baidu.BdXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhBDBannerAdapter extends BlhBaseBannerAdapter implements BBannerAdListener {

    private static final String TAG = "TTMediationSDK:BlhBDBannerAdapter";

    /**
     * Created in loadBannerAd and kept for rendering, bid results and destroy; it is null until a
     * load starts.
     */
    private BdXXLBannerAdapter bdXXLBannerAdapter;

    @Override
    public void loadBannerAd(Context context) throws Exception {
        if (networkType == NetworkType.NetworkBDXXL) {
            Logger.i(TAG, "load bdxxl");
            bdXXLBannerAdapter = new BdXXLBannerAdapter();
            bdXXLBannerAdapter.init((Activity) context, networkType, Constant.BD_APP_ID, placementId, adWidth, adHeight, isBidding, biddingLowerPrice, Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, this);
            bdXXLBannerAdapter.loadAd();
            if (isBidding) {
                tjBidReq(networkType, placementId);
            }
        } else {
            Logger.e(TAG, "load unknown networktype:" + networkType);
            this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    @Override
    public void onAdLoaded(double price) {
        // A null helper means no load was started, so the callback is turned into a failure.
        if (bdXXLBannerAdapter != null) {
            if (isBidding) {
                tjBidLoaded(networkType, placementId, price);
                // Example: with a floor of 10.0, a price of 12.5 reports success with that price.
                // A price of 8.0 fails the load and reports a lost bid with the low-price reason
                // and price -1.
                if (price >= biddingLowerPrice) {
                    this.callBannerAdLoadSuccess(price);
                } else {
                    this.onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                Logger.i(TAG, "bdxxl loaded no bidding");
                this.callBannerAdLoadSuccess();
            }
        } else {
            this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onAdRequest() {}

    @Override
    public void onAdShow(int adWidth, int adHeight) {
        Logger.i(TAG, "bdxxl ad show");
        this.callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "bdxxl ad click");
        this.callBannerAdClick();
    }

    @Override
    public void onAdFailed(int code, String message) {
        Logger.i(TAG, "bdxxl ad failed:" + code + message);
        this.callBannerAdLoadFail(code, message);
    }

    @Override
    public View getBannerView() {
        // The helper renders the view on each call, so a prior loadBannerAd must have created it.
        return bdXXLBannerAdapter.renderBannerAd();
    }

    @Override
    public void receiveBannerAdBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extData) {
        if (win) {
            // The winning price is truncated to an int for tracking, so 12.9 is recorded as 12.
            tjBidWin(networkType, placementId, (int) winnerPrice);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        if (networkType == NetworkType.NetworkBDXXL) {
            if (bdXXLBannerAdapter != null) {
                bdXXLBannerAdapter.receivedBiddingResult(win, winnerPrice, lossReason, extData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the helper is posted to the UI thread and runs after the base cleanup.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bdXXLBannerAdapter != null) {
                    bdXXLBannerAdapter.destroyAd();
                }
            }
        });
    }
}
