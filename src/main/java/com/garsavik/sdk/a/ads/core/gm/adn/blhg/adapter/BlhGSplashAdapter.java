/*
 * Fetches a splash ad through the com.qq.e ad SDK without showing it, then shows it in a
 * caller-supplied ViewGroup once showAd is called, so a successful loadSplashAd must come first.
 * The adapter is its own SplashADListener. SDK callbacks are posted to the UI thread and turned
 * into the base class's load, show, click and dismiss calls, with the eCPM attached when bidding.
 * The SplashAD kept in gdtSplashAd is shared by loading, showing and bid-result handling.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.HashMap;
import java.util.Map;

public class BlhGSplashAdapter extends BlhBaseSplashAdapter implements SplashADListener {

    /**
     * Created in loadSplashAd; while null, onADLoaded reports a failure, showAd reports a render
     * failure and bid results are dropped.
     */
    private SplashAD gdtSplashAd;

    @Override
    protected void loadSplashAd(final Context context, int loadMaxSecond, int skipSecond) throws Exception {
        //请求
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null context returns quietly, with no failure reported to the base class.
                    if (context == null) {
                        return;
                    }
                    // Only NetworkGDT is handled; any other type fails at once with UNKNOWN_ERROR.
                    if (networkType == NetworkType.NetworkGDT) {
                        gdtSplashAd = new SplashAD(context, placementId, BlhGSplashAdapter.this);
                        // Loads without displaying; display happens later in showAd.
                        gdtSplashAd.fetchAdOnly();
                    } else {
                        onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
                    }
                } catch (Exception e) {
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
                }
            }
        });
    }

    @Override
    public void onADDismissed() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callSplashAdDismiss();
            }
        });
    }

    /**
     * 开屏请求失败
     */
    public void onAdFailed(final int errorCode, final String errorMsg) {
        // Load exceptions, no-ad results, a missing ad and a failed show all reach the base class
        // through this one load-failure call.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callSplashAdLoadFail(errorCode,errorMsg);
            }
        });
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

    /**
     * Presentation is not reported here; the show event comes from onADExposure.
     */
    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BAdsLog.i("TTMediationSDK:BlhBaseapter", "gdt开屏点击");
                //开屏点击
                callSplashAdClicked();
            }
        });
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BAdsLog.i("TTMediationSDK:BlhBaseapter", "gdt开屏展示");
                //开屏曝光
                callSplashAdShow();
            }
        });
    }

    @Override
    public void onADLoaded(long v) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtSplashAd != null) {
                    // In bidding the eCPM goes with the success; a value under biddingLowerPrice,
                    // e.g. 50 against 60, also triggers an immediate loss result with price -1.0
                    // and reason 1.
                    if (isBidding) {
                        int price = gdtSplashAd.getECPM();
                        Logger.i("TTMediationSDK:BlhBaseapter", "gdt ad loaded:" + price);
                        callSplashAdLoadSuccess(price);
                        if (price < biddingLowerPrice) {
                            receiveBidResult(false, -1.0, 1, null);
                        }
                    } else {
                        Logger.i("TTMediationSDK:BlhBaseapter", "gdt ad loaded");
                        callSplashAdLoadSuccess();
                    }
                } else {
                    //广告数据异常
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
                }
            }
        });
    }


    @Override
    public void receiveSplashAdBidResult(final boolean isWin, final double price, final int loseReason, Map<String, Object> mediationData) {
        // Only loseReason 1 is kept; any other value is sent as 10001 in the loss notice.
        final int reason = loseReason == 1 ? 1 : 10001;
        // Results are dropped when nothing was fetched or the network type is not NetworkGDT.
        if (networkType == NetworkType.NetworkGDT && gdtSplashAd != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("TTMediationSDK:BlhBaseapter", "gdt bidding \nresult:" + isWin + "\nprice:" + price + "\nreason:" + loseReason);
                    if (isWin) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("expectCostPrice", (int) price);
                        gdtSplashAd.sendWinNotification(params);
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("lossReason", reason);
                        if (price > 0) {
                            // winPrice is sent only for a positive price, truncated to int, e.g.
                            // 88.6 becomes 88.
                            params.put("winPrice", (int) price);
                        }
                        params.put("adnId", 2);
                        gdtSplashAd.sendLossNotification(params);
                    }
                }
            });
        }
    }

    @Override
    public void showAd(final ViewGroup viewGroup) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing ad or container is reported as RENDER_AD_FAILED, but through the
                // load-failure callback.
                if (gdtSplashAd != null && viewGroup != null) {
                    gdtSplashAd.showAd(viewGroup);
                } else {
                    //广告渲染失败
                    onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
    }
}
