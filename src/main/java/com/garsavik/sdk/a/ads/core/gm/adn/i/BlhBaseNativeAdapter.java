/*
 * Base native loader for custom networks under the mediation SDK. The final load first rejects
 * slots that are neither native nor supported for express rendering. It then validates inputs and
 * reads network type, floor price, bid tax and slot id from the adapter JSON and config, and keeps
 * the accepted size in both dp and pixels. It also takes an analytics tool, tag list and ad type
 * from the slot extras before calling loadNativeAd. Exceptions on that path become one
 * UNKNOWN_ERROR failure. Bid results pass through LastImpManager before reaching
 * receiveNativeAdBidResult.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.AdapterJsonUtil;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.tool.LastImpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BlhBaseNativeAdapter extends MediationCustomNativeLoader {

    private static final String TAG = "TTMediationSDK:BlhBaseNativeAdapter";
    protected NetworkType networkType;
    protected String placementId;
    protected long biddingLowerPrice = 0; //最低竞价
    protected int bidtax = 0; //竞价手续费

    protected boolean isBidding = true;
    /**
     * Reset to false at the start of each load; no shown code sets it true.
     */
    protected boolean isDestroy = false;

    protected int adWidth;
    protected int adHeight;

    /**
     * Whole dp values of the accepted size, kept alongside the pixel values computed from them.
     */
    protected int adWidthDp;
    protected int adHeightDp;
    protected String[] tagList;
    protected AdImpAnalyticsTool adImpAnalyticsTool;
    protected double biddingPrice = 0.00;
    /**
     * Empty unless the extras carry a String under the native ad type key.
     */
    protected String adType = "";

    /**
     * Default false, so unless a subclass overrides it, only slots reported as native are loaded.
     */
    public boolean supportExpressRender() {
        return false;
    }

    public abstract void loadNativeAd(Context context);

    @Override
    public final void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig customServiceConfig) {
        try {

            // This check runs before the null checks and returns directly, so a non-native slot
            // fails with "not native ad" even when other inputs are null.
            if (!isNativeAd() && !supportExpressRender()) {
                callNativeAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "not native ad");
                return;
            }

            // Thrown only so the catch below reports the generic load failure.
            if (context == null || adSlot == null || customServiceConfig == null) {
                throw new IllegalArgumentException("gmAdSlot is null");
            }

            isDestroy = false;

            String adapterString = customServiceConfig.getCustomAdapterJson();
            JSONObject adapterInfo = AdapterJsonUtil.parseToObject(adapterString);
            networkType = AdapterJsonUtil.getNetworkType(adapterInfo);
            biddingLowerPrice = AdapterJsonUtil.getBiddingLowerPrice(adapterInfo);
            bidtax = AdapterJsonUtil.getBiddingTax(adapterInfo);
            placementId = customServiceConfig.getADNNetworkSlotId();
            isBidding = getBiddingType() == 1;

            // Casting drops the fraction, e.g. an accepted width of 320.7 dp becomes 320, and
            // pixels are then derived from 320.
            adWidthDp = (int)adSlot.getExpressViewAcceptedWidth();
            adHeightDp = (int)adSlot.getExpressViewAcceptedHeight();

            adWidth = CommonUtil.dp2px(context, adWidthDp);
            adHeight = CommonUtil.dp2px(context, adHeightDp);

            Logger.i(TAG, "config : " +
                    "\n networkType:" + networkType +
                    "\n placementId:" + placementId +
                    "\n isBidding:" + isBidding +
                    "\n biddingLowerPrice:" + biddingLowerPrice +
                    "\n bidtax:" + bidtax +
                    "\n customJson:" + adapterString);

            // Each extra is optional; a missing map or a value of the wrong type leaves that field
            // at its previous value.
            Map<String, Object> extraInfo = adSlot.getMediationAdSlot().getExtraObject();
            if (extraInfo != null) {
                Object adImpAnalyticsTool = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL);
                if (adImpAnalyticsTool instanceof AdImpAnalyticsTool) {
                    this.adImpAnalyticsTool = (AdImpAnalyticsTool) adImpAnalyticsTool;
                }
                Object tagList = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_BLH_APP_TAG_LIST);
                if (tagList instanceof String[]) {
                    this.tagList = (String[]) tagList;
                }
                Object adType = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_NATIVE_AD_TYPE);
                if (adType instanceof String) {
                    this.adType = (String) adType;
                }
            }

            loadNativeAd(context);
        } catch (Exception e) {
            // Covers exceptions from loadNativeAd as well as the configuration steps above.
            callNativeAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ad exception");
        }
    }

    /**
     * Only records the raw price; unlike the banner and interstitial helpers, no tax is applied
     * here, since BlhBaseNativeAd applies its tax in setBiddingPrice.
     */
    public final void callNativeAdLoadSuccess(List<? extends MediationCustomNativeAd> ads, double price) {
        biddingPrice = price;
        super.callLoadSuccess(ads);
    }

    public final void callNativeAdLoadFail(int code, String msg) {
        super.callLoadFail(code, msg);
    }

    public abstract void receiveNativeAdBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo);

    @Override
    public final void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo) {
        // Base loader first; on a loss a null extras map becomes an empty one before
        // processWinnerPrice sees it.
        super.receiveBidResult(isWin, winnerPrice, lossReason, extraInfo);
        if (!isWin && extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        // The subclass receives the winner price as returned by processWinnerPrice.
        winnerPrice = LastImpManager.processWinnerPrice(adImpAnalyticsTool, networkType, placementId, biddingPrice, isWin, winnerPrice, lossReason, extraInfo);
        receiveNativeAdBidResult(isWin, winnerPrice, lossReason, extraInfo);
    }

    /**
     * One-shot guards: each tj method below acts only on its first call per instance, and load
     * leaves them as they were.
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
     * Passes the price to the analytics tool when the extras supplied one; the log line leaves the
     * price out.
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
     * Win and loss steps only write a log line, once each.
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
