/*
 * Adapts a banner slot for the mediation layer to one of two sources chosen by networkType:
 * NetworkJZT loads a JADBanner directly, and NetworkJZTXXL delegates to JztXXLBannerAdapter with
 * this object as its listener. Both sources feed the same base-class reporting calls for load
 * success (with or without a price), failure, show, click and close, and onAdFailed is the shared
 * failure path. The JZT view is added to adContainer on render, while the JZTXXL view comes from
 * renderBannerAd. Bid results are forwarded only to the JZTXXL adapter, and onDestroy frees
 * whichever source exists on the UI thread.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.jd.ad.sdk.banner.JADBanner;
import com.jd.ad.sdk.banner.JADBannerListener;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.jzt.JztXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhJBannerAdapter extends BlhBaseBannerAdapter implements JADBannerListener                  // 极致乐园sdk banner广告监听
        , BBannerAdListener                // 走极致乐园小游媒体banner广告监听
{
    private static final String TAG = "TTMediationSDK"+":BlhJBannerAdapter";
    private JADBanner jadBannerView;                // 极致乐园banner
    private JztXXLBannerAdapter jztXXLBannerAdapter;        // 小游banner

    /**
     * Guards against adding the rendered view twice if the SDK reports render success more than
     * once.
     */
    private boolean isJztBannerAdd = false;                 // 判断极致乐园banner是否已被添加

    // 请求广告
    @Override
    public void loadBannerAd(Context activity) throws Exception {
        if (networkType == NetworkType.NetworkJZT){         // 加载极致乐园banner
            Logger.i(TAG, "load jzt");
            // Width and height are held on the adapter in pixels and converted with
            // CommonUtil.px2dp before being set on the slot.
            JADSlot jadSlot = new JADSlot.Builder()
                    .setSlotID(placementId)            // slotID在媒体后台申请
                    .setSize(CommonUtil.px2dp(activity, adWidth), CommonUtil.px2dp(activity, adHeight))     // 尺寸为bannerView的宽、高
                    .setCloseButtonHidden(true)         // 设置bannerView是否展示关闭按钮
                    .build();
            jadBannerView = new JADBanner(activity, jadSlot);
            jadBannerView.loadAd(this);             // 执行广告请求
            // The bid request is recorded after the load has started; its outcome arrives later
            // through onLoadSuccess or onLoadFailure.
            if (isBidding){
                tjBidReq(networkType, placementId);
            }
        } else if (networkType == NetworkType.NetworkJZTXXL){                       // 加载小游媒体banner
            Logger.i(TAG, "load jztxxl");
            jztXXLBannerAdapter = new JztXXLBannerAdapter();
            // Passes the app id saved by BlhJInitHolder, so SDK init must have run before this
            // load for the id to be set.
            jztXXLBannerAdapter.init((Activity) activity, networkType, Constant.JZT_APP_ID, placementId, adWidth, adHeight, isBidding, biddingLowerPrice, Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, this);
            jztXXLBannerAdapter.loadAd();
            if (isBidding){
                tjBidReq(networkType, placementId);
            }
        }else{
            Logger.e(TAG, "load unknown networktype:"+networkType);
            // An unsupported network type fails at once through onAdFailed, and no bid request is
            // recorded.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    /***********************************************************
     * 极致乐园广告监听回调
     *
     * onLoadSuccess 广告加载成功
     * onRenderSuccess 广告渲染成功，返回BannerView
     ***********************************************************/
    @Override
    public void onLoadSuccess() {
        // 广告加载成功
        try{
            if (jadBannerView == null){
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
                return;
            }
            if (isBidding) {                  // 判断竞价
                // Only the bidding path reads the SDK price; a price above
                // Constant.JZT_INVALID_MAX_PRICE is treated as no fill, and no load success is
                // reported.
                int price = jadBannerView.getExtra().getPrice();        // 获取竞价价格
                if (price > Constant.JZT_INVALID_MAX_PRICE){
                    // 价格不正确，按照无填充上报处理
                    callBannerAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                Logger.i(TAG, "jzt ad loaded:" + price);
                // A valid price is reported as a load success first, and a price under the floor
                // then also sends an immediate loss. For example, with biddingLowerPrice 100 and a
                // price of 80, callBannerAdLoadSuccess(80) runs and is followed by
                // receiveBidResult(false, -1, 1, null).
                tjBidLoaded(networkType, placementId, price);
                callBannerAdLoadSuccess(price);                         // 上报价格
                // 如果价格小于底价，立马返回竞价失败
                if ( price < biddingLowerPrice ){   // 判断竞价有效性
                    // 成功加载 但未达到竞价条件，调用如下
                    receiveBidResult(false, -1, 1, null);
                }
            }else{
                Logger.i(TAG, "jzt ad loaded");
                callBannerAdLoadSuccess();
            }
        }catch (Exception e){
            // Any exception, including a null returned from getExtra, becomes a load failure.
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
        }

    }

    @Override
    public void onLoadFailure(int code, String msg) {
        // 广告加载失败
        onAdFailed(code, msg);
    }

    @Override
    public void onRenderSuccess(View view) {
        try{
            // Without a view, or a container to hold it, rendering is reported as a render
            // failure.
            if (view == null || adContainer == null){
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                return;
            }
            // 只添加一次广告视图
            if (!isJztBannerAdd){
                adContainer.addView(view);
            }
            // The flag is set even when the view was already added, so only the first rendered
            // view is ever placed in the container.
            isJztBannerAdd = true;
        }catch (Exception e){
            onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onRenderFailure(int code, String msg) {
        // 广告渲染失败
        callBannerAdLoadFail(code, msg);
    }

    @Override
    public void onClick() {
        // 广告点击
        callBannerAdClick();
    }

    @Override
    public void onExposure() {
        // 广告展示
        Logger.i(TAG, "jzt ad show");
        callBannerAdShow();
    }

    @Override
    public void onClose() {
        // 广告关闭
        Logger.i(TAG, "jzt ad close");
        callBannerAdClosed();
    }
    /***********************************************************
     * 极致乐园广告监听回调
     ***********************************************************/

    /***********************************************************
     * 极致乐园小游媒体监听回调
     ***********************************************************/

    /**
     * 加载成功回调，竞价时需要取出价格并回传
     * @param price         返回价格
     */
    @Override
    public void onAdLoaded(double price) {
        try{
            // Handles a callback that arrives when loadBannerAd has not created a JZTXXL adapter.
            if (jztXXLBannerAdapter == null){
                onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
                return;
            }
            if (isBidding) {
                // 上报广告价格
                tjBidLoaded(networkType, placementId, price);
                // Unlike the JZT path, a JZTXXL price must lie between biddingLowerPrice and
                // JZT_INVALID_MAX_PRICE inclusive to count as a success. Outside that range the
                // load fails and a loss with reason LOW_PRICE is sent; for example, a floor of 50
                // and a price of 40 give onAdFailed followed by receiveBidResult.
                if ( price >= biddingLowerPrice && price <= Constant.JZT_INVALID_MAX_PRICE){
                    // 成功加载 且 达到竞价条件，调用如下
                    callBannerAdLoadSuccess(price);
                } else {
                    // 成功加载 但未达到竞价条件，调用如下
                    onAdFailed(AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getErrorCode(), AdsErrorCode.BIDDING_LOSS_LOWER_PRICE.getMessage());
                    receiveBidResult(false, -1, MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                }
            } else {
                // 成功加载 不需要参与竞价，调用如下
                Logger.i(TAG, "jztxxl loaded no bidding");
                callBannerAdLoadSuccess();
            }
        }catch (Exception e){
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
        }

    }

    @Override
    public void onAdRequest() {
        //请求广告回调：Banner广告尚不需要回调
    }

    /**
     * 广告已展示
     */
    @Override
    public void onAdShow(int gdt_price, int jd_price) {
        // Both price arguments are ignored; only the show itself is reported.
        Logger.i(TAG, "jztxxl ad show");
        callBannerAdShow();
    }

    /**
     * 广告被点击回调
     */
    @Override
    public void onAdClick() {
        // 广告点击
        Logger.i(TAG, "jztxxl ad click");
        callBannerAdClick();
    }

    /**
     * 广告加载失败回调
     *
     * @param code  错误码
     * @param msg   错误信息
     */
    @Override
    public void onAdFailed(int code, String msg) {
        // 广告加载失败
        Logger.i(TAG, "jztxxl ad failed:"+code+msg);
        // Serves as the failure path for both the JZT and the JZTXXL source, although the log text
        // says jztxxl.
        callBannerAdLoadFail( code, msg);
    }

    @Override
    public void receiveBannerAdBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extraData) {
        // 竞价结果通知，转交给小游banner
        if (jztXXLBannerAdapter != null){
            // Only the JZTXXL source receives bid results; for NetworkJZT this method does
            // nothing.
            jztXXLBannerAdapter.receivedBiddingResult(isWin, winPrice, loseReason, extraData);
        }
    }

    /***********************************************************
     * 极致乐园小游媒体监听回调
     ***********************************************************/

    // 获取广告View
    @Override
    public View getBannerView() {
        Logger.i(TAG, "getAdView");
        // For NetworkJZT the SDK view was already placed in adContainer by onRenderSuccess, so the
        // container is returned. For NetworkJZTXXL the view is built by calling renderBannerAd on
        // the adapter that loadBannerAd created.
        if(networkType == NetworkType.NetworkJZT){
            return adContainer;
        }else if (networkType == NetworkType.NetworkJZTXXL){
            return jztXXLBannerAdapter.renderBannerAd();
        }
        return adContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SDK objects are destroyed on the UI thread after the base cleanup; both fields are
        // checked because only the source matching networkType was created.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jadBannerView != null){
                    jadBannerView.destroy();        // 极致乐园sdk回收banner
                }
                if (jztXXLBannerAdapter != null){
                    jztXXLBannerAdapter.destroyAd();
                }
            }
        });
    }
}
