/*
 * Loads one native ad for a placement through the shared network manager, wraps the first ad
 * returned in TpBlhNativeAd and reports it to the mediation base, with its eCPM when bidding. The
 * adapter is its own load callback, so loadAd must run first: it stores bkContext, which
 * loadSuccess hands to the wrapper. Bid losses are forwarded to the held ad, and destory releases
 * it.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.content.Context;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseNativeAdapter;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.LossReason;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpBlhNativeAdapter extends TpBaseNativeAdapter implements BUnionLoadApi.BUnionLoadCallback<BNativeAd> {
    /**
     * First ad from the last successful load; it stays null until then, so notifyBidLoss and
     * destory skip it.
     */
    protected BNativeAd bkNativeAd;
    protected Context bkContext;


    @Override
    protected void loadAd(Context context) {
        try {
            // Stored before the request because loadSuccess builds the wrapper with this context.
            bkContext = context;
            BlhAdManagerHolder.getInstance(bkContext).loadNativeAd(bkContext
                    , new BAdConfig.Builder()
                            //广告数量暂时只能是1条
                            .setAdCount(1)
                            //设置广告类型
                            .setAdRequestMode(getAdRequestMode())
                            .setPlacementId(bkSlotId)
                            .addTags(bkTagList)
                            .build(),
                    this);
        } catch (Exception e) {
            // An exception while building the config or starting the request is reported as a
            // no-ad-data load failure.
            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load Exception");
        }
    }

    /**
     * Request mode put in the config; subclasses may override the default of 1.
     */
    protected int getAdRequestMode() {
        return 1;
    }


    @Override
    public void loadSuccess(List<BNativeAd> technologyAds) {
        //广告加载成功
        try {
            // A null or empty result goes through loadFailed, so it reaches the base as an
            // ordinary load failure.
            if (technologyAds == null || technologyAds.isEmpty()) {
                loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }

            //获取广告对象数据
            bkNativeAd = technologyAds.get(0);
            if (bkNativeAd == null) {
                loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }

            // The wrapper gets the load listener so it can report its own failures; its loadFailed
            // flag is checked next.
            TpBlhNativeAd tpNativeAd = new TpBlhNativeAd(bkContext, bkNativeAd, mLoadListener);
            // An ad that has already reported its load error is not reported as loaded too.
            if (tpNativeAd.loadFailed) {
                return;
            }
            if (bkIsBidding) {
                // In bidding, the price given to the base is the ad's own eCPM.
                callAdLoad(bkNativeAd.getEcpm() ,tpNativeAd);
            } else {
                callAdLoad(tpNativeAd);
            }
        } catch (Exception e) {
            // Exceptions here, including those from building the wrapper, become a load failure.
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load success but Exception");
        }

    }


    @Override
    public void loadFailed(int error, String msg) {
        //广告加载失败
        callAdLoadFail(error, msg);
    }


    @Override
    public void notifyBidLoss(String winnerPlatformId, double winnerPrice, Map<String, Object> otherInfo) {
        if (bkNativeAd == null) {
            return;
        }
        // LOW_PRICE is the default; only "2" changes it to NO_AD, so for example "5" also yields
        // LOW_PRICE. winnerPlatformId must not be null.
        String lossReason = LossReason.LOW_PRICE;
        if (winnerPlatformId.equals("103") || winnerPlatformId.equals("102")){
            lossReason = LossReason.LOW_PRICE;
        }else if (winnerPlatformId.equals("2")){
            lossReason = LossReason.NO_AD;
        }

        Map<String, Object> bidExtras = new HashMap<>();
        bidExtras.put(BBiddng.LOSS_REASON_KEY, lossReason);
        // The winning price is narrowed from double to float.
        bidExtras.put(BBiddng.WINNER_PRICE_KEY, (float) winnerPrice);
        bkNativeAd.sendLossNotification(bidExtras);
    }


    @Override
    public void destory() {
        // The base is cleaned up first, then the held ad is destroyed and the context dropped.
        super.destory();
        if (bkNativeAd != null) {
            //解绑广告对象
            bkNativeAd.destroy();
        }
        bkContext = null;
    }


    /**
     * 返回当前广告位的广告位ID
     */
    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    /**
     * 返回当前接入的网盟SDK版本号
     */
    @Override
    public String getNetworkSDKVersion() {
        return TpBlhInitAdapter.getInstance().getNetworkVersion();
    }

    /**
     * 返回当前网络的名字
     */
    @Override
    public String getNetworkName() {
        return TpBlhInitAdapter.getInstance().getNetworkName();
    }



}
