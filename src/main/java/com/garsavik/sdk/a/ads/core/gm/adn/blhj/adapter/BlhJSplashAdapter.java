/*
 * Adapts a splash ad from the com.jd.ad.sdk splash library to the mediation base splash adapter.
 * loadSplashAd builds a slot and starts loading, with this object as the listener. When the SDK
 * reports a successful render, the adapter stores the view and reports load success, with a price
 * when bidding. showAd later adds the stored view to the host container, so it only works after
 * onRenderSuccess. Exposure, click and close callbacks are forwarded to the base class, and
 * onDestroy releases the SDK object.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsavik.sdk.a.ads.core.util.Constant;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Map;

public class BlhJSplashAdapter extends BlhBaseSplashAdapter implements JADSplashListener {

    /**
     * Created by loadSplashAd and null until then; showAd checks it before adding the view.
     */
    private JADSplash jadSplash;
    /**
     * Set only in onRenderSuccess, and showAd needs it to be non-null.
     */
    private View splashView;

    @Override
    protected void loadSplashAd(Context context, int tolerateTime, int skipTime) throws Exception {
        // Only NetworkJZT is handled. Any other type fails at once through onLoadFailure, without
        // creating a JADSplash.
        if (networkType == NetworkType.NetworkJZT) {
            // The slot size is given in dp: the base class's pixel width and height are converted
            // with px2dp against the given context. The skip button is always shown.
            JADSlot slot = new JADSlot.Builder()
                    .setSlotID(placementId)
                    .setSize(CommonUtil.px2dp(context, adWidthPx), CommonUtil.px2dp(context, adHeightPx))
                    .setTolerateTime(tolerateTime)
                    .setSkipTime(skipTime)
                    .setSkipButtonHidden(false)
                    .build();

            jadSplash = new JADSplash(context, slot);
            // Loading is asynchronous, and the results arrive through the listener methods below.
            jadSplash.loadAd(this);
        } else {
            onLoadFailure(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    @Override
    public void receiveSplashAdBidResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> extra) {

    }

    /**
     * called when ad material loaded failed
     * @param errorCode The code of ad Error.
     * @param errorMsg The message of ad Error.
     */
    @Override
    public void onLoadFailure(int errorCode, String errorMsg) {
        callSplashAdLoadFail(errorCode, errorMsg);
    }

    /**
     * called when ad material loaded successfully.
     */
    @Override
    public void onLoadSuccess() {
    }

    /**
     * called when ad view rendered successfully.
     * @param view The Ad view including creative.
     */
    @Override
    public void onRenderSuccess(View view) {
        // Load success is reported here, not in onLoadSuccess, so the mediation layer hears of
        // success only once the view has been rendered.
        try {
            splashView = view;
            if (isBidding) {
                int price = jadSplash.getJADExtra().getPrice();
                // A price above Constant.JZT_INVALID_MAX_PRICE is treated as no fill and reported
                // as NO_AD_DATA, even though splashView has already been set.
                if (price > Constant.JZT_INVALID_MAX_PRICE) {
                    callSplashAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                Logger.i("TTMediationSDK:BlhBaseapter", "jzt ad loaded:" + price);
                callSplashAdLoadSuccess(price);
                // A price under biddingLowerPrice is still reported as loaded, and is then marked
                // as lost at once with receiveBidResult(false, -1, 1, null).
                if (price < biddingLowerPrice) {
                    receiveBidResult(false, -1, 1, null);
                }
            } else {
                Logger.i("TTMediationSDK:BlhBaseapter", "jzt ad loaded");
                callSplashAdLoadSuccess();
            }
        } catch (Exception e) {
            onLoadFailure(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    /**
     * called when ad view render failed
     */
    @Override
    public void onRenderFailure(int errCode, String errMsg) {
        callSplashAdLoadFail(errCode, errMsg);
    }

    /**
     * called when splash view is exposured .
     */
    @Override
    public void onExposure() {
        BAdsLog.i("TTMediationSDK:BlhBaseapter", "jzt开屏展示");
        callSplashAdShow();
    }

    /**
     * called when splash view is clicked.
     */
    @Override
    public void onClick() {
        BAdsLog.i("TTMediationSDK:BlhBaseapter", "jzt开屏点击");
        callSplashAdClicked();
    }
    /**
     * called when ad should be closed.
     */
    @Override
    public void onClose() {
        callSplashAdDismiss();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        try {
            BAdsLog.e("TTMediationSDK:BlhBaseapter", "jzt show开始");
            // Calling showAd before a successful render reports a RENDER_AD_FAILED load failure
            // rather than a show error.
            if (jadSplash == null || splashView == null) {
                onLoadFailure(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                return;
            }
            viewGroup.addView(splashView);
        } catch (Exception e) {
            e.printStackTrace();
            BAdsLog.e("TTMediationSDK:BlhBaseapter", "jzt show失败");
            BAdsLog.e("TTMediationSDK:BlhBaseapter", e);
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the SDK object is destroyed. jadSplash is still null if
        // loading never started.
        super.onDestroy();
        if (jadSplash != null) {
            jadSplash.destroy();
        }
    }
}
