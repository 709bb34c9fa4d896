/*
 * Loads an interstitial through the ad network's InterstitialAd and turns that ad's listener
 * callbacks into the base adapter's call* notifications. loadInteractionAd creates the ad with
 * this object as listener, so readiness, failure, show, click and close arrive later on the
 * methods here. The oppoInterstitialAd field is shared state: showAd, onDestroy and
 * receiveInteractionAdBidResult depend on a prior load. In bidding mode, the load reports a bid
 * request, onAdReady reads and reports the eCPM, and the bid result is passed back to the ad
 * object as a win or a loss.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;

import java.util.Map;

public class BlhOInteractionAdapter extends BlhBaseInteractionAdapter implements IInterstitialAdListener {
    private static final String TAG= "TTMediationSDK" +"Blh" +"OInteractionAdapter";
    private InterstitialAd oppoInterstitialAd;//插屏广告

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        // Only NetworkOPPO loads anything; every other type fails at once through onAdFailed,
        // which reports a load failure.
        switch (networkType) {
            // The context must be an Activity; otherwise the cast throws and the exception leaves
            // this method, which declares throws Exception.
            case NetworkOPPO: {
                //实例化插屏广告
                oppoInterstitialAd = new InterstitialAd((Activity) context, placementId);
                //设置广告事件监听
                oppoInterstitialAd.setAdListener(this);
                //加载插屏广告
                oppoInterstitialAd.loadAd();

                // The bid request is reported only after loadAd has started, and only when
                // bidding.
                if (isBidding){
                    tjBidReq(networkType, placementId);
                }
                break;
            }
            default:
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
                break;
        }
    }

    /**
     * Every failure path ends here, including an unsupported network, the network's string-only
     * failure, a show with no ad, and an exception in onAdReady, so each becomes a load failure.
     */
    @Override
    public void onAdFailed(int code, String msg) {
        Logger.i(TAG, "oppo ad failed:" + code + msg);
        callInteractionAdLoadFail(code, msg);
    }

    @Override
    public void onAdReady() {
        try{
            // Success is reported with the price first; a price under the floor then reports a
            // self-loss with reason 1 and cpm -1. Example: ecpm 50 with biddingLowerPrice 80 gives
            // success(50), then a loss sent to the ad with code 1 and price 0.
            if (isBidding){
                int ecpm = oppoInterstitialAd.getECPM();
                Logger.i(TAG, "oppo ad load " + placementId + "rtb:" + ecpm);
                tjBidLoaded(networkType, placementId, ecpm);
                callInteractionAdLoadSuccess(ecpm);
                if (ecpm < biddingLowerPrice){
                    receiveBidResult(false, -1,1, null);
                }
            }else {
                Logger.i(TAG, "oppo ad loaded " + placementId);
                callInteractionAdLoadSuccess();
            }
        }catch (Exception e){
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void showAd(Activity ctx) {
        Logger.i(TAG, "call oppo show" + placementId);
        // A show before the load has created the ad is reported through the load-failure path.
        if (oppoInterstitialAd != null) {
            oppoInterstitialAd.showAd();
        } else {
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onAdFailed(String s) {
        onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), s);
    }

    @Override
    public void onAdClick() {
        callInterstitialAdClick();
    }

    @Override
    public void onAdShow() {
        callInterstitialShow();
    }

    @Override
    public void onAdClose() {
        callInterstitialClosed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already run, and any exception from destroyAd is swallowed.
        try{
            if (oppoInterstitialAd != null){
                oppoInterstitialAd.destroyAd();
            }
        }catch (Exception e){
        }
    }

    @Override
    public void receiveInteractionAdBidResult(boolean winFlag, double cpm, int reason, Map<String, Object> rtbToken){
        // Bid results that arrive before an ad object exists are dropped.
        if (oppoInterstitialAd == null){
            return;
        }
        Logger.i(TAG, "receiveBidResult:" + winFlag);
        if (winFlag){
            // The price is truncated to int, so 12.9 is sent as 12.
            oppoInterstitialAd.setBidECPM((int) cpm);
            oppoInterstitialAd.notifyRankWin((int) cpm);
            tjBidWin(networkType, placementId, (int) cpm);
            Logger.i(TAG, "oppo notify win");
        }else {
            // map the loss reason to the OPPO loss code
            int winType;
            // Reasons 1 and 2 pass through unchanged, and every other reason becomes 4; for
            // example, reason 3 is sent as 4.
            switch (reason) {
                case 1:
                    winType = 1;
                    break;
                case 2:
                    winType = 2;
                    break;
                default:
                    winType = 4;
                    break;
            }
            // Negative prices, such as the -1 from the floor check, are sent as 0.
            oppoInterstitialAd.setBidECPM(cpm < 0 ? 0 : (int)cpm);
            oppoInterstitialAd.notifyRankLoss(winType, "other", cpm < 0 ? 0 : (int) cpm);
            Logger.i(TAG, "oppo notify loss");
            // tjBidLoss receives the original reason, not the mapped code.
            tjBidLoss(networkType, placementId, reason);
        }
    }
}
