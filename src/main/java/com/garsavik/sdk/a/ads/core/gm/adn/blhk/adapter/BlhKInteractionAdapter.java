/*
 * Loads and shows a KS interstitial for the mediation layer. loadInteractionAd requests an ad for
 * NetworkKS through the shared KSAdManagerHolder load manager. onInterstitialAdLoad keeps the
 * first ad and registers this class for its click, show, close and video events, and showAd plays
 * it later. Failures from the load, from playback and from showing without an ad all go through
 * onAdFailed into callInteractionAdLoadFail. The kept ksInterstitialAd is shared by showAd and
 * receiveInteractionAdBidResult, which tells it the won price or the loss.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.List;
import java.util.Map;

/**
 * Blh  interaction ad manager
 */
public class BlhKInteractionAdapter extends BlhBaseInteractionAdapter implements KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {

    private final static String TAG = "TTMediationSDKBlhKInteractionAdapter";

    /**
     * Set only by onInterstitialAdLoad and null until an ad arrives, which showAd and the bid
     * result both check.
     */
    private KsInterstitialAd ksInterstitialAd;

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        switch (networkType) {
            case NetworkKS: {
                // placementId must parse as a decimal long, otherwise NumberFormatException leaves
                // this method before any callback is made.
                KSAdManagerHolder.getInstance(context, Constant.KS_APP_ID).loadInterstitialAd(
                        new KsScene.Builder(Long.parseLong(placementId)).build(), this);
                // 如果需要竞价，投放请求
                if (isBidding) {
                    tjBidReq(networkType, placementId);
                }
                break;
            }
            default:
                // Unsupported network types fail immediately through the normal load-failure path.
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
                break;
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        onAdFailed(errCode, errMsg);
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> interstitialAdList) {
        try {
            // A null or empty list, or a null first element, counts as no ad data. If several ads
            // arrive, only the first is used.
            if (interstitialAdList == null || interstitialAdList.isEmpty()) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            ksInterstitialAd = interstitialAdList.get(0);
            if (ksInterstitialAd == null) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            //注册广告操作的回调
            ksInterstitialAd.setAdInteractionListener(this);
            // 竞价广告处理
            if (isBidding) {
                // 获取ecpm
                int ecpm = ksInterstitialAd.getECPM();
                Logger.i(TAG, "ks ad loaded:" + ecpm);
                tjBidLoaded(networkType, placementId, ecpm);
                // Success is reported with the eCPM even when it is under biddingLowerPrice, and
                // the low price then becomes a lost bid with reason 1. For example, an eCPM of 5
                // against a floor of 8 loads first and then loses.
                callInteractionAdLoadSuccess(ecpm);
                if (ecpm < biddingLowerPrice) {
                    //价格过低，请求竞败
                    receiveBidResult(false, -1, 1, null);
                }
            } else {
                Logger.i(TAG, "ks ad loaded");
                callInteractionAdLoadSuccess();
            }
        } catch (Exception e) {
            // Any exception from the KS ad calls above becomes a load failure whose message
            // carries the exception text.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ks ad loaded error:" + e);
        }
    }

    public void onAdFailed(int errCode, String errMsg) {
        Logger.i(TAG, "ks ad failed:" + errCode + errMsg);
        callInteractionAdLoadFail(errCode, errMsg);
    }

    @Override
    public void showAd(Activity activity) {
        if (ksInterstitialAd != null) {
            // The ad is shown with video sound off and without landscape display.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .showLandscape(false)
                    .build();
            ksInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        } else {
            // Showing before an ad has loaded is reported through the load-failure path with the
            // render error code.
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onAdClicked() {
        callInterstitialAdClick();
    }

    @Override
    public void onAdShow() {
        callInterstitialShow();
    }

    @Override
    public void onAdClosed() {
        callInterstitialClosed();
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // A video playback error is also reported as a load failure, with the extra code turned
        // into the message text.
        onAdFailed(code, String.valueOf(extra));
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onSkippedAd() {
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void receiveInteractionAdBidResult(boolean isWinner, double winEcpm, int lossReason, Map<String, Object> rawData) {
        // A loss reason of 1 is reported to the KS ad as 2, and any other reason as 0. The winning
        // price is truncated to int, so 15.7 becomes 15.
        int downWinEcpm = 0;
        int winnerPrice = (int) winEcpm;
        if (lossReason == 1) {
            downWinEcpm = 2;
        }
        if (isWinner) {
            tjBidWin(networkType, placementId, (int)winEcpm);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        // The tjBidWin and tjBidLoss records above are written even when no ad was loaded. The KS
        // ad is told the outcome only when one exists.
        if (networkType == NetworkType.NetworkKS) {
            if (ksInterstitialAd == null) {
                return;
            }
            Logger.i(TAG, "ksInterstitialAd bidding \nresult:" + isWinner + "\nprice:" + winEcpm + "\nreason:" + lossReason);
            if (isWinner) {
                // The won price is passed as both arguments, truncated to long.
                ksInterstitialAd.setBidEcpm((long) winEcpm, (long) winEcpm);
            } else {
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = winnerPrice;
                ksInterstitialAd.reportAdExposureFailed(downWinEcpm, adExposureFailedReason);
            }
        }
    }

}
