/*
 * Adapts a Tanx splash ad to the base splash adapter. loadSplashAd creates a loader and requests
 * one preloaded ad; the loader's callbacks keep the ad and its view and report load success (with
 * a price when bidding) or failure. showAd later attaches the kept view to a container, and after
 * a load the ad's splash callbacks are forwarded as show, click, skip and dismiss events. Bid
 * outcomes go back to Tanx through the same loader, and onDestroy releases it.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdLoadType;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BlhTXSplashAdapter extends BlhBaseSplashAdapter implements
        ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>,ITanxSplashExpressAd.OnSplashAdListener{

    private final static String TAG = "BlhTapter";
    /**
     * View taken from the loaded ad in onLoaded and added to the caller's container by showAd; it
     * stays null until a load succeeds.
     */
    private View splashView;

    private Context context;
    private ITanxAdLoader iTanxAdLoader;
    private ITanxSplashExpressAd tanxSplashAd;
    /**
     * Guards onAdShow so the show event is reported once per adapter even if Tanx signals it
     * again.
     */
    private boolean isShow = false;
    @Override
    protected void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception {
        // Only the Tanx network is handled; any other network type fails the load at once, without
        // touching the SDK.
        if(networkType == NetworkType.NetworkTanx){
            BAdsLog.i(TAG,"tanx ad start request"+placementId);
            this.context = context;
            // Kept in a field because receiveSplashAdBidResult and onDestroy use the same loader
            // after the load.
            iTanxAdLoader = TanxSdk.getSDKManager().createAdLoader(context);
            TanxAdSlot tanxAdSlot = createTanxSlot();
            // This adapter acts as the load listener here and, once onLoaded runs, as the splash
            // ad listener too.
            iTanxAdLoader.loadSplashAd(tanxAdSlot, BlhTXSplashAdapter.this);
        }else{
            this.callSplashAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                    "unknown network type");
        }
    }

    //创建广告请求参数
    private TanxAdSlot createTanxSlot() {
        // Asks for a single ad, since onLoaded reads only index 0, for placementId as a preload,
        // with a click closing the ad.
        return new TanxAdSlot.Builder().adCount(1).pid(placementId).
                 setLoadType(TanxAdLoadType.PRELOAD).setClickAdClose(true).
                setVideoParam(new VideoParam(true,false)).
                build();

    }

    @Override
    public void onLoaded(List<ITanxSplashExpressAd> list) {
        try{
            // Only the first ad is used; an empty list throws here and is reported by the catch as
            // a render failure.
            tanxSplashAd = list.get(0);
            splashView = tanxSplashAd.getAdView();
            if(isBidding){
                TanxBiddingInfo biddingInfo = tanxSplashAd.getBiddingInfo();
                long price =  biddingInfo.getAdPrice();
                BAdsLog.i(TAG,"tanx ad loaded:"+price);
                // Success is reported with the price before the floor check, so a low bid still
                // counts as loaded and is then marked lost: with price 50 and floor 80 this calls
                // callSplashAdLoadSuccess(50), then receiveBidResult(false, -1.0, 1, null).
                callSplashAdLoadSuccess(price);
                // price below the bidding floor: report the bid as lost
                if(price < biddingLowerPrice){
                    receiveBidResult(false, -1.0, 1,null);
                }
            }else{
                BAdsLog.i(TAG,"tanx ad loaded");
                callSplashAdLoadSuccess();
            }
            // The listener is attached only if every step above ran without an exception, so show
            // and click callbacks reach this adapter only for such an ad.
            tanxSplashAd.setOnSplashAdListener(this);

        }catch (Exception e){
            // Any exception above, including one from missing bidding info, is reported as a
            // render failure instead of reaching the SDK.
            this.callSplashAdLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onTimeOut() {
        BAdsLog.i(TAG,"tanx开屏超时");
        this.callSplashAdLoadFail(AdsErrorCode.TIME_OUT.getErrorCode(),
                AdsErrorCode.TIME_OUT.getMessage());
    }

    @Override
    public void onError(TanxError tanxError) {
        BAdsLog.i(TAG,tanxError.getMessage());
        this.callSplashAdLoadFail(tanxError.getCode(),
                tanxError.getMessage());
    }

    @Override
    public void onAdRender(ITanxSplashExpressAd itanxSplashExpressAd) {
        BAdsLog.i(TAG,"tanx渲染成功");
    }

    @Override
    public void onAdShow() {
        if(isShow){
            return;
        }
        isShow = true;
        this.callSplashAdShow();
    }

    @Override
    public void onAdClicked() {
        BAdsLog.i(TAG,"tanx开屏点击");
        this.callSplashAdClicked();
    }

    @Override
    public void onShowError(TanxError tanxError) {
        BAdsLog.i(TAG,"tabx开屏展示失败");
        // A show failure goes through the same load-failure call as load errors.
        this.callSplashAdLoadFail(tanxError.getCode(),
                tanxError.getMessage());
    }

    @Override
    public void onAdClosed() {
        this.callSplashAdDismiss();
    }


    @Override
    public void onAdShake() {
        BAdsLog.i(TAG,"tanx摇一摇");
        // A shake interaction is counted as a click by reusing onAdClicked.
        onAdClicked();
    }

    @Override
    public void onAdFinish() {
        // Finishing the splash is reported as a skip; the dismiss event comes only from
        // onAdClosed.
        this.callSplashAdSkip();
    }

    @Override
    public void receiveSplashAdBidResult(boolean isBidingSuccess, double winnerPrice,
                                         int loseReason, Map<String, Object> extras) {
        // Nothing is reported back before an ad has loaded.
        if(tanxSplashAd == null){
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = tanxSplashAd.getBiddingInfo();

        // The win price is set only when positive, so a winnerPrice of 0 or -1.0 leaves the Tanx
        // value as it was.
        if(winnerPrice > 0){
            tanxBiddingInfo.setWinPrice(winnerPrice);
        }
        if(isBidingSuccess){
            tanxBiddingInfo.setBidResult(true);
            tanxSplashAd.setBiddingResult(tanxBiddingInfo);
        }else{
            tanxBiddingInfo.setBidResult(false);
            tanxSplashAd.setBiddingResult(tanxBiddingInfo);
        }
        // The updated ad goes back as a one-element list through the loader created in
        // loadSplashAd.
        iTanxAdLoader.biddingResult(Collections.singletonList(tanxSplashAd),null);//竞价结果反馈
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            BAdsLog.e(TAG,"tanx show开始");
            // Both the ad and its view must come from a successful onLoaded; otherwise the
            // render-failed code is sent through the load-failure call.
            if (tanxSplashAd!=null && splashView!=null) {
                // Android's addView throws if the view already has a parent, as on a second showAd
                // call, and the catch below reports that as a render failure.
                container.addView(splashView);

            } else {
                this.callSplashAdLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                        AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        } catch (Exception e) {
            this.callSplashAdLoadFail(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
            BAdsLog.e(TAG,"tanx show失败");
            BAdsLog.e(TAG,e);
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; an exception from destroying the loader is swallowed so it does
        // not propagate.
        super.onDestroy();
        try {
            if(iTanxAdLoader!=null){
                iTanxAdLoader.destroy();
            }
        } catch (Exception e) {}
    }
}
