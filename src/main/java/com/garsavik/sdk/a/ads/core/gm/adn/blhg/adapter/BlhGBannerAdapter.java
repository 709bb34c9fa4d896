/*
 * Loads GDT banner ads for a mediation layer in one of two modes chosen by networkType. NetworkGDT
 * places a UnifiedBannerView in adContainer. NetworkGDTXXL hands the work to a
 * GdtXXLBannerAdapter, which reports back through the BBannerAdListener methods. Loading runs on
 * the UI thread, and the SDK and sub-adapter callbacks then pass load, show, click and close
 * events to the base class through its callBanner methods. In bidding mode the eCPM is recorded
 * with tjBidLoaded and compared with biddingLowerPrice. receiveBannerAdBidResult later sends the
 * win or loss notice to whichever object was created, and onDestroy releases both.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.gdt.GdtXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both listener interfaces so that one object receives the callbacks of the
 * UnifiedBannerView and of the GdtXXL sub-adapter.
 */
public class BlhGBannerAdapter extends BlhBaseBannerAdapter implements BBannerAdListener, UnifiedBannerADListener {
    private static final String TAG = "TTMediationSDK:BlhGBannerAdapter";

    /**
     * Only the NetworkGDT path sets this. When it is null, onADReceive treats the event as a
     * failure.
     */
    private UnifiedBannerView gdtBannerView;
    /**
     * Only the NetworkGDTXXL path sets this. getBannerView and the bid-result handler use it only
     * for that network type.
     */
    private BAdBannerBaseAdapter gdtXXLBannerAdapter;

    @Override
    public void loadBannerAd(final Context context) throws Exception {
        // The whole load runs on the UI thread because it creates views and adds them to
        // adContainer. Any exception inside is turned into a load failure through onAdFailed
        // instead of reaching the caller.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (networkType == NetworkType.NetworkGDT) {
                        Logger.i(TAG, "load gdt");
                        // context must be an Activity. Any other context throws
                        // ClassCastException, which the catch below reports as a load exception.
                        gdtBannerView = new UnifiedBannerView((Activity) context, placementId, BlhGBannerAdapter.this);
                        gdtBannerView.setRefresh(0);
                        gdtBannerView.setAnimation(null);

                        // The view is added to the container before loading, and getBannerView
                        // returns the container rather than the view for this path.
                        adContainer.addView(gdtBannerView);

                        gdtBannerView.loadAD();

                        if (isBidding) {
                            tjBidReq(networkType, placementId);
                        }

                    } else if (networkType == NetworkType.NetworkGDTXXL) {
                        Logger.i(TAG, "load gdtxxl");
                        gdtXXLBannerAdapter = new GdtXXLBannerAdapter();
                        // This passes the app id stored by BlhGInitHolder together with the size,
                        // bidding floor and cache settings. This adapter is given as the listener,
                        // so the outcome comes back through the BBannerAdListener methods below.
                        gdtXXLBannerAdapter.init((Activity) context, networkType, Constant.GDT_APP_ID, placementId, adWidth, adHeight,
                                isBidding, biddingLowerPrice, Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, BlhGBannerAdapter.this);
                        gdtXXLBannerAdapter.loadAd();

                        if (isBidding) {
                            tjBidReq(networkType, placementId);
                        }
                    } else {
                        Logger.e(TAG, "load unknown networktype:" + networkType);
                        onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
                    }
                } catch (Exception e) {
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
                }
            }
        });
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.i(TAG, "gdt ad error");
        // The failure goes straight to the base class and skips the log line in onAdFailed.
        callBannerAdLoadFail(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        if (gdtBannerView != null) {
            if (isBidding) {
                // The view's eCPM is reported as the bid price. For example, an eCPM of 80 against
                // a biddingLowerPrice of 100 still reports load success at 80, and then a loss
                // with reason 1 and price -1 is sent through receiveBidResult.
                int ecpm = gdtBannerView.getECPM();
                Logger.i(TAG, "gdt ad loaded:" + ecpm);
                double price = ecpm;
                tjBidLoaded(networkType, placementId, price);
                callBannerAdLoadSuccess(price);
                if (ecpm < biddingLowerPrice) {
                    receiveBidResult(false, -1, 1, null);
                }
            } else {
                Logger.i(TAG, "gdt ad loaded");
                callBannerAdLoadSuccess();
            }
        } else {
            // This is reached when the SDK reports a received ad but no view was created by this
            // adapter.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onADExposure() {
        Logger.i(TAG, "gdt ad show");
        callBannerAdShow();
    }

    @Override
    public void onADClosed() {
        Logger.i(TAG, "gdt ad close");
        callBannerAdClosed();
    }

    @Override
    public void onADClicked() {
        Logger.i(TAG, "gdt ad click");
        callBannerAdClick();
    }

    @Override
    public void onADLeftApplication() {
        Logger.i(TAG, "gdt ad left application");
    }

    @Override
    public void onAdLoaded(double ecpm) {
        if (gdtXXLBannerAdapter != null) {
            if (isBidding) {
                tjBidLoaded(networkType, placementId, ecpm);
                if (ecpm >= biddingLowerPrice) {
                    callBannerAdLoadSuccess(ecpm);
                } else {
                    onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                Logger.i(TAG, "gdtxxl loaded no bidding");
                callBannerAdLoadSuccess();
            }
        } else {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onAdShow(int w, int h) {
        Logger.i(TAG, "gdtxxl ad show");
        callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "gdtxxl ad click");
        callBannerAdClick();
    }

    @Override
    public void onAdFailed(int errorCode, String errorMsg) {
        Logger.i(TAG, "gdtxxl ad failed:" + errorCode + errorMsg);
        callBannerAdLoadFail(errorCode, errorMsg);
    }

    @Override
    public View getBannerView() {
        Logger.i(TAG, "getAdView");
        if (networkType == NetworkType.NetworkGDTXXL) {
            if (gdtXXLBannerAdapter != null) {
                return gdtXXLBannerAdapter.renderBannerAd();
            }
        }
        if (networkType == NetworkType.NetworkGDT) {
            return adContainer;
        }
        return adContainer;
    }

    @Override
    public void onAdRequest() {

    }

    @Override
    public void receiveBannerAdBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // GDT loss reason: 1 stays as is, everything else maps to 10001
        final int reason = loseReason != 1 ? 10001 : 1;
        if (win) {
            // The price is truncated to int both for tracking and for the win notice, so 12.9
            // becomes 12.
            tjBidWin(networkType, placementId, (int) winnerPrice);
        } else {
            tjBidLoss(networkType, placementId, loseReason);
        }
        if (networkType == NetworkType.NetworkGDTXXL) {
            if (gdtXXLBannerAdapter != null) {
                gdtXXLBannerAdapter.receivedBiddingResult(win, winnerPrice, loseReason, extra);
                return;
            }
        }
        if (networkType == NetworkType.NetworkGDT && gdtBannerView != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "gdt bidding \nresult:" + win + "\nprice:" + winnerPrice + "\nreason:" + loseReason);
                    if (win) {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("expectCostPrice", (int) winnerPrice);
                        gdtBannerView.sendWinNotification(extra);
                    } else {
                        Map<String, Object> extra = new HashMap<>();
                        // The mapped reason is sent here, so a caller's loseReason of 2 goes out
                        // as 10001.
                        extra.put("lossReason", reason);
                        // winPrice is included only for a positive price. The -1 passed by the
                        // floor check in onADReceive leaves it out.
                        if (winnerPrice > 0) {
                            extra.put("winPrice", (int) winnerPrice);
                        }
                        extra.put("adnId", 2);
                        gdtBannerView.sendLossNotification(extra);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first and right away. The SDK objects are released later on the UI
        // thread, and each is null-checked because only the one for the active network type is
        // created.
        super.onDestroy();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtBannerView != null) {
                    gdtBannerView.destroy();
                }

                if (gdtXXLBannerAdapter != null) {
                    gdtXXLBannerAdapter.destroyAd();
                }
            }
        });
    }
}
