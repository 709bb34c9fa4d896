/*
 * Base banner loader for custom networks under the mediation SDK. The final load reads network
 * type, floor price, bid tax and slot id from the adapter JSON and the service config. It converts
 * the accepted size to pixels, takes an analytics tool and button style from the slot extras, and
 * builds a fixed-size container before calling the subclass loadBannerAd. Any exception in that
 * path becomes a single UNKNOWN_ERROR load failure. Subclasses report results through the
 * callBannerAd helpers, which apply the bid tax. Bid results are routed through LastImpManager
 * before reaching receiveBannerAdBidResult.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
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

public abstract class BlhBaseBannerAdapter extends MediationCustomBannerLoader {

    /**
     * Built from the runtime class name, so each subclass logs under its own tag.
     */
    protected String TAG = "TTMediationSDK" + getClass().getSimpleName();
    protected NetworkType networkType;
    protected String placementId;
    protected long biddingLowerPrice = 0; //最低竞价
    protected int bidtax = 0; //竞价手续费

    /**
     * Set on every load from getBiddingType(): a value of 1 gives true, and any other value, e.g.
     * 2, gives false.
     */
    protected boolean isBidding = true;

    /**
     * Created fresh in each load with the accepted pixel size, before loadBannerAd runs, so
     * subclasses can add their view to it there.
     */
    protected FrameLayout adContainer;
    protected int adWidth;
    protected int adHeight;

    /**
     * Stays 0 unless the slot extras carry an Integer under the button-style key.
     */
    protected int createBtnStyle = 0;

    protected AdImpAnalyticsTool adImpAnalyticsTool;
    /**
     * Raw price as the network reported it, before tax; processWinnerPrice receives this untaxed
     * value.
     */
    protected double biddingPrice = 0.00;
    protected boolean win = false;

    protected abstract void loadBannerAd(Context context) throws Exception;

    public abstract View getBannerView();

    /**
     * Every configuration step runs before loadBannerAd, so the subclass sees all fields already
     * set for this request.
     */
    @Override
    public final void load(Context context, AdSlot adSlot, MediationCustomServiceConfig customServiceConfig) {
        try {
            // Thrown here only so the catch below turns it into the same UNKNOWN_ERROR failure as
            // any other exception.
            if (context == null || adSlot == null || customServiceConfig == null) {
                throw new IllegalArgumentException("gmAdSlot is null");
            }
            String adapterString = customServiceConfig.getCustomAdapterJson();
            JSONObject adapterInfo = AdapterJsonUtil.parseToObject(adapterString);
            networkType = AdapterJsonUtil.getNetworkType(adapterInfo);
            biddingLowerPrice = AdapterJsonUtil.getBiddingLowerPrice(adapterInfo);
            bidtax = AdapterJsonUtil.getBiddingTax(adapterInfo);
            placementId = customServiceConfig.getADNNetworkSlotId();
            isBidding = getBiddingType() == 1;
            // Accepted width and height come in dp and are stored as pixels for the container and
            // the subclass.
            adWidth = CommonUtil.dp2px(context, adSlot.getExpressViewAcceptedWidth());
            adHeight = CommonUtil.dp2px(context, adSlot.getExpressViewAcceptedHeight());

            Logger.i(TAG, "config : " +
                    "\n networkType:" + networkType +
                    "\n placementId:" + placementId +
                    "\n isBidding:" + isBidding +
                    "\n biddingLowerPrice:" + biddingLowerPrice +
                    "\n bidtax:" + bidtax +
                    "\n customJson:" + adapterString);

            // Extras are optional: a missing map or a value of the wrong type leaves the previous
            // field value in place.
            Map<String, Object> extraInfo = adSlot.getMediationAdSlot().getExtraObject();
            if (extraInfo != null) {
                Object adImpAnalyticsTool = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL);
                if (adImpAnalyticsTool instanceof AdImpAnalyticsTool) {
                    this.adImpAnalyticsTool = (AdImpAnalyticsTool) adImpAnalyticsTool;
                }
                Object btnStyle = extraInfo.get(BlhConfigAdapter.CUSTOM_KEY_CREATIVE_BTN_STYLE);
                if (btnStyle instanceof Integer) {
                    createBtnStyle = (int) btnStyle;
                }
            }


            adContainer = new FrameLayout(context);
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(adWidth, adHeight));

            loadBannerAd(context);
        } catch (Exception e) {
            // Exceptions thrown by loadBannerAd also land here, so subclasses may throw rather
            // than report failure themselves.
            callBannerAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ad exception");
        }
    }

    /**
     * Records the untaxed price, then reports a taxed price to mediation only when bidtax is
     * positive; with bidtax 0 a price of 12.5 is reported as 12.5.
     */
    public final void callBannerAdLoadSuccess(double price) {
        biddingPrice = price;
        if (bidtax > 0) {
            price = BidTaxUtil.getBidTaxPrice(price, bidtax);
            BAdsLog.i("load success bidTax:" + bidtax + ", bidPrice:" + price);
        }
        super.callLoadSuccess(price);
    }

    /**
     * Success without a price, for slots that do not bid.
     */
    public final void callBannerAdLoadSuccess() {
        super.callLoadSuccess();
    }

    public final void callBannerAdLoadFail(int code, String msg) {
        super.callLoadFail(code, msg);
    }

    public abstract void receiveBannerAdBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo);

    @Override
    public final void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo) {
        // The base loader is told first; the price passed on below may be rewritten by
        // processWinnerPrice.
        super.receiveBidResult(isWin, winnerPrice, lossReason, extraInfo);
        // On a loss, a null extras map is replaced by an empty one so later steps get a map; on a
        // win it may stay null.
        if (!isWin && extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        win = isWin;
        winnerPrice = LastImpManager.processWinnerPrice(adImpAnalyticsTool, networkType, placementId, biddingPrice, isWin, winnerPrice, lossReason, extraInfo);
        receiveBannerAdBidResult(isWin, winnerPrice, lossReason, extraInfo);
    }

    @Override
    public final View getAdView() {
        // A failure to build the view is reported as RENDER_AD_FAILED and yields null instead of
        // throwing into the mediation SDK.
        try {
            return getBannerView();
        } catch (Exception e) {
            callLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return null;
        }
    }

    /**
     * One-shot guards: each tj method below acts only on its first call, and no shown code resets
     * them, not even load.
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
     * The only tj step with an effect beyond logging: it forwards the load price to the analytics
     * tool when one was supplied.
     */
    protected void tjBidLoaded(NetworkType networkType, String placementId, double bidPrice) {
        if (isTjBidLoaded) return;
        if (adImpAnalyticsTool != null) {
            adImpAnalyticsTool.analyticsAdLoad(networkType, placementId, bidPrice);
        }
        Logger.w(TAG, "tj bidding loaded" +
                networkType + placementId + ":" + bidPrice);
        isTjBidLoaded = true;
    }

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
