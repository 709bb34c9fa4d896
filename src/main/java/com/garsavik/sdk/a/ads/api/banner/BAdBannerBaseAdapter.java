/*
 * Base for banner ad adapters. init stores the shared, size and listener fields. loadAd asks the
 * subclass to load, then reports the request. Subclasses report platform events through the
 * BBannerEvent methods, which log and forward them to the listener. On a lost bid, the unshown ad
 * object may be handed to BAdCacheManager; when that succeeds, the subclass never receives the
 * bidding result. getValidCacheBannerAd lets a subclass reuse a cached ad. It records the hit in
 * bCacheAd, which drives the cache statistics and re-caching.
 */
package com.garsavik.sdk.a.ads.api.banner;

import android.app.Activity;
import android.view.View;

import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.api.base.BAdBaseAdapter;
import com.garsavik.sdk.a.ads.core.cache.BAdCacheManager;
import com.garsavik.sdk.a.ads.core.cache.BCacheAd;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.Map;

public abstract class BAdBannerBaseAdapter extends BAdBaseAdapter implements BBannerEvent {

    private static final String TAG = "-Banner-BAdBannerBaseAdapter";

    /**
     * 广告是否执行了show回调
     */
    private boolean adIsShow = false;

    /**
     * 是否缓存竞价失败广告
     */
    private boolean needCacheLossAd = false;

    /**
     * 竞价失败广告缓存是否成功
     */
    protected boolean lossAdCachedSuccess = false;

    /**
     * 广告宽高（像素）
     */
    protected int adWidthPx;
    protected int adHeightPx;

    /**
     * Receives every forwarded event; each call site checks it for null, so a null listener simply
     * silences all events.
     */
    private BBannerAdListener bBannerAdListener;

    /**
     * 当前缓存广告信息
     */
    protected BCacheAd bCacheAd = null;

    /**
     * banner渲染器、展示统计工具及按钮样式
     */
    protected BannerViewRender bannerViewRender;
    protected AdImpAnalyticsTool adImpAnalyticsTool;
    protected int createBtnStyle = 0;

    /**
     * 初始化
     * @param activity
     * @param networkType
     * @param appId
     * @param placementId
     * @param isBidding
     * @param biddingLowerPrice
     */
    public final void init(final Activity activity, NetworkType networkType, String appId,
                           String placementId, int adWidthPx, int adHeightPx,
                           boolean isBidding,
                           double biddingLowerPrice, boolean needCacheLossAd, int createBtnStyle, AdImpAnalyticsTool adImpAnalyticsTool,
                           BBannerAdListener bBannerAdListener) {
        // Sets the shared fields and clears isDestroy, so a reused adapter starts out undestroyed.
        super.init(activity, networkType, appId, placementId, isBidding, biddingLowerPrice);
        this.bBannerAdListener = bBannerAdListener;
        this.adWidthPx = adWidthPx;
        this.adHeightPx = adHeightPx;
        this.needCacheLossAd = needCacheLossAd;
        this.createBtnStyle = createBtnStyle;
        this.adImpAnalyticsTool = adImpAnalyticsTool;
        // Every init call replaces any earlier renderer with a fresh SimpleBannerViewRender.
        this.bannerViewRender = new SimpleBannerViewRender();
    }

    /**
     * 加载广告
     */
    @Override
    public final void loadAd() {
        BAdsLog.i(TAG, "开始请求：networkType:"+networkType+"\nplacementId:"+placementId+"\nneedCacheLossAd:"+needCacheLossAd);
        //加载广告
        loadBannerAd();
        // The listener hears onAdRequest only after loadBannerAd returns. A subclass that calls
        // callBannerLoadSuccess synchronously inside loadBannerAd makes onAdLoaded arrive first.
        if(bBannerAdListener != null) bBannerAdListener.onAdRequest();
    }

    protected abstract void loadBannerAd();

    /**
     * 竞价结果
     */
    @Override
    public final void receivedBiddingResult(boolean win, double price, int loseReason, Map<String, Object> resultInfo) {
        BAdsLog.i(TAG, "receivedBiddingResult："+"networkType:"+networkType+"\nplacementId:"+placementId+"\nwin:"+win+"\nloseReason:"+loseReason+"\nneedCacheLossAd:"+needCacheLossAd);
        try{
            //失败，如果要缓存就缓存，缓存成功则不再回调
            if(!win && needCacheLossAd) {
                // On a lost bid with caching enabled, the unshown ad goes to the cache. Success
                // sets lossAdCachedSuccess and returns early, so receivedBannerBiddingResult is
                // skipped for that ad.
                lossAdCachedSuccess = cacheBiddingLossBannerAd();
                if(lossAdCachedSuccess) {//缓存成功
                    BAdsLog.i(TAG, "缓存广告成功："+"networkType:"+networkType+"\nplacementId:"+placementId+"\necpm:"+getEcpm()+"\nbiddingLowerPrice:"+biddingLowerPrice);
                    return;
                }
            }
            // Reached for a win, for a loss without caching, or when the cache refused the ad; any
            // exception here or above is caught and dropped.
            receivedBannerBiddingResult(win, price, loseReason, resultInfo);
        }catch (Exception e){
        }
    }

    protected abstract void receivedBannerBiddingResult(boolean win, double price, int loseReason, Map<String, Object> resultInfo);

    /**
     * 加载成功
     */
    @Override
    public final void callBannerLoadSuccess() {
        BAdsLog.i(TAG, "广告加载成功："+"networkType:"+networkType+"\nplacementId:"+placementId+"\necpm:"+getEcpm()+"\nusedCacheAd:"+bCacheAd);
        try{
            // After destroyAd, no load event reaches the listener.
            if(isDestroy) return;
            if(bCacheAd != null){
                UmengTjUtil.tongji("B_CACHE_AD_LOAD", Network.getNetworkTypeStr(networkType));
            }
            if(bBannerAdListener != null) bBannerAdListener.onAdLoaded(getEcpm());
        }catch (Exception e){
            // Any exception, including one thrown by the listener's onAdLoaded, becomes a failure
            // event with the render-failed code.
            callBannerFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public final void callBannerAdShow(int ecpm_show, int time_show) {
        BAdsLog.i(TAG, "广告展示成功："+"networkType:"+networkType+"\nplacementId:"+placementId+"\necpm:"+getEcpm()+"\nusedCacheAd:"+bCacheAd);
        //统计使用缓存的广告
        if(bCacheAd != null){
            UmengTjUtil.tongji("B_CACHE_AD_SHOW", Network.getNetworkTypeStr(networkType));
        }

        // Nothing clears this flag once it is set. It keeps cacheBiddingLossBannerAd from caching
        // an ad that has already been shown.
        adIsShow = true;
        if(bBannerAdListener != null) bBannerAdListener.onAdShow(ecpm_show, time_show);
    }

    @Override
    public final void callBannerFailed(int errorCode, String errorMsg) {
        BAdsLog.w(TAG, "广告失败："+"networkType:"+networkType+"\nplacementId:"+placementId+"\necpm:"+getEcpm()+"\nusedCacheAd:"+bCacheAd+"\nerrorCode:"+errorCode+"\nerrorMsg:"+errorMsg);
        if(bBannerAdListener != null) bBannerAdListener.onAdFailed(errorCode, errorMsg);
    }

    @Override
    public final void callBannerAdClicked() {
        BAdsLog.i(TAG, "广告点击："+"networkType:"+networkType+"\nplacementId:"+placementId+"\necpm:"+getEcpm()+"\nusedCacheAd:"+bCacheAd);
        if(bBannerAdListener != null) bBannerAdListener.onAdClick();
    }

    /**
     * 如果缓存标志开启，竞价失败的广告需要缓存
     * @return 是否缓存成功
     */
    private boolean cacheBiddingLossBannerAd(){
        //不允许缓存竞价失败的广告
        if(!needCacheLossAd){
            BAdsLog.i(TAG, "缓存二价广告失败："+"networkType:"+networkType+"\nplacementId:"+placementId+"\nusedCacheAd:"+bCacheAd+"\n原因: needCacheLossAd=false");
            return false;
        }
        //底价高于广告ecpm时不缓存
        if(biddingLowerPrice > getEcpm()){
            BAdsLog.i(TAG, "缓存二价广告失败："+"networkType:"+networkType+"\nplacementId:"+placementId+"\nusedCacheAd:"+bCacheAd+"\n原因: biddingLowerPrice>getEcpm()");
            return false;
        }
        //获取广告对象，如果广告对象为null或者广告被展示了，不需要缓存起来
        Object bannerAd = getAdObject();
        if(bannerAd == null ){
            BAdsLog.i(TAG, "缓存二价广告失败："+"networkType:"+networkType+"\nplacementId:"+placementId+"\nusedCacheAd:"+bCacheAd+"\n原因: bannerAd=null");
            return false;
        }
        if(adIsShow) {
            BAdsLog.i(TAG, "缓存二价广告失败："+"networkType:"+networkType+"\nplacementId:"+placementId+"\nusedCacheAd:"+bCacheAd+"\n原因: adIsShow=true");
            return false;
        }
        //当前使用的就是缓存广告的话，就沿用之前缓存信息，否则重新创建缓存信息
        BCacheAd cacheAd = bCacheAd;
        if(cacheAd == null){
            // When the current ad came from the cache, the existing entry and its original
            // timestamp are reused; otherwise a new entry is stamped now. Only a floor strictly
            // above the ecpm is refused above, so floor 10 with ecpm 10 still gets here.
            cacheAd = new BCacheAd(4, networkType, appId, placementId, getEcpm(), bannerAd, System.currentTimeMillis());
        }
        // This return value becomes lossAdCachedSuccess and decides whether the bidding result is
        // forwarded.
        return BAdCacheManager.getInstance().cacheAd(cacheAd);
    }

    public abstract View renderBannerAd();


    /**
     * 获取有效的缓存广告
     * @param <T>
     * @return 缓存的广告对象，没有时为null
     */
    protected <T> T getValidCacheBannerAd(){
        //检查缓存
        if(needCacheLossAd){
            double adPrice = getEcpm();
            Object bannerAd = getAdObject();
            BCacheAd requestCacheAd = null;
            // This check is stricter than the caching rule: with floor 5, an ad at ecpm 5 yields
            // no request entry, while ecpm 6 does. Type code 4 matches the one used when caching.
            if(adPrice > biddingLowerPrice && bannerAd != null){
                requestCacheAd = new BCacheAd(4, networkType, appId, placementId, adPrice, bannerAd, System.currentTimeMillis());
            }
            // BAdCacheManager decides which entry, if any, comes back, given the request entry or
            // null.
            BCacheAd validCacheAd = BAdCacheManager.getInstance().getValidCacheAd(4, networkType, placementId, requestCacheAd);
            if(validCacheAd != null){//获取到有效的缓存广告
                // Recording the hit makes later load and show events count as cache use, and lets
                // a lost bid re-cache this same entry.
                bCacheAd = validCacheAd;
                // The cast is unchecked, so a caller expecting the wrong type gets a
                // ClassCastException where it assigns the result.
                return (T) validCacheAd.getAdObject();
            }
        }
        // Also returned when caching is disabled, without consulting the manager at all.
        return null;
    }

    /**
     * Returns the platform ad object or null; null blocks both the loss caching and the cache
     * lookup entry.
     */
    protected abstract Object getAdObject();

    @Override
    public void destroyAd() {
        // Only the shared destroy runs: isDestroy is set and the activity dropped; nothing
        // banner-specific is released here.
        super.destroyAd();
    }
}
