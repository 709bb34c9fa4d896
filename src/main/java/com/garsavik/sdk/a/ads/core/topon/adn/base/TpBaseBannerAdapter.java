/*
 * Base class for banner adapters under the AnyThink mediation SDK. The plain load path and the
 * client-side bidding path both run abstractLoadAd. It checks the context, reads ids, banner type,
 * template id and floor price from serverInfo, reads size and button style from localInfo, and
 * then calls the subclass's loadAd. Subclasses report results through the callAdLoad overloads,
 * callAdLoadFail and the show, click and close helpers. bkAdIsReady is what isAdReady returns. It
 * is cleared on each new load, failure, close and destroy.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class TpBaseBannerAdapter extends CustomBannerAdapter implements ATBiddingNotice {

    protected String bkSlotId;
    protected String bkAppId;
    protected int bkBzTemplateId;
    protected long bkFloorPrice;
    protected int bkBannerType;
    protected int bkAdWidthPx;
    protected int bkAdHeightPx;
    protected int bkCreativeBtnStyle;

    protected boolean bkIsBidding = false;
    protected boolean bkAdIsReady;
    protected String[] bkTagList;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo) {
        // This marks a waterfall load; a subclass can read bkIsBidding to choose which callAdLoad
        // overload to use.
        bkIsBidding = false;
        abstractLoadAd(context, serverInfo, localInfo);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBiddingListener biddingListener) {
        bkIsBidding = true;
        abstractLoadAd(context, serverInfo, localInfo);
        // The method returns true at once and does not keep the biddingListener argument; the
        // result goes out later through the inherited mBiddingListener.
        return true;
    }

    public void abstractLoadAd(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo) {
        try {
            if (context == null) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                return;
            }
            // A context whose application context is not an Application fails the load first, and
            // the error is then reported to Umeng along with the current process name.
            if (!(context.getApplicationContext() instanceof Application)) {
                callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                MobclickAgent.reportError(context, "context application context not application, processName: " + CommonUtil.getProcessName(context, android.os.Process.myPid()));
                return;
            }
            // This is cleared before parsing, so an ad from an earlier load is not reported ready
            // while this load is pending or failing.
            bkAdIsReady = false;
            JSONObject jsonObject = AdapterJsonUtil.parseToObject(serverInfo);
            bkAppId = AdapterJsonUtil.tpGetAppId(jsonObject);
            bkSlotId = AdapterJsonUtil.tpGetSlotId(jsonObject);
            if (TextUtils.isEmpty(bkSlotId)) {
                // This failure uses an empty code string and skips callAdLoadFail, but readiness
                // was already cleared above.
                notifyATLoadFail("", "slot_id is empty!");
                return;
            }
            bkBannerType = AdapterJsonUtil.tpGetBannerType(jsonObject);
            bkBzTemplateId = AdapterJsonUtil.tpGetBeiziTemplateId(jsonObject);
            bkFloorPrice = AdapterJsonUtil.tpGetFloorPrice(jsonObject);
            bkAdWidthPx = ATInitMediation.getIntFromMap(localInfo, "key_width");
            bkAdHeightPx = ATInitMediation.getIntFromMap(localInfo, "key_height");
            int creativeBtnStyle = ATInitMediation.getIntFromMap(localInfo, BlhConfigAdapter.CUSTOM_KEY_CREATIVE_BTN_STYLE);
            bkCreativeBtnStyle = creativeBtnStyle;
            loadAd(context);
        } catch (Exception e) {
            notifyATLoadFail("base exception", "load ad exception");
        }
    }

    /**
     * Readiness is set only when a load listener exists; with none, nothing is reported and the ad
     * stays not ready.
     */
    protected void callAdLoad(TpBaseNativeAd baseAd) {
        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded(baseAd);
            bkAdIsReady = true;
        }
    }

    protected void callAdLoad(double price, TpBaseNativeAd baseAd) {
        // The comparison is strict, so a price equal to the floor wins. For example, with
        // bkFloorPrice 100, a price of 80 fails with the lower-price code and 100 goes on.
        if (price < bkFloorPrice) {
            callAdLoadFail(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
            return;
        }
        // Each successful bid gets a fresh random request id.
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
    public boolean isAdReady() {
        return bkAdIsReady;
    }

    @Override
    public void destory() {
        bkAdIsReady = false;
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
        // Bid prices are reported in RMB cents, and callAdLoad compares them with bkFloorPrice
        // without conversion.
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    protected void callAdShow() {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdShow();
        }
    }

    protected void callAdClick() {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdClicked();
        }
    }

    protected void callAdClose() {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdClose();
        }
        // Readiness is cleared after listeners hear about the close, so a closed banner is not
        // offered again.
        bkAdIsReady = false;
    }
}
