/*
 * Base for custom splash-ad loaders plugged into the mediation SDK. The final load method checks
 * its inputs, reads network type, floor price, bid tax and placement from the custom JSON, and
 * takes timing, CSP and analytics settings from the slot's extra map. It then hands off to the
 * subclass's loadSplashAd. Subclasses report back through the callSplashAd methods, and they get
 * bid outcomes through receiveSplashAdBidResult after the winner price has been processed. The
 * fields set in load are read by these later callbacks, so load has to run before them.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.widget.SkipButton;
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

public abstract class BlhBaseSplashAdapter extends MediationCustomSplashLoader {

    protected static final String TAG = "TTMediationSDK:BlhBaseapter";
    /**
     * Floor price taken from the "blp" config key; AdapterJsonUtil keeps it within 0..100000 and
     * falls back to 0 otherwise.
     */
    protected long biddingLowerPrice = 0;
    /**
     * Percentage (0..100) cut from the bid price before it is reported to mediation; 0 means no
     * cut.
     */
    protected int bidtax = 0;
    protected NetworkType networkType;
    protected String placementId;
    /**
     * Set in load from the inherited getBiddingType(); only type 1 counts as bidding.
     */
    protected boolean isBidding = true;
    /**
     * Reset to false at the start of every load; subclasses can set it when they tear down.
     */
    protected boolean isDestroy = false;
    protected int adWidthPx;
    protected int adHeightPx;

    /**
     * Default load timeout handed to loadSplashAd unless the slot's extra map supplies an Integer
     * override.
     */
    protected int loadMaxSecond = 5000;
    /**
     * Default countdown for the skip button, also overridable through the slot's extra map.
     */
    protected int skipSecond = 6;
    protected int cspConfig = 0;

    /**
     * Optional tool that comes from the slot's extra map; every use checks it for null first.
     */
    protected AdImpAnalyticsTool adImpAnalyticsTool;

    //竞价结果价格
    protected double biddingPrice = 0d;

    /**
     * Final, so subclasses cannot skip the parsing; they load through loadSplashAd instead.
     */
    @Override
    public final void load(Context context, AdSlot gmAdSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Any exception, including a validation error or one thrown by loadSplashAd, is turned
        // into a single load failure with UNKNOWN_ERROR.
        try {
            if (context == null || gmAdSlot == null || mediationCustomServiceConfig == null) {
                throw new IllegalArgumentException("gmAdSlot is null");
            }
            // Subclasses may rely on the context being an Activity, because any other context is
            // rejected here.
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("context is not activity");
            }
            isDestroy = false;

            String customJson = mediationCustomServiceConfig.getCustomAdapterJson();
            // Returns null for an empty or malformed string; the getters below then return
            // NetworkUnknown or 0.
            JSONObject customJsonObj = AdapterJsonUtil.parseToObject(customJson);
            networkType = AdapterJsonUtil.getNetworkType(customJsonObj);
            biddingLowerPrice = AdapterJsonUtil.getBiddingLowerPrice(customJsonObj);
            bidtax = AdapterJsonUtil.getBiddingTax(customJsonObj);
            placementId = mediationCustomServiceConfig.getADNNetworkSlotId();
            isBidding = getBiddingType() == 1;
            adWidthPx = gmAdSlot.getImgAcceptedWidth();
            adHeightPx = gmAdSlot.getImgAcceptedHeight();


            // Each override is applied only when the value has the expected type, so a missing or
            // wrongly typed entry keeps the field default.
            Map<String, Object> mediationAdSlotMap = gmAdSlot.getMediationAdSlot().getExtraObject();
            if (mediationAdSlotMap != null) {
                Object analyticsTool = mediationAdSlotMap.get(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL);
                if (analyticsTool instanceof AdImpAnalyticsTool) {
                    adImpAnalyticsTool = (AdImpAnalyticsTool) analyticsTool;
                }

                Object splashLoadSecondObj = mediationAdSlotMap.get(BlhConfigAdapter.CUSTOM_KEY_SPLASH_LOAD_MAX_SECOND);
                if (splashLoadSecondObj instanceof Integer) {
                    loadMaxSecond = (Integer) splashLoadSecondObj;
                }

                Object splashSkipSecondObj = mediationAdSlotMap.get(BlhConfigAdapter.CUSTOM_KEY_SPLASH_SKIP_SECOND);
                if (splashSkipSecondObj instanceof Integer) {
                    skipSecond = (Integer) splashSkipSecondObj;
                }

                Object splashCspConfigObj = mediationAdSlotMap.get(BlhConfigAdapter.CUSTOM_KEY_SPLASH_CSP_CONFIG);
                if (splashCspConfigObj instanceof Integer) {
                    cspConfig = (Integer) splashCspConfigObj;
                }
            }

            Logger.i(TAG, "config : \n networkType:" + networkType +
                    "\n placementId:" + placementId +
                    "\n isBidding:" + isBidding +
                    "\n biddingLowerPrice:" + biddingLowerPrice +
                    "\n bidtax:" + bidtax +
                    "\n loadMaxSecond:" + loadMaxSecond +
                    "\n skipSecond:" + skipSecond +
                    "\n cspConfig:" + cspConfig +
                    "\n customJson:" + customJson);

            loadSplashAd(context, loadMaxSecond, skipSecond);
        } catch (Exception e) {
            callSplashAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ad exception");
        }
    }


    protected abstract void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception;

    /**
     * 广告加载结果返回
     */
    public final void callSplashAdLoadSuccess(double bidPrice) {
        this.biddingPrice = bidPrice;

        if (this.adImpAnalyticsTool != null) {
            this.adImpAnalyticsTool.analyticsAdLoad(networkType, placementId, biddingPrice);
        }

        double price = bidPrice;
        if (bidtax > 0) {
            price = BidTaxUtil.getBidTaxPrice(bidPrice, bidtax);
            BAdsLog.i("load success bidTax:" + bidtax + ", bidPrice:" + price);
        }
        BAdsLog.i(TAG, "callLoadSuccess bidding:" + price + "\n netwrokType:" + networkType);
        super.callLoadSuccess(price);
    }

    /**
     * Overload for loads with no price, which skips the analytics and tax steps.
     */
    public final void callSplashAdLoadSuccess() {
        BAdsLog.i(TAG, "callLoadSuccess success \n netwrokType:" + networkType);
        super.callLoadSuccess();
    }

    // 广告加载失败时回调
    public final void callSplashAdLoadFail(int code, String msg) {
        BAdsLog.w(TAG, "callLoadFail " + networkType + code + " " + msg);
        super.callLoadFail(code, msg);
    }

    //竞价结果回传
    @Override
    public final void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> bidExtraObject) {
        super.receiveBidResult(isWin, winnerPrice, lossReason, bidExtraObject);
        if (!isWin && bidExtraObject == null) {
            bidExtraObject = new HashMap<>();
        }
        double winPrice = LastImpManager.processWinnerPrice(adImpAnalyticsTool, networkType, placementId, biddingPrice, isWin, winnerPrice, lossReason, bidExtraObject);
        receiveSplashAdBidResult(isWin, winPrice, lossReason, bidExtraObject);
    }

    public abstract void receiveSplashAdBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> bidExtraObject);


    /**
     * The inflated root of splash_skip_layout is cast to SkipButton, so that layout must have a
     * SkipButton at its root. Either skip status reports a skip to mediation.
     */
    protected SkipButton createSkipButton(Context context) {
        SkipButton skipButton = (SkipButton) View.inflate(context, R.layout.splash_skip_layout, null);
        skipButton.setSkipTime(skipSecond);
        skipButton.setOnSkipListener(new SkipButton.OnSkipListener() {
            @Override
            public void onSkip(int status) {
                if (status == 1) {
                    callSplashAdSkip();//点击跳过广告
                } else {
                    callSplashAdSkip();//跳过等同于广告关闭
                }
            }
        });
        return skipButton;
    }


}
