/*
 * Wraps the Baidu ExpressInterstitialAd as a mediation interstitial. For NetworkBaidu,
 * loadInteractionAd builds the ad with an optional bid floor and request parameters and registers
 * this adapter as its load listener. The SDK callbacks are then mapped onto the base adapter's
 * load, show, click and close calls, and no-ad, cache and exposure failures all go through
 * onAdFailed. For bidding slots the eCPM string from the SDK becomes the load price. The mediation
 * bid result is tracked and sent back to the Baidu ad as win or loss details.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BaiduUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ClassName: BlhBDInteractionAdapter
 * Description: 百度插屏
 */
public class BlhBDInteractionAdapter extends BlhBaseInteractionAdapter implements ExpressInterstitialListener {

    private static final String TAG = "TTMediationSDKBlhBDInteractionAdapter";

    /**
     * Created on each load in loadInteractionAd and used later by showAd, bid result handling and
     * destroy.
     */
    private ExpressInterstitialAd bdInterstitialAd;

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        switch (networkType) {
            case NetworkBaidu:
                bdInterstitialAd = new ExpressInterstitialAd(context.getApplicationContext(), placementId);
                // A floor is set only when it is positive, and it is truncated to an int, so 12.8
                // becomes 12; zero or a negative value sets no floor.
                if(biddingLowerPrice > 0){
                    bdInterstitialAd.setBidFloor((int) biddingLowerPrice);
                }
                RequestParameters requestParameters = BaiduUtil.createParams(adImpAnalyticsTool).build();
                bdInterstitialAd.setRequestParameters(requestParameters);
                bdInterstitialAd.setLoadListener(this);
                bdInterstitialAd.load();
                if (isBidding) {
                    tjBidReq(networkType, placementId);
                }
                break;
            default:
                this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
                break;
        }
    }

    @Override
    public void onADLoaded() {
        try {
            if (isBidding) {
                // The eCPM level is parsed as an integer. A non-numeric value throws, and the
                // catch below reports it as a load failure instead of a success.
                int price = Integer.parseInt(bdInterstitialAd.getECPMLevel());
                Logger.i(TAG, "bd ad loaded:" + price);
                tjBidLoaded(networkType, placementId, price);
                this.callInteractionAdLoadSuccess(price);
            } else {
                Logger.i(TAG, "bd ad loaded");
                this.callInteractionAdLoadSuccess();
            }
        } catch (Exception e) {
            this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "bd ad loaded error:" + e);
        }
    }

    @Override
    public void onAdCacheSuccess() { }

    /**
     * A failed cache is reported as a render failure, which goes through onAdFailed to the
     * load-fail callback.
     */
    @Override
    public void onAdCacheFailed() {
        this.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        Logger.i(TAG, "bd ad failed:" + errorCode + msg);
        this.callInteractionAdLoadFail(errorCode, msg);
    }

    @Override
    public void onADExposed() {
        this.callInterstitialShow();
    }

    @Override
    public void onADExposureFailed() {
        this.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
    }

    @Override
    public void onLpClosed() { }

    @Override
    public void onAdClick() {
        this.callInterstitialAdClick();
    }

    @Override
    public void onAdClose() {
        this.callInterstitialClosed();
    }

    @Override
    public void onNoAd(int errorCode, String message) {
        this.onAdFailed(errorCode, message);
    }

    @Override
    public void onVideoDownloadSuccess() { }

    @Override
    public void onVideoDownloadFailed() { }

    @Override
    public void showAd(Activity context) {
        // If no ad has been created, showing reports a render failure instead of calling show.
        if (bdInterstitialAd != null) {
            bdInterstitialAd.show(context);
        } else {
            this.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return super.isReadyCondition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from the SDK destroy are ignored; the base cleanup has already run by this
        // point.
        try{
            if (bdInterstitialAd != null) {
                bdInterstitialAd.destroy();
            }
        }catch (Exception e){ }
    }

    @Override
    public void receiveInteractionAdBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extData) {
        // Tracking runs for every result before the null check below, so a result is recorded even
        // when no ad was created.
        if (win) {
            tjBidWin(networkType, placementId, (int)winnerPrice);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        if (networkType == NetworkType.NetworkBaidu) {
            if (bdInterstitialAd == null) {
                return;
            }
            Logger.i(TAG, "bdInterstitialAd bidding \nresult:" + win + "\nprice:"+ winnerPrice + "\nreason:" + lossReason);
            if (win) {
                // On a win, BaiduUtil converts the price into the SDK's win info, and the listener
                // ignores the SDK's reply.
                bdInterstitialAd.biddingSuccess(BaiduUtil.getWinSecondInfo(winnerPrice), new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {
                    }
                });
            } else {
                // On a loss, the reason, the winning price and the extra data are built into the
                // loss map passed to the SDK, and its reply is ignored as well.
                LinkedHashMap<String, Object> lossMap = BaiduUtil.getLossWinnerInfo(lossReason, winnerPrice, extData);
                bdInterstitialAd.biddingFail(lossMap, new BiddingListener() {
                    @Override
                    public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {
                    }
                });
            }
        }
    }
}
