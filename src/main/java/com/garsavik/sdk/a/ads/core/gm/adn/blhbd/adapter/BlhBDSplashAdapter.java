/*
 * Adapts the Baidu splash SDK to the mediation layer's splash base class. loadSplashAd builds and
 * loads the SDK's SplashAd with this object as listener, and the SDK callbacks are forwarded to
 * the base class. After a successful load, showAd places the ad and a countdown skip button into
 * the host container; receiveSplashAdBidResult reports the bid outcome to the loaded ad, and
 * onDestroy stops the button and releases the ad.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BaiduUtil;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BlhBDSplashAdapter extends BlhBaseSplashAdapter implements SplashInteractionListener {

    private static final String TAG = "TTMediationSDK:BlhBaseapter";
    private SplashAd baiduSplashView;
    private SkipButton splashSkipButton;

    @Override
    protected void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception {
        // Only the Baidu network type is handled; any other value fails at once with UNKNOWN_ERROR
        // and no request is made.
        if (networkType == NetworkType.NetworkBaidu) {
            RequestParameters.Builder builder = BaiduUtil.createParams(adImpAnalyticsTool);
            // Asks the SDK to show download information on the splash.
            builder.addExtra("displayDownloadInfo", "true");
            RequestParameters requestParameters = builder.build();

            baiduSplashView = new SplashAd(context, placementId, requestParameters, this);
            baiduSplashView.setAppSid(Constant.BD_APP_ID);
            // Unlike the native adapter, the floor is set even when it is zero; the cast drops any
            // fraction.
            baiduSplashView.setBidFloor((int) biddingLowerPrice);
            baiduSplashView.load();
        } else {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
        }
    }

    @Override
    public void onAdExposed() {
        BAdsLog.i(TAG, "bd ad show");
        callSplashAdShow();
    }

    @Override
    public void onAdClick() {
        BAdsLog.i(TAG, "bd ad click");
        // The skip countdown is stopped once the user clicks, before the click is reported.
        if (splashSkipButton != null) {
            splashSkipButton.stop();
        }
        callSplashAdClicked();
    }

    @Override
    public void onADLoaded() {
        try {
            // An empty eCPM level counts as 0, so the load still succeeds with price 0; a
            // non-numeric level throws, and the catch reports NO_AD_DATA instead of success.
            if (isBidding) {
                String price = baiduSplashView.getECPMLevel();
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                int level = Integer.parseInt(price);
                Logger.i(TAG, "bd ad loaded:" + level);
                callSplashAdLoadSuccess(level);
            } else {
                Logger.i(TAG, "bd ad loaded");
                callSplashAdLoadSuccess();
            }
        } catch (Exception e) {
            BAdsLog.e(TAG, e);
            callSplashAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                    AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onAdDismissed() {
        callSplashAdDismiss();
    }

    /**
     * Internal failure path used by load and show; unlike the SDK callback below, it keeps the
     * caller's error code.
     */
    public void onAdFailed(int errorCode, String message) {
        callSplashAdLoadFail(errorCode, message);
    }

    /**
     * SDK failures carry only a message, so they are mapped to the NO_AD_DATA code.
     */
    @Override
    public void onAdFailed(String message) {
        BAdsLog.e(TAG, "bd ad load failed " + message);
        callSplashAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), message);
    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdSkip() {
        callSplashAdSkip();
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void receiveSplashAdBidResult(boolean success, double price,
                                         int reason, Map<String, Object> extras) {
        // Bid results are ignored for other network types or when load never created the ad.
        if (networkType != NetworkType.NetworkBaidu || baiduSplashView == null) return;
        Logger.i(TAG, "bd bidding \nresult:" + success + "\nprice:" + price + "\nreason:" + reason);
        // A win passes second-price info built from the price; a loss passes winner info built
        // from the reason, price and extras.
        if (success) {
            baiduSplashView.biddingSuccess(BaiduUtil.getWinSecondInfo(price), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

                }
            });
        } else {
            LinkedHashMap<String, Object> winnerInfo = BaiduUtil.getLossWinnerInfo(
                    reason, price, extras);

            baiduSplashView.biddingFail(winnerInfo, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

                }
            });
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        // Showing needs the ad created by loadSplashAd; otherwise a render failure is reported
        // through the load-fail path.
        if (baiduSplashView != null) {
            Context context = container.getContext();

            // The ad renders into its own child frame, so the skip button, added to the container
            // afterwards, is drawn above it.
            FrameLayout splashContainer = new FrameLayout(context);
            container.addView(splashContainer);

            splashSkipButton = createSkipButton(context);
            if (splashSkipButton != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The button sits at the top right, 40 dp from the top and 15 dp from the right
                // edge.
                int margin = CommonUtil.dp2px(context, 40);
                params.topMargin = margin;
                margin = CommonUtil.dp2px(context, 15);
                params.rightMargin = margin;
                params.gravity = Gravity.RIGHT;
                container.addView(splashSkipButton, params);
                // The countdown starts before the ad is shown.
                splashSkipButton.startRun();
            }

            baiduSplashView.show(splashContainer);
        } else {
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the countdown is stopped and the SDK ad is destroyed if
        // load created one.
        super.onDestroy();
        if (splashSkipButton != null) {
            splashSkipButton.stop();
        }
        if (baiduSplashView != null) {
            baiduSplashView.destroy();
        }
    }
}
