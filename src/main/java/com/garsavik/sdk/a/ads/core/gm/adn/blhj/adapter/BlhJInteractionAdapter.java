/*
 * Adapts an interstitial slot to one of two sources chosen by networkType: NetworkJZT builds a
 * JADInterstitial, and NetworkJZTXXL builds a JZTXXLInteractionAd, each with this object as its
 * listener. The JZTXXL show, click and close callbacks are routed into the JZT ones, so both
 * sources share one set of reporting calls, and onAdFailed is the common failure path. showAd and
 * onDestroy act on whichever source field is set, checking the JZT field first.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;
import com.jd.ad.sdk.nativead.JADNative;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.ad.v2.interaction.agent.xxl.JZTXXLInteractionAd;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseInteractionAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * GroMore对接极致乐园插屏广告，可请求极致乐园的插屏以及极致乐园小游媒体插屏，由networkType决定
 * 1.极致乐园插屏调用堆栈
 *    JADInterstitial -> onLoadSuccess/onLoadFailure -> loadAd
 *    JADInterstitial -> onExposure/onClick/onClose -> showAd
 * 2.极致乐园小游媒体插屏调用堆栈
 *    JZTXXLInteractionAd -> onAdLoaded/onAdFailed -> request
 *    onAdShow/onAdClick/onAdClosed -> renderAd
 */
public class BlhJInteractionAdapter extends BlhBaseInteractionAdapter implements JADInterstitialListener,       // 极致乐园插屏广告监听
        InteractionViewListener // 极致乐园小游媒体插屏广告监听
{
    private JADInterstitial jadInterstitial;                // 极致乐园插屏
    private JZTXXLInteractionAd jztxxlInteractionAd;    // 小游插屏广告

    private static final String TAG = "TTMediationSDK"+"BlhJInteractionAdapter";

    // 请求广告
    @Override
    public void loadInteractionAd(Context context) throws Exception {
        // The context is cast to Activity, so loading from a non-Activity context throws a
        // ClassCastException to the caller.
        Activity activity = (Activity) context;
        switch (networkType){
            case NetworkJZT:
                // The interstitial size comes from AdSize in pixels, with index 0 passed as the
                // width and index 1 as the height, and is converted to dp for the slot.
                int[] interactionAdSize = AdSize.getInteractionSize(activity);
                JADSlot jadSlot = new JADSlot.Builder()
                        .setSlotID(placementId)                         // slotID在媒体后台申请
                        .setSize(CommonUtil.px2dp(activity, interactionAdSize[0]), CommonUtil.px2dp(activity, interactionAdSize[1]))
                        .build();
                jadInterstitial = new JADInterstitial(activity, jadSlot);
                jadInterstitial.loadAd(this);                           // 执行广告请求
                break;
            case NetworkJZTXXL:
                jztxxlInteractionAd = new JZTXXLInteractionAd(activity, Constant.JZT_APP_ID, placementId, this);
                jztxxlInteractionAd.request();
                break;
            default:
                // Unsupported types fail and return before the bid request is recorded.
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:"+networkType);
                return;
        }
        // Reached only for the two supported types, after the load has started.
        if (isBidding){
            tjBidReq(networkType, placementId);
        }
    }

    /***********************************************************
     * 极致乐园sdk插屏监听回调
     ***********************************************************/
    @Override
    public void onLoadSuccess() {
        // 广告加载成功
        try{
            if (isBidding) {                  // 判断竞价
                // Uses the same price rule as the banner: a price above JZT_INVALID_MAX_PRICE
                // counts as no fill. Otherwise success is reported with the price, and a price
                // under the floor (for example, a floor of 100 and a price of 80) is followed at
                // once by a loss.
                int price = jadInterstitial.getExtra().getPrice();        // 获取竞价价格
                if (price > Constant.JZT_INVALID_MAX_PRICE){
                    // 价格不正确，按照无填充上报处理
                    callInteractionAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                Logger.i(TAG, "jzt ad loaded:" + price);
                tjBidLoaded(networkType, placementId, price);
                callInteractionAdLoadSuccess(price);
                // 如果价格小于底价，立马返回竞价失败
                if ( price < biddingLowerPrice ){   // 判断竞价有效性
                    // 成功加载 但未达到竞价条件，调用如下
                    receiveBidResult(false, -1, 1, null);
                }
            }else{
                // 成功加载 不需要参与竞价, 调用如下
                Logger.i(TAG, "jzt ad loaded");
                callInteractionAdLoadSuccess();
            }
        }catch (Exception e){
            // Exceptions here, including a null returned from getExtra, are reported with
            // RENDER_AD_FAILED rather than a load error code.
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }

    }

    @Override
    public void onLoadFailure(int code, String msg) {
        // 广告加载失败
        onAdFailed(code, msg);
    }
    
    @Override
    public void onAdFailed(int code, String msg) {
        // 广告加载失败
        Logger.i(TAG, "gd ad failed:"+code+msg);
        callInteractionAdLoadFail( code, msg);
    }

    @Override
    public void onRenderFailure(int code, String msg) {
        // 广告渲染失败
        onAdFailed(code, msg);
    }

    @Override
    public void onExposure() {
        // 广告曝光
        callInterstitialShow();
    }

    @Override
    public void onClick() {
        // 广告点击
        callInterstitialAdClick();
    }

    @Override
    public void onClose() {
        // 广告关闭
        callInterstitialClosed();
    }
    /***********************************************************
     * 极致乐园sdk插屏监听回调
     ***********************************************************/

    @Override
    public void onRenderSuccess(View adView) {
        // 广告渲染成功
    }
    /***********************************************************
     * 极致乐园小游媒体监听回调
     ***********************************************************/

    /**
     * 加载成功回调，竞价时需要取出价格并回传
     */
    @Override
    public void onAdLoaded() {
        if (isBidding) {
            // The bid price is read from the JADNative held by the JZTXXL ad. Missing ad data is a
            // failure, while prices above the maximum or below the floor follow the same rules as
            // onLoadSuccess.
            JADNative jadNativeAd = jztxxlInteractionAd.getAdData();    // 获取竞价信息所需的JADNative对象
            if (jadNativeAd != null) {
                int price = jadNativeAd.getJADExtra().getPrice();           // 获取竞价价格
                if (price > Constant.JZT_INVALID_MAX_PRICE){
                    // 价格不正确，按照无填充上报处理
                    callInteractionAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                        Logger.i(TAG, "jztxxl loaded:" + price);
                        tjBidLoaded(networkType, placementId, price);
                        callInteractionAdLoadSuccess(price);                            // 上报价格
                        // 如果价格小于底价，立马返回竞价失败
                        if ( price < biddingLowerPrice ){   // 判断竞价有效性
                            // 成功加载 但未达到竞价条件，调用如下
                            receiveBidResult(false, -1, 1, null);
                        }
                    } else {
                        onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad data is null");
                    }
        } else {
            // 成功加载 不需要参与竞价，调用如下
            Logger.i(TAG, "jztxxl loaded no bidding");
            callInteractionAdLoadSuccess();
        }
    }


    /**
     * 广告展示回调
     */
    @Override
    public void onAdShow() {
        // Routes into the JZT callback so that show reporting stays in one place for both sources.
        onExposure();
    }


    /**
     * 展示广告后被点击的回调
     */
    @Override
    public void onAdClick() {
        onClick();
    }


    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClosed() {
        onClose();
    }

    @Override
    public void receiveInteractionAdBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extraData) {
    }


    /**
     * 广告展示
     * @param activity 展示广告的activity
     */
    @Override
    public void showAd(Activity activity) {
        // loadInteractionAd sets only one of the two fields per call, so the JZT field is tried
        // first; with neither set, showing is reported as a render failure.
        if (jadInterstitial != null){
            jadInterstitial.showAd(activity);
        }else if (jztxxlInteractionAd != null){
            jztxxlInteractionAd.renderAd();
        }else{
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from the SDK destroy calls are caught and dropped, so an SDK error here does
        // not propagate after the base cleanup.
        try{
            if (jadInterstitial != null){
                jadInterstitial.destroy();
            }else if (jztxxlInteractionAd != null){
                jztxxlInteractionAd.destroy();
            }
        }catch (Exception e){}
    }
}
