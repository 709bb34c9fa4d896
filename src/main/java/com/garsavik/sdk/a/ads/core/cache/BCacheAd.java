/*
 * Records one bid ad held in the cache: its type, network, ids, ecpm, load timestamp and the
 * network SDK's ad object, all fixed at construction. isValid combines an age limit with
 * AdValidChecker, and BAdCacheManager compares ecpm and ts to choose between entries. destroy
 * picks a branch by the runtime type of the held object to report a loss and release it,
 * swallowing any exception.
 */
package com.garsavik.sdk.a.ads.core.cache;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.LossReason;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.jd.ad.sdk.nativead.JADNative;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;
import com.garsavik.sdk.a.ads.core.util.Constant;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

import java.util.HashMap;
import java.util.Map;

public class BCacheAd {

    private int adType;
    private NetworkType networkType;
    private String appId;
    private String placementId;
    private double ecpm;
    /**
     * The raw SDK ad object; its type depends on the network and decides which branch destroy
     * takes.
     */
    private Object object;
    /**
     * Load time in epoch milliseconds, used for the age check here and the tie-break in
     * BAdCacheManager.
     */
    private long ts;

    public BCacheAd(int adType, NetworkType networkType, String appId, String placementId, double ecpm, Object object, long ts) {
        this.adType = adType;
        this.networkType = networkType;
        this.appId = appId;
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.object = object;
        this.ts = ts;
    }

    public int getAdType() {
        return adType;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public <T> T getAdObject() {
        // Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException
        // where the result is assigned.
        return (T) object;
    }

    public long getTs() {
        return ts;
    }

    @Override
    public String toString() {
        return "BCacheAd{" +
                "adType=" + adType +
                ", networkType=" + networkType +
                ", appId='" + appId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", ecpm=" + ecpm +
                ", object=" + object +
                ", ts=" + ts +
                '}';
    }

    public boolean isValid() {
        //超过10分钟的cache广告数据，认为失效
        if (System.currentTimeMillis() - ts > Constant.CACHE_AD_EXPIRE_TS) {
            return false;
        }
        return AdValidChecker.checkXXLAd(networkType, object);
    }

    /***
     * 广告销毁并且解放资源
     */
    public void destroy() {
        if (object == null) {
            return;
        }
        try {
            // The first matching instanceof wins; NativeResponse and ITanxFeedAd branches do
            // nothing, and unmatched types fall through silently.
            if (object instanceof NativeUnifiedADData) {
                NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) object;
                Map<String, Object> biddingExtra = new HashMap<>();
                biddingExtra.put("lossReason", 1);
                biddingExtra.put("adnId", 2);
                nativeUnifiedADData.sendLossNotification(biddingExtra);
                //广告有效，但是竞价失败，要destroy这个广告
                nativeUnifiedADData.destroy();
            } else if (object instanceof INativeAdvanceData) {
                INativeAdvanceData nativeAdvanceData = (INativeAdvanceData) object;
                //这里让nativeAdvanceData竞价失败
                nativeAdvanceData.setBidECPM(0);
                nativeAdvanceData.notifyRankLoss(1, "other", 0);
                nativeAdvanceData.release();
            } else if (object instanceof KsNativeAd) {
                KsNativeAd ksNativeAd = (KsNativeAd) object;
                //这里让ksNativeAd竞价失败
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                failedReason.winEcpm = -1;
                // This branch only reports the exposure failure and makes no release call.
                ksNativeAd.reportAdExposureFailed(2, failedReason);
            } else if (object instanceof NativeResponse) {
                //百度广告不做处理
            } else if (object instanceof BNativeAd) {
                BNativeAd bNativeAd = (BNativeAd) object;
                Map<String, Object> biddingExtra = new HashMap<>();
                // Uses the same loss payload keys as the banner adapter's bidding result, always
                // with LOW_PRICE.
                biddingExtra.put(BBiddng.LOSS_REASON_KEY, LossReason.LOW_PRICE);
                biddingExtra.put(BBiddng.WINNER_PRICE_KEY, -1f);
                bNativeAd.sendLossNotification(biddingExtra);
                bNativeAd.destroy();
            } else if (object instanceof JADNative) {
                //这里不发送丢失回调
                JADNative jadNative = (JADNative) object;
                jadNative.destroy();
            } else if (object instanceof ITanxFeedAd) {
                //这里不发送丢失回调
            }
        } catch (Exception exception) {
            //do nothing
        }


    }


}
