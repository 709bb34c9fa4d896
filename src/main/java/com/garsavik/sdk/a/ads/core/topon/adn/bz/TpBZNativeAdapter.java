/*
 * Native adapter that loads BeiZi NativeAd express views and wraps each one in a
 * TpBZNativeExpressAd. loadAd checks the context on the main thread, initialises BeiZi through
 * BeiZiInitManager and, for native type 1 only, starts a NativeAd load sized in dp.
 * nativeAdListener then builds the wrapper, reports it with or without an eCPM, and forwards
 * impressions, clicks and closes to that wrapper. destory releases the loader on the main thread.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.BeiZiInitManager;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseNativeAdapter;
import com.garsavik.sdk.a.ads.core.topon.adn.bz.ad.TpBZNativeExpressAd;

public class TpBZNativeAdapter extends TpBaseNativeAdapter {

    protected Context bkContext;
    /**
     * Wrapper around the loader and the loaded view that is handed to callAdLoad. Show, click and
     * close events are dropped while it is null.
     */
    protected TpBZNativeExpressAd bkBzNativeExpressAd;
    /**
     * Created after init succeeds; destory calls its destroy method but keeps the reference.
     */
    protected NativeAd bkBzNativeAdLoader;

    private NativeAdListener nativeAdListener = new NativeAdListener() {

        @Override
        public void onAdLoaded(View view) {
            try {
                // The loader is needed for both the wrapper and the eCPM, so a null loader is
                // reported as no data through onAdFailed.
                if (bkBzNativeAdLoader == null) {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode());
                    return;
                }
                bkBzNativeExpressAd = new TpBZNativeExpressAd(bkBzNativeAdLoader, view);
                // In bidding mode the int from getECPM is widened to float and passed as the price
                // together with the wrapper; otherwise only the wrapper is reported.
                if (bkIsBidding) {
                    float ecpm = bkBzNativeAdLoader.getECPM();
                    callAdLoad(ecpm, bkBzNativeExpressAd);
                } else {
                    callAdLoad(bkBzNativeExpressAd);
                }
            } catch (Exception e) {
                callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load success but Exception");
            }
        }
        
        @Override
        public void onAdFailed(int l) {
            callAdLoadFail(l, "load ad failed");
        }

        @Override
        public void onAdShown() {
            if (bkBzNativeExpressAd != null) {
                bkBzNativeExpressAd.notifyAdImpression();
            }
        }

        @Override
        public void onAdClick() {
            if (bkBzNativeExpressAd != null) {
                bkBzNativeExpressAd.notifyAdClicked();
            }
        }

        // Both close overloads forward to the wrapper's onAdClose.
        @Override
        public void onAdClosed(View view) {
            if (bkBzNativeExpressAd != null) {
                bkBzNativeExpressAd.onAdClose();
            }
        }

        @Override
        public void onAdClosed() {
            if (bkBzNativeExpressAd != null) {
                bkBzNativeExpressAd.onAdClose();
            }
        }
    };

    @Override
    protected void loadAd(Context context) {
        // bkContext is stored before the posted task, so it holds the context even when the checks
        // below fail.
        bkContext = context;
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                    return;
                }
                Context applicationContext = context.getApplicationContext();
                if (!(applicationContext instanceof Application)) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                    return;
                }
                BeiZiInitManager.init((Application) applicationContext, bkAppId, new InitCallback() {

                    @Override
                    public void onSuccess(String tag) {
                        try {
                            // Only native type 1 is supported. The unsupported-type path and the
                            // init-failure path call mLoadListener.onAdLoadError directly, with
                            // the code as a string, and do nothing when no listener is set.
                            if (1 == bkNativeType) {
                                bkBzNativeAdLoader = new NativeAd(context, bkSlotId, nativeAdListener, mFetchAdTimeout, bkBzTemplateId);
                                // The pixel width and height are converted with CommonUtil.px2dp
                                // before the load, with width passed first.
                                bkBzNativeAdLoader.loadAd(CommonUtil.px2dp(context, bkAdWidthPx), CommonUtil.px2dp(context, bkAdHeightPx));
                            } else {
                                if (mLoadListener != null) {
                                    mLoadListener.onAdLoadError(String.valueOf(AdsErrorCode.NO_AD_DATA.getErrorCode()), "can not support nativeType:" + bkNativeType);
                                }
                            }
                        } catch (Exception e) {
                            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load Exception");
                        }
                    }

                    // Init failures add the prefix "init failed:" to the SDK message and pass the
                    // code as a string.
                    @Override
                    public void onFailed(int code, String msg) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(code), "init failed:" + msg);
                        }
                    }
                });


            }
        });
    }

    @Override
    public void destory() {
        super.destory();
        // The loader is destroyed on the main thread and any exception it throws is swallowed.
        // bkContext is cleared immediately on the calling thread, before that task runs.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bkBzNativeAdLoader != null) {
                        bkBzNativeAdLoader.destroy();
                    }
                } catch (Exception e) {
                }
            }
        });
        bkContext = null;
    }


    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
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
