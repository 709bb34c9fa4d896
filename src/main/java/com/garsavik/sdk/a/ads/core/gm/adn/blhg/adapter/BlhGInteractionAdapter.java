/*
 * Loads and shows GDT interstitial ads for the mediation layer through UnifiedInterstitialAD, and
 * supports only the NetworkGDT network type. loadInteractionAd builds the ad on the UI thread and
 * registers this object as both ad listener and media listener. The SDK callbacks then move to the
 * UI thread and report load, show, click, close and failures to the base class. showAd displays
 * the loaded ad. In bidding mode the eCPM is recorded and compared with biddingLowerPrice, and
 * receiveInteractionAdBidResult sends the win or loss notice to the SDK.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both ad listener and video media listener for the same interstitial. Most media
 * callbacks are empty, and only onVideoError reports a failure.
 */
public class BlhGInteractionAdapter extends BlhBaseInteractionAdapter implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static final String TAG = "TTMediationSDKBlhGInteractionAdapter";

    /**
     * Only a NetworkGDT load creates this. showAd, onADReceive and the bid-result handler all
     * depend on it.
     */
    private UnifiedInterstitialAD interstitialAD;

    @Override
    public void loadInteractionAd(final Context context) throws Exception {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity;
                try {
                    // A context that is not an Activity throws here, and the catch reports it as a
                    // load exception.
                    activity = (Activity) context;
                    switch (networkType) {
                        case NetworkGDT:
                            interstitialAD = new UnifiedInterstitialAD(activity, placementId, BlhGInteractionAdapter.this);
                            interstitialAD.setMediaListener(BlhGInteractionAdapter.this);
                            // Video plays muted both during auto-play and on the detail page.
                            interstitialAD.setVideoOption(new VideoOption.Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(1)
                                    .setDetailPageMuted(true)
                                    .build());
                            // The bid request is tracked right after the load starts, whatever the
                            // load's outcome.
                            interstitialAD.loadAD();

                            if (isBidding) {
                                tjBidReq(networkType, placementId);
                            }

                            break;
                        default:
                            // Any other network type fails at once instead of loading.
                            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
                            break;
                    }
                } catch (Exception e) {
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
                }
            }
        });
    }

    @Override
    public void showAd(final Activity activity) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling show before a load has created the ad reports a render failure through
                // the load-failure path.
                if (interstitialAD != null) {
                    interstitialAD.show(activity);
                } else {
                    onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // close runs before destroy, and any exception from either is swallowed so that onDestroy
        // never throws. Unlike load and show, this runs on the caller's thread.
        try {
            if (interstitialAD != null) {
                interstitialAD.close();
                interstitialAD.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onADReceive() {
        // This uses the same floor rule as the banner's GDT path. For example, an eCPM of 80 with
        // a floor of 100 reports load success at 80 and then sends a loss with reason 1 and price
        // -1. If interstitialAD is null, the NullPointerException is caught and reported as a
        // render failure.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isBidding) {
                        int ecpm = interstitialAD.getECPM();
                        Logger.i(TAG, "gdt ad loaded:" + ecpm);
                        tjBidLoaded(networkType, placementId, ecpm);
                        callInteractionAdLoadSuccess(ecpm);
                        if (ecpm < biddingLowerPrice) {
                            receiveBidResult(false, -1, 1, null);
                        }
                    } else {
                        Logger.i(TAG, "gdt ad loaded");
                        callInteractionAdLoadSuccess();
                    }
                } catch (Exception e) {
                    onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        });
    }

    @Override
    public void onADExposure() {
        // Each SDK event is posted to the UI thread before it reaches the base class.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callInterstitialShow();
            }
        });
    }

    @Override
    public void onADClicked() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callInterstitialAdClick();
            }
        });
    }

    @Override
    public void onADLeftApplication() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callInterstitialAdLeftApplication();
            }
        });
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callInterstitialClosed();
            }
        });
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        });
    }

    /**
     * This is the shared failure path for load, show, render, no-fill and video errors. It logs on
     * the caller's thread and then posts callInteractionAdLoadFail to the UI thread, so every
     * failure reaches the base class as a load failure.
     */
    public void onAdFailed(final int errorCode, final String errorMsg) {
        Logger.i(TAG, "gd ad failed:" + errorCode + errorMsg);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callInteractionAdLoadFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onNoAD(final AdError adError) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void receiveInteractionAdBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        Logger.i(TAG, "receiveBidResult:" + win );
        // GDT loss reason: 1 stays as is, everything else maps to 10001
        final int reason = loseReason != 1 ? 10001 : 1;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (networkType == NetworkType.NetworkGDT) {
                    if (interstitialAD == null) {
                        return;
                    }
                    Logger.i(TAG, "gdt bidding \nresult:" + win + "\nprice:" + winnerPrice + "\nreason:" + loseReason);
                    if (win) {
                        tjBidWin(networkType, placementId, (int) winnerPrice);
                        Map<String, Object> extra = new HashMap<>();
                        // winnerPrice is truncated to int, so 12.9 is sent as 12.
                        extra.put("expectCostPrice", (int) winnerPrice);
                        interstitialAD.sendWinNotification(extra);
                    } else {
                        tjBidLoss(networkType, placementId, loseReason);
                        Map<String, Object> extra = new HashMap<>();
                        // The SDK gets the mapped reason, while tjBidLoss above got the raw
                        // loseReason.
                        extra.put("lossReason", reason);
                        // This is left out for the -1 price sent by the floor check in
                        // onADReceive.
                        if (winnerPrice > 0) {
                            extra.put("winPrice", (int) winnerPrice);
                        }
                        extra.put("adnId", 2);
                        interstitialAD.sendLossNotification(extra);
                    }
                }
            }
        });
    }
}
