/*
 * Base class for native ad adapters under the AnyThink mediation SDK. Both the load and bidding
 * entry points call abstractLoadAd, which checks the context and reads ids, native type, template
 * id, floor price, pixel size and an optional tag list. It then calls the subclass's loadAd.
 * Results return through the callAdLoad overloads and callAdLoadFail, which keep bkAdIsReady in
 * step. As in the banner base, a success reported with no listener set is dropped silently.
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
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class TpBaseNativeAdapter extends CustomNativeAdapter implements ATBiddingNotice {

    protected String bkSlotId;
    protected String bkAppId;
    protected int bkNativeType;
    protected int bkBzTemplateId;
    protected long bkFloorPrice;
    protected int bkAdWidthPx;
    protected int bkAdHeightPx;

    protected boolean bkIsBidding = false;
    protected boolean bkAdIsReady;
    protected String[] bkTagList;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo) {
        bkIsBidding = false;
        abstractLoadAd(context, serverInfo, localInfo);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBiddingListener biddingListener) {
        // This flags a bidding load so a subclass can report a price through callAdLoad(double,
        // TpBaseNativeAd).
        bkIsBidding = true;
        abstractLoadAd(context, serverInfo, localInfo);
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
            if (!(context.getApplicationContext() instanceof Application)) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                return;
            }
            // This is cleared before the request, so a previous ad is not reported ready during a
            // pending or failed load.
            bkAdIsReady = false;
            JSONObject jsonObject = AdapterJsonUtil.parseToObject(serverInfo);
            bkAppId = AdapterJsonUtil.tpGetAppId(jsonObject);
            bkSlotId = AdapterJsonUtil.tpGetSlotId(jsonObject);
            if (TextUtils.isEmpty(bkSlotId)) {
                // An empty slot fails with an empty code string and does not go through
                // callAdLoadFail.
                notifyATLoadFail("", "slot_id is empty!");
                return;
            }
            bkNativeType = AdapterJsonUtil.tpGetNativeType(jsonObject);
            bkBzTemplateId = AdapterJsonUtil.tpGetBeiziTemplateId(jsonObject);
            bkFloorPrice = AdapterJsonUtil.tpGetFloorPrice(jsonObject);
            bkAdWidthPx = ATInitMediation.getIntFromMap(localInfo, "key_width");
            bkAdHeightPx = ATInitMediation.getIntFromMap(localInfo, "key_height");
            Object tagList = localInfo.get(BlhConfigAdapter.CUSTOM_KEY_BLH_APP_TAG_LIST);
            // Tags are taken only when the value is a String array. Otherwise bkTagList keeps
            // whatever an earlier load stored, or null.
            if (tagList instanceof String[]) {
                bkTagList = (String[]) tagList;
            }
            loadAd(context);
        } catch (Exception e) {
            notifyATLoadFail("base exception", "load ad exception");
        }
    }

    protected void callAdLoad(TpBaseNativeAd baseAd) {
        // The ad becomes ready only when a load listener is present to receive it.
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded(baseAd);
            bkAdIsReady = true;
        }
    }

    protected void callAdLoad(double price, TpBaseNativeAd baseAd) {
        // The check is strict: with a floor of 100, a price of 99 fails with the lower-price code
        // and 100 passes. Prices are in RMB cents.
        if (price < bkFloorPrice) {
            callAdLoadFail(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
            return;
        }
        String requestId = UUID.randomUUID().toString();
        if (mBiddingListener != null) {
            ATBiddingResult biddingResult = ATBiddingResult.success(price, requestId, this, getNoticePriceCurrency());
            mBiddingListener.onC2SBiddingResultWithCache(biddingResult, baseAd);
            bkAdIsReady = true;
        }
    }

    protected void callAdLoadFail(int code, String messsage) {
        bkAdIsReady = false;
        notifyATLoadFail(String.valueOf(code), messsage);
    }

    protected abstract void loadAd(Context context);

    @Override
    public void destory() {
        // This only clears readiness and does not release anything held by a subclass.
        bkAdIsReady = false;
    }

}
