/*
 * Base class for interstitial adapters under the AnyThink mediation SDK. Waterfall and bidding
 * requests both go through abstractLoadAd, which checks the context and reads ids, floor price and
 * pixel size before calling the subclass's loadAd. Subclasses report back through the callAdLoad
 * overloads, callAdLoadFail and the show, click and close helpers. bkAdIsReady backs isAdReady.
 * Unlike the banner base, a success reported when no listener is set is turned into a load
 * failure.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class TpBaseInteractionAdapter extends CustomInterstitialAdapter implements ATBiddingNotice {

    protected String bkSlotId;
    protected String bkAppId;
    protected long bkFloorPrice;
    protected int bkAdWidthPx;
    protected int bkAdHeightPx;

    protected boolean bkIsBidding = false;
    protected boolean bkAdIsReady;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo) {
        bkIsBidding = false;
        abstractLoadAd(context, serverInfo, localInfo);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBiddingListener biddingListener) {
        bkIsBidding = true;
        abstractLoadAd(context, serverInfo, localInfo);
        // This accepts the bid at once; the priced result is sent later through mBiddingListener,
        // not the argument.
        return true;
    }

    @Override
    public void notifyBidWin(double v, double v1, Map map) {

    }

    @Override
    public void notifyBidLoss(String s, double v, Map<String, Object> map) {

    }

    @Override
    public void notifyBidDisplay(boolean b, double v) {

    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    public void abstractLoadAd(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo) {
        try {
            if (context == null) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                return;
            }
            // The load fails here without an analytics report.
            if (!(context.getApplicationContext() instanceof Application)) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                return;
            }
            // Stale readiness from an earlier load is cleared before the new request starts.
            bkAdIsReady = false;
            JSONObject jsonObject = AdapterJsonUtil.parseToObject(serverInfo);
            bkAppId = AdapterJsonUtil.tpGetAppId(jsonObject);
            bkSlotId = AdapterJsonUtil.tpGetSlotId(jsonObject);
            if (TextUtils.isEmpty(bkSlotId)) {
                // An empty slot fails with an empty code string instead of going through
                // callAdLoadFail.
                notifyATLoadFail("", "slot_id is empty!");
                return;
            }
            bkFloorPrice = AdapterJsonUtil.tpGetFloorPrice(jsonObject);
            bkAdWidthPx = ATInitMediation.getIntFromMap(localInfo, "key_width");
            bkAdHeightPx = ATInitMediation.getIntFromMap(localInfo, "key_height");
            loadAd(context);
        } catch (Exception e) {
            notifyATLoadFail("base exception", "load ad exception");
        }
    }

    protected void callAdLoad(TpBaseNativeAd baseAd) {
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded(baseAd);
            bkAdIsReady = true;
        } else {
            // A missing load listener turns the success into a failure, so the ad is never marked
            // ready without a listener having been told.
            callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load listener is null");
        }
    }

    protected void callAdLoad(double price, TpBaseNativeAd baseAd) {
        // A price below the floor, such as 80 against 100, fails with the lower-price code; an
        // equal price passes.
        if (price < bkFloorPrice) {
            callAdLoadFail(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
            return;
        }
        String requestId = UUID.randomUUID().toString();
        if (mBiddingListener != null) {
            ATBiddingResult biddingResult = ATBiddingResult.success(price, requestId, this, getNoticePriceCurrency());
            mBiddingListener.onC2SBiddingResultWithCache(biddingResult, baseAd);
            bkAdIsReady = true;
        } else {
            // This reuses the load-listener message, though the listener checked here is the
            // bidding listener.
            callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load listener is null");
        }
    }

    protected void callAdLoadFail(int code, String messsage) {
        bkAdIsReady = false;
        notifyATLoadFail(String.valueOf(code), messsage);
    }

    protected abstract void loadAd(Context context);

    protected void callAdShow() {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdShow();
        }
    }

    protected void callAdClick() {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClicked();
        }
    }

    protected void callAdClose() {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClose();
        }
        // Closing clears readiness after the close callback, so isAdReady turns false.
        bkAdIsReady = false;
    }

    @Override
    public boolean isAdReady() {
        return bkAdIsReady;
    }

    @Override
    public void destory() {
        bkAdIsReady = false;
    }

}
