/*
 * Loads and shows a BeiZi splash ad through the TopOn adapter base, and turns BeiZi's AdListener
 * callbacks into the base class's load, show, click and dismiss calls. loadAd stores the context
 * as the activity, then on the main thread checks the context and initializes BeiZi with the
 * application context and app id. Only after init succeeds does it build the SplashAd, with this
 * adapter as listener and the fetch timeout, and load it at the requested size converted from
 * pixels to dp. show and destory also post their work to the main thread. destory cancels the ad
 * and drops both references, after which isAdReady reports false.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.BeiZiInitManager;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Map;

/**
 * *****************************************************
 * BeiZi 开屏广告适配器
 * *****************************************************
 */
public class TpBZSplashAdapter extends TpBaseSplashAdapter implements AdListener {

    private static final String TAG = "TpBZapter";

    /**
     * Set from the context given to loadAd and used only for the display density in the pixel to
     * dp size conversion; destory clears it.
     */
    protected Activity bkActivity;
    /**
     * Created only after BeiZi init succeeds, so it stays null if init or construction fails,
     * which keeps isAdReady false and makes show do nothing.
     */
    protected SplashAd bkBzSplashAd;

    @Override
    protected void loadAd(final Context context) {
        bkActivity = (Activity) context;
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null context fails the load with the unknown-error code and never reaches
                // BeiZi init.
                if (context == null) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                    return;
                }
                Context context1 = context.getApplicationContext();
                // BeiZi init is given an Application, so a context whose application context is
                // not one ends the load here.
                if (!(context1 instanceof Application)) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                    return;
                }
                BeiZiInitManager.init((Application) context1, bkAppId, new InitCallback() {
                    @Override
                    public void onSuccess(String message) {
                        try {
                            // This adapter is passed as the listener, so the loaded, shown,
                            // failed, click and close events all arrive at the AdListener methods
                            // below; mFetchAdTimeout is passed through as the fetch timeout.
                            bkBzSplashAd = new SplashAd(context, null, bkSlotId, TpBZSplashAdapter.this, mFetchAdTimeout);
                            // Sizes are held in pixels but are loaded in dp, converted with the
                            // activity's density; for example 1080 px at density 3 becomes 360 dp.
                            bkBzSplashAd.loadAd(CommonUtil.px2dp(bkActivity, bkAdWidthPx), CommonUtil.px2dp(bkActivity, bkAdHeightPx));
                        } catch (Exception e) {
                            // Any exception from building or loading the ad is reported as a
                            // no-fill failure rather than thrown to the caller.
                            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The init error code and message are dropped, and the load fails with the
                        // no-ad-data code whatever init reported.
                        callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "init failed");
                    }
                });
            }

        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Does nothing if no ad was created.
                    if (bkBzSplashAd != null) {
                        bkBzSplashAd.show(viewGroup);
                    }
                } catch (Exception e) {
                    callAdLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        });
    }

    @Override
    public void onAdLoaded() {
        try {
            BAdsLog.i(TAG, " onAdLoaded() ");
            // A bidding load reports the network eCPM as the bid price; otherwise it reports no
            // price.
            if (bkIsBidding) {
                //竞价
                callAdLoad(bkBzSplashAd.getECPM(), null);
            } else {
                callAdLoad(null);
            }
        } catch (Exception e) {
            callAdLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onAdShown() {
        BAdsLog.i(TAG, " onAdShown()");
        callAdShow();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // BeiZi's own error code is passed on unchanged.
        callAdLoadFail(errorCode, "load ad failed");
    }

    @Override
    public void onAdTick(long l) {

    }

    @Override
    public void onAdClosed() {
        BAdsLog.i(TAG, " onAdClosed()");
        callAdDismiss();
    }

    @Override
    public void onAdClicked() {
        BAdsLog.i(TAG, " onAdClicked()");
        callAdClick();
    }

    @Override
    public void destory() {
        // The base cleanup runs at once, on the calling thread; the network ad is cancelled later,
        // on the main thread.
        super.destory();
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bkBzSplashAd != null) {
                        // The ad is cancelled and then nulled, so a later show does nothing and
                        // isAdReady returns false.
                        bkBzSplashAd.cancel(null);
                        bkBzSplashAd = null;
                    }
                    bkActivity = null;
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public boolean isAdReady() {
        // Both the base state and a created network ad are needed to report ready.
        return super.isAdReady() && bkBzSplashAd != null;
    }

    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public void notifyBidLoss(String winId, double winPrice, Map<String, Object> map) {
        return;
    }

    @Override
    public void notifyBidWin(double price, double secondPrice, Map extra) {

    }


}
