/*
 * Loads and shows a Tanx table-screen ad for a mediation interstitial slot. loadInteractionAd
 * builds a one-ad slot and asks an ITanxAdLoader for it, with this class as the load listener.
 * onLoaded keeps the first ad and reports success, together with its price in bidding mode. showAd
 * then attaches this class as the ad's screen listener, so show, click, shake and close events are
 * forwarded to the base class. The loader and the stored ad are kept so that
 * receiveInteractionAdBidResult can send the bid verdict back through the same loader.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter;

import android.app.Activity;
import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;
import com.garsavik.sdk.a.log.BLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tanx全屏插屏适配器
 *
 */
public class BlhTXInteractionAdapter extends BlhBaseInteractionAdapter
        implements ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>,
        ITanxTableScreenExpressAd.OnTableScreenAdListener {

    private static final String TAG = "TTMediationSDKBlhTInteractionAdapter";

    /**
     * Set in onLoaded and read by showAd and receiveInteractionAdBidResult. A failed load leaves
     * it null.
     */
    private ITanxTableScreenExpressAd iTanxTableScreenExpressAd;
    /**
     * Kept after loading because both bid reporting and onDestroy go through this same loader.
     */
    private ITanxAdLoader iTanxAdLoader;
    /**
     * Makes sure callInterstitialShow runs at most once per adapter, even if onAdShow fires more
     * than once.
     */
    private boolean isShow = false;

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        // A non-Activity context throws ClassCastException here, before the switch runs.
        Activity activity = (Activity) context;
        switch (networkType) {
            case NetworkTanx:
                Logger.i(TAG, "tanx ad start request: " + placementId);
                iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(activity.getApplicationContext());

                // adCount(1) matches onLoaded, which only ever reads index 0.
                TanxAdSlot slot = new TanxAdSlot.Builder()
                        .pid(placementId)
                        .adCount(1)
                        .setClickAdClose(true)
                        .setVideoParam(new VideoParam(true, false))
                        .build();
                iTanxAdLoader.loadTableScreenAd(slot, this);
                if(isBidding) {
                    tjBidReq(networkType,placementId);
                }
                break;
            default:
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),"can not support networktype:" + networkType);
                break;
        }
    }

    @Override
    public void onLoaded(List<ITanxTableScreenExpressAd> list) {
        try {
            if(isBidding) {
                // If the list is empty, get(0) throws, and the catch below reports
                // RENDER_AD_FAILED.
                iTanxTableScreenExpressAd = list.get(0);
                // The long price from the bidding info is used as the ecpm for both tracking and
                // the success callback.
                long ecpm = iTanxTableScreenExpressAd.getBiddingInfo().getAdPrice();
                Logger.i(TAG,"tanx ad loaded:" + ecpm);
                tjBidLoaded(networkType,placementId,ecpm);
                callInteractionAdLoadSuccess(ecpm);
                // Success has already been reported, so a price under the floor only adds a
                // lost-bid report with reason 1 and price -1.0. For example, with a floor of 100 a
                // price of 80 produces both reports.
                if(ecpm < biddingLowerPrice) {
                    receiveBidResult(false,-1.0,1,null);
                }
            } else {
                // Outside bidding, a null first element counts as no fill rather than an error.
                iTanxTableScreenExpressAd = list.get(0);
                if (null != iTanxTableScreenExpressAd) {
                    callInteractionAdLoadSuccess();
                } else {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                Logger.i(TAG,"tanx ad loaded");
            }
        } catch (Exception e) {
            // Any exception from reading the list or the price is reported as a render failure.
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onError(TanxError tanxError) {
        onAdFailed(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onTimeOut() {
        onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
    }

    /**
     * Load errors, timeouts, unsupported network types and a show with no loaded ad all end in
     * callInteractionAdLoadFail.
     */
    public void onAdFailed(int code, String msg) {
        Logger.i(TAG,"gd ad failed:"+ code + msg);
        callInteractionAdLoadFail(code,msg);
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        //广告展示
        BLog.i(TAG, "tanx ad show");
        if (isShow) {
            return;
        }
        isShow = true;
        callInterstitialShow();

    }

    @Override
    public void onAdClicked(TanxAdView view, ITanxAd ad) {
        //广告点击
        BLog.i(TAG, "tanx ad click");
        callInterstitialAdClick();
    }

    @Override
    public void onAdClose() {
        //广告关闭
        callInterstitialClosed();
    }

    /**
     * 展示全屏插屏
     */
    @Override
    public void showAd(Activity context) {
        if (iTanxTableScreenExpressAd != null) {
            // The screen listener is attached only at show time, so this class receives display
            // events only for ads shown through this method.
            iTanxTableScreenExpressAd.setOnTableScreenAdListener(this);
            iTanxTableScreenExpressAd.showAd(context);
        } else {
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the loader is destroyed. Any exception is caught and ignored, so teardown does
            // not throw.
            if(iTanxAdLoader != null) {
                iTanxAdLoader.destroy();
            }
            BLog.i(TAG, "tanx ad destroy");
        } catch (Exception e) {

        }
    }

    @Override
    public void receiveInteractionAdBidResult(boolean isWin, double secondPrice, int reason, Map<String, Object> ext) {
        // No loaded ad means there is nothing to report, and the verdict is dropped.
        if(iTanxTableScreenExpressAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = iTanxTableScreenExpressAd.getBiddingInfo();
        // If secondPrice is zero or negative, the ad's existing win price is left unchanged.
        if(secondPrice > 0) {
            tanxBiddingInfo.setWinPrice(secondPrice);
        }
        // Both branches write the result flag into the bidding info and attach the info back to
        // the ad.
        if (isWin) {
            tanxBiddingInfo.setBidResult(true);          //是否竞胜
            iTanxTableScreenExpressAd.setBiddingResult(tanxBiddingInfo);
        } else {
            tanxBiddingInfo.setBidResult(false);
            iTanxTableScreenExpressAd.setBiddingResult(tanxBiddingInfo);
        }
        // The result is sent as a one-element list through the loader that fetched the ad.
        iTanxAdLoader.biddingResult(Collections.singletonList(iTanxTableScreenExpressAd),null);
    }

    @Override
    public void onAdShake() {
        BLog.i(TAG, "tanx ad shake");
        // A shake is reported to the mediation side as a click.
        callInterstitialAdClick();
    }
}
