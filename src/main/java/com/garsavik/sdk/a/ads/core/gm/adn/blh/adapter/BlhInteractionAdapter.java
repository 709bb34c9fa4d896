/*
 * Connects a mediation interstitial slot to GarsavikInteractionAd. loadInteractionAd creates and
 * requests the ad, registering this class as its listener. The listener callbacks map load, show,
 * click, close and failure to the base class call* methods. showAd, the bid result and destroy all
 * act on the same stored ad, and each does nothing once that ad is null.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter;

import android.app.Activity;
import android.content.Context;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.ad.v2.interaction.agent.xxl.GarsavikInteractionAd;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;

import java.util.Map;

/**
 * Interstitial adapter; only NetworkGarsavik is supported, and other types fail at once through
 * onAdFailed.
 */
public class BlhInteractionAdapter extends BlhBaseInteractionAdapter implements InteractionViewListener {

    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    protected GarsavikInteractionAd garsavikInteractionAd;

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        switch (networkType) {
            case NetworkGarsavik :
                // The context must be an Activity, or the cast throws.
                garsavikInteractionAd = new GarsavikInteractionAd((Activity) context, "", placementId,  this);
                garsavikInteractionAd.request();
                if (isBidding) {
                    tjBidReq(networkType, placementId);
                }
                break;
            default:
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                        "can not support networktype:" + networkType);
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        if (this.isBidding) {
            // In bidding mode the ad's ecpm is reported and passed to load success as it is. No
            // comparison with a lower price is made here.
            float ecpm = garsavikInteractionAd.getEcpm();
            Logger.i(TAG, "garsavik ad loaded:" + ecpm);
            tjBidLoaded(networkType, placementId, ecpm);
            callInteractionAdLoadSuccess(ecpm);
        } else {
            Logger.i(TAG, "garsavik ad loaded");
            callInteractionAdLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        callInterstitialShow();
    }

    @Override
    public void onAdClick() {
        callInterstitialAdClick();
    }

    @Override
    public void onAdClosed() {
        callInterstitialClosed();
    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        callInteractionAdLoadFail(errorCode, msg);
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad was created or the ad has already been destroyed.
        if (garsavikInteractionAd != null) {
            garsavikInteractionAd.showAd(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (garsavikInteractionAd != null) {
                    garsavikInteractionAd.destroy();
                    // Setting the field to null after destroy turns later showAd and bid result
                    // calls into no-ops.
                    garsavikInteractionAd = null;
                }
            }
        });
    }

    @Override
    public void receiveInteractionAdBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraParams) {
        // Bid results that arrive before a load, or after destroy, are dropped.
        if (garsavikInteractionAd == null) {
            return;
        }
        garsavikInteractionAd.receiveInteractionAdBidResult(isWin, winnerPrice, loseReason, extraParams);
    }
}
