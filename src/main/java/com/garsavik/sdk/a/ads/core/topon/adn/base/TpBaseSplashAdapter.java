/*
 * Base for splash adapters. The plain load entry and the bidding entry both set the bidding flag
 * and then run one shared validation step. That step parses the server and local extras into the
 * shared fields and hands off to the subclass's loadAd. Subclasses report results through the
 * call* helpers, which forward to the framework listeners and keep bkAdIsReady in step with the
 * ad's state. The skip button ends the ad through the same dismiss path.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.AdError;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class TpBaseSplashAdapter extends CustomSplashAdapter implements ATBiddingNotice {

    /**
     * 基础参数
     */
    protected String bkAppId;
    protected String bkSlotId;
    protected boolean bkIsBidding = false;
    protected int bkAdWidthPx;
    protected int bkAdHeightPx;
    protected boolean bkAdIsReady;
    protected long bkFloorPrice;
    /**
     * Starts at 6, but every load that gets past the slot check overwrites it from localExtra
     * before loadAd runs, so createSkipButton sees the per-load value.
     */
    protected int defaultSkipTime = 6;


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Subclasses read this flag to decide whether a load is reported as a priced bidding
        // result or as a plain cache load.
        this.bkIsBidding = false;
        abstractLoadAd(context, serverExtra, localExtra);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        this.bkIsBidding = true;
        abstractLoadAd(context, serverExtra, localExtra);
        // Returning true reports that the bid request has started; the result arrives later
        // through callAdLoad(price, ad).
        return true;
    }

    public void abstractLoadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            if (context == null) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                return;
            }
            // Rejected when getApplicationContext() is not an Application; the failure goes
            // through callAdLoadFail, as in the null case.
            if (!(context.getApplicationContext() instanceof Application)) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                return;
            }
            // Cleared before parsing so that a failed reload does not keep reporting an earlier ad
            // as ready.
            bkAdIsReady = false;
            JSONObject jsonParams = AdapterJsonUtil.parseToObject(serverExtra);
            bkAppId = AdapterJsonUtil.tpGetAppId(jsonParams);
            bkSlotId = AdapterJsonUtil.tpGetSlotId(jsonParams);
            // An empty slot id stops the load with an empty error code, before the floor price,
            // size and skip time are read.
            if (TextUtils.isEmpty(bkSlotId)) {
                notifyATLoadFail("", "slot_id is empty!");
                return;
            }
            bkFloorPrice = AdapterJsonUtil.tpGetFloorPrice(jsonParams);
            bkAdWidthPx = ATInitMediation.getIntFromMap(localExtra, "key_width");
            bkAdHeightPx = ATInitMediation.getIntFromMap(localExtra, "key_height");
            defaultSkipTime = ATInitMediation.getIntFromMap(localExtra, BlhConfigAdapter.CUSTOM_KEY_SPLASH_SKIP_SECOND);
            loadAd(context);
        } catch (Exception e) {
            // Any exception from parsing or from the subclass's loadAd ends here as a generic load
            // failure; the ready flag was already cleared above.
            notifyATLoadFail("base exception", "load ad exception");
        }
    }

    protected abstract void loadAd(Context context);

    /**
     * Non-bidding success: the ad goes to the load listener and only then is marked ready; with no
     * listener, the load is reported as failed instead.
     */
    protected void callAdLoad(TpBaseNativeAd tpAd) {
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded(tpAd);
            bkAdIsReady = true;
        } else {
            callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load listener is null");
        }
    }

    protected void callAdLoad(double price, TpBaseNativeAd tpAd) {
        // Floor check: with a floor of 100, a price of 80 fails as a lower-price loss, while a
        // price of 120 goes on to a bidding result.
        if (price < bkFloorPrice) {
            callAdLoadFail(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
            return;
        }
        // A fresh random token is made for each result and passed to ATBiddingResult.success,
        // together with the currency from getNoticePriceCurrency.
        String ak = UUID.randomUUID().toString();
        if (mBiddingListener != null) {
            ATBiddingResult result = ATBiddingResult.success(price, ak, this, getNoticePriceCurrency());
            mBiddingListener.onC2SBiddingResultWithCache(result, tpAd);
            bkAdIsReady = true;
        } else {
            callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load listener is null");
        }
    }

    /**
     * Readiness is cleared before notifying, so isAdReady already returns false when the framework
     * reacts.
     */
    protected void callAdLoadFail(int code, String msg) {
        bkAdIsReady = false;
        notifyATLoadFail(String.valueOf(code), msg);
    }

    protected void callAdShow() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShow();
        }
    }

    protected void callAdClick() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdClicked();
        }
    }


    /**
     * Readiness is cleared even when no impression listener is set.
     */
    protected void callAdDismiss() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdDismiss();
        }
        bkAdIsReady = false;
    }

    protected void callAdRenderFail(AdError adError) {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdShowFail(adError);
        }
    }

    //------------------------ 以下为拓展接口

    @Override
    public boolean isAdReady() {
        return bkAdIsReady;
    }

    @Override
    public void notifyBidDisplay(boolean isWin, double price) {
    }

    @Override
    public void notifyBidWin(double winnerPrice, double secondPrice, Map extra) {

    }

    @Override
    public void notifyBidLoss(String lossReason, double winnerPrice, Map<String, Object> extra) {

    }

    @Override
    public void destory() {
        bkAdIsReady = false;
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        return ATAdConst.CURRENCY.RMB_CENT;
    }


    /**
     * Inflates the skip layout and counts down from defaultSkipTime. A skip dismisses through
     * callAdDismiss, so the listener is told and readiness is cleared.
     */
    protected SkipButton createSkipButton(Context context) {
        SkipButton skipButton = (SkipButton) View.inflate(context, R.layout.splash_skip_layout, null);
        skipButton.setSkipTime(defaultSkipTime);
        skipButton.setOnSkipListener(new SkipButton.OnSkipListener() {
            @Override
            public void onSkip(int skipTime) {
                callAdDismiss();
            }
        });
        return skipButton;
    }
}
