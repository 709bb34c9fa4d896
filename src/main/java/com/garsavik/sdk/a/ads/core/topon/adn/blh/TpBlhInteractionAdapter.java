/*
 * Interstitial adapter: loadAd builds a GarsavikInteractionAd for the slot and requests it. The
 * ad's callbacks are forwarded to the base helpers, and show plays the held ad on the given
 * activity. When bidding, the ad's eCPM is the price checked against the floor. Bid outcomes from
 * the framework are sent back to the ad, with loss codes translated.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.ad.v2.interaction.agent.xxl.GarsavikInteractionAd;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseInteractionAdapter;

import java.util.Map;

/**
 * Interstitial adapter over GarsavikInteractionAd. This class receives its view callbacks.
 */
public class TpBlhInteractionAdapter extends TpBaseInteractionAdapter implements InteractionViewListener {
    protected GarsavikInteractionAd bkGarsavikInteractionAd;

    protected GarsavikInteractionAd createGarsavikInteractionAd(Activity activity) {
        // An empty string fills the second id argument; this adapter receives the ad's view
        // callbacks.
        return new GarsavikInteractionAd(activity, "", bkSlotId, this);
    }

    @Override
    protected void loadAd(Context context) {
        try {
            // Needs an Activity; any other context makes the cast throw, which is reported as a
            // no-data failure.
            bkGarsavikInteractionAd = createGarsavikInteractionAd((Activity) context);
            bkGarsavikInteractionAd.request();
        } catch (Exception e) {
            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
        }
    }

    @Override
    public void onAdLoaded() {

        if (bkGarsavikInteractionAd == null) {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
            return;
        }
        // The bid price is read from the ad's eCPM at load time; the non-bidding branch passes no
        // ad object.
        if (bkIsBidding) {
            callAdLoad(bkGarsavikInteractionAd.getEcpm(), null);
        } else {
            callAdLoad(null);
        }
    }

    @Override
    public void onAdShow() {
        callAdShow();
    }

    @Override
    public void onAdClick() {
        callAdClick();
    }

    @Override
    public void onAdClosed() {
        callAdClose();
    }

    @Override
    public void onAdFailed(int errCode, String msg) {
        callAdLoadFail(errCode, msg);
    }

    @Override
    public void show(Activity activity) {

        if (bkGarsavikInteractionAd != null) {
            bkGarsavikInteractionAd.showAd(activity);
        } else {
            // With no ad, the failure goes through onAdFailed, which reports it and clears the
            // ready flag.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void destory() {
        // The base clears readiness first, and then the ad itself is destroyed.
        super.destory();
        if (bkGarsavikInteractionAd != null) {
            bkGarsavikInteractionAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return super.isAdReady();
    }

    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return TpBlhInitAdapter.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return TpBlhInitAdapter.getInstance().getNetworkName();
    }

    @Override
    public void notifyBidWin(double winnerPrice, double secondPrice, Map extra) {
        if (bkGarsavikInteractionAd != null) {
            // A win sends a loss reason of 0.
            bkGarsavikInteractionAd.receiveInteractionAdBidResult(true, winnerPrice, 0, extra);
        }
    }

    @Override
    public void notifyBidLoss(String lossReason, double winnerPrice, Map<String, Object> extra) {
        if (bkGarsavikInteractionAd != null) {
            // "102" and "103" become LOW_PRICE, "2" becomes TIME_OUT, and any other code becomes
            // OTHER.
            int reason = MediationConstant.BiddingLossReason.OTHER.getLossReason();

            if (lossReason.equals("103") || lossReason.equals("102")) {
                reason = MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason();
            } else if (lossReason.equals("2")) {
                reason = MediationConstant.BiddingLossReason.TIME_OUT.getLossReason();
            }
            bkGarsavikInteractionAd.receiveInteractionAdBidResult(false, winnerPrice, reason, extra);
        }
    }
}
