/*
 * Base interstitial loader for custom networks under the mediation SDK. The final load requires an
 * Activity context and resets isDestroy. It then reads network type, floor price, bid tax and slot
 * id from the adapter JSON and service config and takes an optional analytics tool from the slot
 * extras before calling loadInteractionAd. Any exception on that path is reported as one
 * UNKNOWN_ERROR load failure. The success helper records the untaxed price and passes a taxed
 * price on when a tax is set. Bid results pass through LastImpManager before reaching
 * receiveInteractionAdBidResult.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BidTaxUtil;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.tool.LastImpManager;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BlhBaseInteractionAdapter extends MediationCustomInterstitialLoader {

    /**
     * Fixed tag shared by all subclasses, unlike the per-class tag of the banner base.
     */
    protected static final String TAG = "TTMediationSDK:BlhBaseInteractionAdapter";
    protected NetworkType networkType;
    protected String placementId;
    protected long biddingLowerPrice = 0; //最低竞价
    protected int bidtax = 0; //竞价手续费

    protected boolean isBidding = true;
    /**
     * Cleared at the start of each load; the shown code never sets it to true.
     */
    protected boolean isDestroy = false;

    protected AdImpAnalyticsTool adImpAnalyticsTool;
    protected double biddingPrice = 0.00;

    protected abstract void loadInteractionAd(Context context) throws Exception;

    /**
     * All fields are filled before loadInteractionAd runs, so the subclass can read them there.
     */
    @Override
    public final void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        try {
            // Null inputs and non-Activity contexts are both thrown only to reach the catch, which
            // reports a single generic load failure.
            if (context == null || adSlot == null || mediationCustomServiceConfig == null) {
                throw new IllegalArgumentException("gmAdSlot is null");
            } else if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("context is not activity");
            }

            isDestroy = false;

            String adapterString = mediationCustomServiceConfig.getCustomAdapterJson();
            JSONObject adapterInfo = AdapterJsonUtil.parseToObject(adapterString);
            networkType = AdapterJsonUtil.getNetworkType(adapterInfo);
            biddingLowerPrice = AdapterJsonUtil.getBiddingLowerPrice(adapterInfo);
            bidtax = AdapterJsonUtil.getBiddingTax(adapterInfo);
            placementId = mediationCustomServiceConfig.getADNNetworkSlotId();
            // A bidding type of 1 makes this slot a bidding slot; any other value makes it a
            // non-bidding slot.
            isBidding = getBiddingType() == 1;

            Logger.i(TAG, "config : " +
                    "\n networkType:" + networkType +
                    "\n placementId:" + placementId +
                    "\n isBidding:" + isBidding +
                    "\n biddingLowerPrice:" + biddingLowerPrice +
                    "\n bidtax:" + bidtax +
                    "\n customJson:" + adapterString);
            // Only the analytics tool is read from the extras; a missing map or wrong type leaves
            // it null.
            Map<String, Object> extraInfo = adSlot.getMediationAdSlot().getExtraObject();
            if (extraInfo != null) {
                Object adImpAnalyticsTool = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL);
                if (adImpAnalyticsTool instanceof AdImpAnalyticsTool) {
                    this.adImpAnalyticsTool = (AdImpAnalyticsTool) adImpAnalyticsTool;
                }
            }
            loadInteractionAd(context);
        } catch (Exception e) {
            // Also catches anything loadInteractionAd throws, so a subclass error still produces a
            // load failure.
            callInteractionAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ad exception");
        }
    }

    /**
     * Keeps the raw price for processWinnerPrice; mediation receives the taxed price only when
     * bidtax is positive, otherwise the raw value unchanged.
     */
    public final void callInteractionAdLoadSuccess(double price) {
        biddingPrice = price;
        if (bidtax > 0) {
            price = BidTaxUtil.getBidTaxPrice(price, bidtax);
            BAdsLog.i("load success bidTax:" + bidtax + ", bidPrice:" + price);
        }
        super.callLoadSuccess(price);
    }

    /**
     * For non-bidding slots, reporting success with no price.
     */
    public final void callInteractionAdLoadSuccess() {
        super.callLoadSuccess();
    }

    public final void callInteractionAdLoadFail(int code, String msg) {
        super.callLoadFail(code, msg);
    }

    public abstract void receiveInteractionAdBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo);

    @Override
    public final void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo) {
        // Base class first; then, on a loss only, a null extras map is swapped for an empty one.
        super.receiveBidResult(isWin, winnerPrice, lossReason, extraInfo);
        if (!isWin && extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        // The subclass sees the winner price as rewritten by processWinnerPrice, not the value
        // mediation passed in.
        winnerPrice = LastImpManager.processWinnerPrice(adImpAnalyticsTool, networkType, placementId, biddingPrice, isWin, winnerPrice, lossReason, extraInfo);
        receiveInteractionAdBidResult(isWin, winnerPrice, lossReason, extraInfo);
    }

    /**
     * One-shot guards: each tj method acts only on its first call per instance, and load does not
     * reset them.
     */
    protected boolean isTjBidReq = false;
    protected boolean isTjBidLoaded = false;
    protected boolean isTjBidWin = false;
    protected boolean isTjBidLoss = false;

    protected void tjBidReq(NetworkType networkType, String placementId) {
        if (isTjBidReq) return;
        Logger.w(TAG, "tj bidding req" +
                networkType + placementId);
        isTjBidReq = true;
    }

    /**
     * Forwards the price to the analytics tool if one came in the extras; the log line omits the
     * price.
     */
    protected void tjBidLoaded(NetworkType networkType, String placementId, float bidPrice) {
        if (isTjBidLoaded) return;
        if (adImpAnalyticsTool != null) {
            adImpAnalyticsTool.analyticsAdLoad(networkType, placementId, bidPrice);
        }
        Logger.w(TAG, "tj bidding loaded" +
                networkType + placementId);
        isTjBidLoaded = true;
    }

    /**
     * Win and loss steps only log, once each.
     */
    protected void tjBidWin(NetworkType networkType, String placementId, long bidPrice) {
        if (isTjBidWin) return;
        Logger.w(TAG, "tj bidding win" +
                networkType + placementId + ":" + bidPrice);
        isTjBidWin = true;
    }

    protected void tjBidLoss(NetworkType networkType, String placementId, int lossReason) {
        if (isTjBidLoss) return;
        Logger.w(TAG, "tj bidding loss" +
                networkType + placementId + ":" + lossReason);
        isTjBidLoss = true;
    }

}
