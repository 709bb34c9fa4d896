/*
 * Loads a banner from one of two sources chosen by networkType. NetworkOPPOXXL goes through an
 * OppoXXLBannerAdapter that reports back via BBannerAdListener. NetworkOPPO uses the SDK's
 * BannerAd with this class as its IBannerAdListener. Loads, shows, clicks and closes from either
 * path become the base class's callBannerAd calls. When bidding, the price is checked against
 * biddingLowerPrice before success is reported, and receiveBannerAdBidResult passes the
 * mediation's win or loss back to whichever source was loaded.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.oppo.OppoXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhOBannerAdapter extends BlhBaseBannerAdapter
        implements BBannerAdListener, IBannerAdListener {

    private static final String TAG = "TTMediationSDK:BlhOBannerAdapter";

    private OppoXXLBannerAdapter oppoXXLBannerAdapter;
    private BannerAd oppoBannerView;

    @Override
    public void loadBannerAd(final Context context) {
        // Loading runs on the UI thread. The context is cast to Activity, so any other Context
        // throws ClassCastException, which the catch turns into a "load exception" failure.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (networkType == NetworkType.NetworkOPPOXXL) {
                        Logger.i(TAG, "load oppoxxl" + placementId);
                        oppoXXLBannerAdapter = new OppoXXLBannerAdapter();
                        oppoXXLBannerAdapter.init((Activity) context,
                                networkType,
                                Constant.OPPO_APP_ID,
                                placementId,
                                adWidth,
                                adHeight,
                                isBidding,
                                biddingLowerPrice,
                                Constant.needCacheLossAd,
                                createBtnStyle, adImpAnalyticsTool, BlhOBannerAdapter.this);
                        oppoXXLBannerAdapter.loadAd();
                    } else if (networkType == NetworkType.NetworkOPPO) {
                        Logger.i(TAG, "load oppo" + placementId);
                        oppoBannerView = new BannerAd((Activity) context, placementId);
                        oppoBannerView.setAdListener(BlhOBannerAdapter.this);
                        oppoBannerView.loadAd();
                    } else {
                        Logger.e(TAG, "load unknown networktype:" + networkType);
                        onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
                    }
                    // The bid request is logged for both known types, and also after an
                    // unknown-type failure.
                    if (isBidding) {
                        tjBidReq(networkType, placementId);
                    }
                } catch (Exception e) {
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
                }
            }
        });

    }

    @Override
    public void onAdRequest() {

    }

    /**
     * Callback from OppoXXLBannerAdapter with its price. With bidding and a floor of 10, a price
     * of 8 reports a load failure followed by a LOW_PRICE bid loss, while 10 or more reports
     * success with that price. Without the XXL adapter the load fails with "ad view is null".
     */
    @Override
    public void onAdLoaded(double price) {
        if (oppoXXLBannerAdapter != null) {
            if (isBidding) {
                tjBidLoaded(networkType, placementId, price);
                if (price >= biddingLowerPrice) {
                    callBannerAdLoadSuccess(price);
                } else {
                    onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(),
                            AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                Logger.i(TAG, "oppoxxl loaded no bidding");
                callBannerAdLoadSuccess();
            }
        } else {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
        }
    }

    @Override
    public void onAdShow() {
        Logger.i(TAG, "ad show:" + networkType + " " + placementId);
        callBannerAdShow();
    }

    /**
     * Both show overloads report the same show event, and the int arguments are ignored.
     */
    @Override
    public void onAdShow(int i, int i1) {
        Logger.i(TAG, "ad show:" + networkType + " " + placementId);
        callBannerAdShow();
    }

    @Override
    public void onAdClick() {
        Logger.i(TAG, "ad click:" + networkType);
        callBannerAdClick();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        Logger.i(TAG, "ad failed:" + networkType + code + msg);
        callBannerAdLoadFail(code, msg);
    }

    @Override
    public void onAdClose() {
        Logger.i(TAG, "oppo ad ad close");
        callBannerAdClosed();
    }

    /**
     * Ready callback for the BannerAd path. It needs type NetworkOPPO, a non-null adContainer and
     * a created BannerAd. The eCPM from BannerAd is checked against biddingLowerPrice the same way
     * as in onAdLoaded, and any exception becomes a load failure.
     */
    @Override
    public void onAdReady() {
        try {
            if (networkType == NetworkType.NetworkOPPO) {
                if (adContainer != null && oppoBannerView != null) {
                    if (isBidding) {
                        int eCPM = oppoBannerView.getECPM();
                        tjBidLoaded(networkType, placementId, eCPM);
                        if (eCPM >= biddingLowerPrice) {
                            callBannerAdLoadSuccess(eCPM);
                        } else {
                            onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(),
                                    AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                            receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                        }
                    } else {
                        Logger.i(TAG, "oppoxxl loaded no bidding");
                        callBannerAdLoadSuccess();
                    }
                } else {
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
                }
            } else {
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
            }
        } catch (Exception e) {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "oppo banner add exception");
        }
    }

    /**
     * A failure that carries only a message is reported with the NO_AD_DATA code.
     */
    @Override
    public void onAdFailed(String s) {
        onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), s);
    }

    /**
     * For NetworkOPPO it replaces the container's contents with the BannerAd view sized adWidth x
     * adHeight and returns the container. For NetworkOPPOXXL it returns the view the XXL adapter
     * renders, and for any other type it returns the container unchanged.
     */
    @Override
    public View getBannerView() {
        Logger.i(TAG, "getAdView:" + networkType);
        if (networkType == NetworkType.NetworkOPPO) {
            adContainer.removeAllViews();
            adContainer.addView(oppoBannerView.getAdView(), new ViewGroup.LayoutParams(adWidth, adHeight));
            return adContainer;
        } else if (networkType == NetworkType.NetworkOPPOXXL) {
            return oppoXXLBannerAdapter.renderBannerAd();
        }
        return adContainer;
    }

    /**
     * A negative win price is clamped to 0 first: -1 becomes 0 before the int casts below.
     */
    @Override
    public void receiveBannerAdBidResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> winInfo) {
        if (winPrice < 0) {
            winPrice = 0;
        }
        Logger.i(TAG, "receiveBidResult:" + isWin + " " + placementId);
        // Map the mediation loss reason onto the OPPO loss reason code
        int oppoLossReason = 4;
        switch (lossReason) {
            case 1:
                oppoLossReason = 1;
                break;
            case 2:
                oppoLossReason = 2;
                break;
        }
        if (isWin) {
            // The cast truncates the price: 12.9 becomes 12.
            tjBidWin(networkType, placementId, (int) winPrice);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        if (networkType == NetworkType.NetworkOPPOXXL && oppoXXLBannerAdapter != null) {
            oppoXXLBannerAdapter.receivedBiddingResult(isWin, winPrice, lossReason, winInfo);
        } else if (networkType == NetworkType.NetworkOPPO && oppoBannerView != null) {
            Logger.i(TAG, "oppo bidding " +
                    "\nresult:" + isWin +
                    "\nprice:" + winPrice +
                    "\nreason:" + lossReason);
            if (isWin) {
                oppoBannerView.setBidECPM((int) winPrice);
                oppoBannerView.notifyRankWin((int) winPrice);
            } else {
                oppoBannerView.setBidECPM(winPrice < 0 ? 0 : (int) winPrice);
                oppoBannerView.notifyRankLoss(oppoLossReason,
                        "other",
                        winPrice < 0 ? 0 : (int) winPrice);
                Logger.i(TAG, "oppo notify loss" + placementId);
            }
        }

    }


    /**
     * Teardown runs on the UI thread after the base class's onDestroy. It empties the container
     * and destroys whichever source ad exists, and any exception is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adContainer.removeAllViews();
                    if (oppoXXLBannerAdapter != null) {
                        oppoXXLBannerAdapter.destroyAd();
                    }
                    if (oppoBannerView != null) {
                        oppoBannerView.destroyAd();
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
