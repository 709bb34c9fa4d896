/*
 * Interstitial adapter backed by the BeiZi InterstitialAd, with the adapter itself acting as the
 * SDK listener. loadAd checks the context on the main thread, initialises BeiZi through
 * BeiZiInitManager, then creates and loads bkBzInterstitialAd. The listener methods turn SDK
 * events into the base class's callAdLoad, callAdShow, callAdClose and callAdClick calls. show
 * posts to the main thread, and isAdReady requires a loaded interstitial as well as the base
 * class's readiness.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.BeiZiInitManager;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseInteractionAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Map;

public class TpBZInteractionAdapter extends TpBaseInteractionAdapter implements InterstitialAdListener {

    protected static final String TAG = "TpBZInteractionAdapter";
    /**
     * Created on each successful init in loadAd and set to null by destory. onAdLoaded reads it
     * for the eCPM, and show and isAdReady also depend on it.
     */
    protected InterstitialAd bkBzInterstitialAd;

    @Override
    protected void loadAd(Context context) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                    return;
                }
                Context applicationContext = context.getApplicationContext();
                // BeiZiInitManager.init needs an Application, so any other application context
                // fails the load before the cast.
                if (!(applicationContext instanceof Application)) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                    return;
                }
                BeiZiInitManager.init((Application) applicationContext, bkAppId, new InitCallback() {

                    @Override
                    public void onSuccess(String tag) {
                        try {
                            // The ad is built and loaded only after init succeeds; an exception
                            // from construction or loadAd becomes a NO_AD_DATA failure.
                            bkBzInterstitialAd = new InterstitialAd(context, bkSlotId, TpBZInteractionAdapter.this, mFetchAdTimeout, 0);
                            bkBzInterstitialAd.setAdVersion(1);
                            bkBzInterstitialAd.loadAd();
                        } catch (Exception e) {
                            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        callAdLoadFail(code, errMsg);
                    }
                });

            }
        });
    }

    /**
     * SDK load failures keep the SDK's error code and use a fixed message.
     */
    @Override
    public void onAdFailed(int err) {
        callAdLoadFail(err, "load ad failed");
    }

    @Override
    public void onAdLoaded() {
        try {
            BAdsLog.i("", "InterstitialAd onAdLoaded()");
            // With bidding on, the interstitial's eCPM becomes the bid price. An exception while
            // reading it, for example when destory has already cleared the field, turns the load
            // into a failure.
            if (bkIsBidding) {
                int price = bkBzInterstitialAd.getECPM();
                BAdsLog.i(TAG, "InterstitialAd  ecpm : " + price);
                callAdLoad(price, null);
            } else {
                callAdLoad(null);
            }
        } catch (Exception e) {
            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "loaded ad exception");
        }
    }

    @Override
    public void onAdShown() {
        BAdsLog.i(TAG, "InterstitialAd onAdShown()");
        callAdShow();
    }

    @Override
    public void onAdClosed() {
        BAdsLog.i(TAG, "InterstitialAd onAdClosed()");
        callAdClose();
    }

    @Override
    public void onAdClick() {
        BAdsLog.i(TAG, "InterstitialAd onAdClicked()");
        callAdClick();
    }

    /**
     * Bid win and loss notices are accepted and ignored.
     */
    @Override
    public void notifyBidWin(double v, double v1, Map map) {

    }

    @Override
    public void notifyBidLoss(String s, double v, Map<String, Object> map) {

    }

    @Override
    public void destory() {
        // The base cleanup runs first, then the SDK ad is destroyed and the field is set to null,
        // so later show and isAdReady calls see no ad.
        super.destory();
        if (bkBzInterstitialAd != null) {
            bkBzInterstitialAd.destroy();
        }
        bkBzInterstitialAd = null;
    }

    @Override
    public boolean isAdReady() {
        return bkBzInterstitialAd != null && bkBzInterstitialAd.isLoaded() && super.isAdReady();
    }

    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }


    @Override
    public void show(final Activity activity) {
        // Showing is posted to the main thread and does nothing if destory has already cleared the
        // ad.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (bkBzInterstitialAd != null) {
                    bkBzInterstitialAd.showAd(activity);
                }
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }
}
