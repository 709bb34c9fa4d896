/*
 * Tracks, for one ad type and placement, the highest and second-highest valid eCPM seen from load
 * callbacks, then on show reports the highest as an impression event and stores it as the last
 * impression price. Load results flow through analyticsAdLoad into the two price slots, and the
 * show overloads all end in analyticsAdShow(double, String), which reads maxPrice. At least one
 * valid load must come first, or the show is only logged. The slots are instance state and nothing
 * here clears them, so they carry over from one show to the next.
 */
package com.garsavik.sdk.a.ads.core.gm.tool;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.ads.core.gm.tool.bean.AdnBidInfo;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.TimeIntervalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 3种广告形式 开屏 激励视频 全屏
 * 功能：开屏 激励视频 全屏 最大竞价和次高竞价缓存
 * <p>
 * TODO 混合出价怎么办？
 */
public class AdImpAnalyticsTool {
    private String TAG = AdImpAnalyticsTool.class.getSimpleName();

    private final String adType;
    private final String adPlacementId;

    public AdImpAnalyticsTool(String adType, String placementId) {
        this.adType = adType;
        adPlacementId = placementId;

        // The ad type is appended to the tag so that log lines from several instances can be told
        // apart.
        TAG = TAG + ": " + adType;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    /**
     * Ranking slots in which maxPrice always holds a bid at least as high as secondPrice; for
     * example, loads of 5, 8 and 6 leave max 8 and second 6.
     */
    private AdnBidInfo maxPrice;
    private AdnBidInfo secondPrice;

    /**
     * 缓存请求成功的后价格
     */
    public void analyticsAdLoad(NetworkType networkType, String placementId, double ecpm) {
        AdnBidInfo currentInfo = new AdnBidInfo(networkType, placementId, ecpm);
        // Invalid bids (no network, empty placement, or eCPM at or below 1e-12) are dropped
        // without touching either slot.
        if (!currentInfo.isValid()) {
            BAdsLog.e(TAG, "adLoad: currentInfo is invalid: " + currentInfo);
            return;
        }
        // Because compareWin uses >=, an equal bid replaces the current max and the old max moves
        // down to second.
        if (currentInfo.compareWin(maxPrice)) {
            secondPrice = maxPrice;
            maxPrice = currentInfo;
        } else if (currentInfo.compareWin(secondPrice)) {
            secondPrice = currentInfo;
        }

        BAdsLog.i(TAG, "adLoad: | " + adType + " | " +
                adPlacementId + " \n " +
                "currentPrice: " + currentInfo + "\n " +
                "maxPrice: " + maxPrice + "\n " +
                "secondPrice: " + secondPrice);
    }

    public void analyticsAdShow(MediationAdEcpmInfo gmAdEcpmInfo) {
        // This stays 1e-12 when the info is null or its eCPM is empty or unparseable, and that
        // value fails isValid, so no load is recorded from it.
        double gmShowEcpm = 1e-12;
        try {
            if (gmAdEcpmInfo != null) {
                String preEcpm = gmAdEcpmInfo.getEcpm();
                if (!TextUtils.isEmpty(preEcpm)) {
                    try {
                        gmShowEcpm = Double.parseDouble(preEcpm);
                    } catch (Exception e) {
                        BAdsLog.e(TAG, "onAdShow: parse preEcpm exception", e);
                    }
                }

                // Only entries whose SDK name matches this literal are fed into the ranking, typed
                // as NetworkTTXXL with the slot id as the placement.
                if ("pangle".equals(gmAdEcpmInfo.getSdkName())) {
                    analyticsAdLoad(NetworkType.NetworkTTXXL, gmAdEcpmInfo.getSlotId(), gmShowEcpm);
                }

                BAdsLog.i(TAG, "onGmShow: | " + adType + " | " + adPlacementId + " gmShowEcpm:" + " " + gmShowEcpm);
            } else {
                BAdsLog.e(TAG, "onAdShow: gmAdEcpmInfo is null");
            }

            // This runs even when the info was null, passing the default eCPM on to the show
            // report.
            analyticsAdShow(gmShowEcpm);
        } catch (Exception e) {
        }
    }

    public void analyticsAdShow(double gmShowEcpm) {
        analyticsAdShow(gmShowEcpm, "gromore");
    }
    /**
     * 埋点、存储展示价格信息
     */
    public void analyticsAdShow(double gmShowEcpm, String platform) {
        try {
            if (maxPrice == null) {
                BAdsLog.e(TAG, "onAdShow: maxPrice is null");
                return;
            }
            // A mismatch is only logged; the price that is reported and stored is still maxPrice.
            if (maxPrice.getEcpm() != gmShowEcpm) {
                BAdsLog.e(TAG, "onAdShow: maxPrice is not equal gmShowEcpm"
                        + maxPrice.getEcpm() + ":" + gmShowEcpm);
            }

            // Persists the current max so that later LastImpManager.processWinnerPrice calls for
            // this ad type and placement can scale it.
            LastImpManager.saveLastImpPrice(adType, adPlacementId, maxPrice);

            String networkTypeStr;
            networkTypeStr = Network.getNetworkTypeStr(maxPrice.getNetworkType());

            Map<String, Object> params = new HashMap<>();
            params.put("adv_adn_p1", networkTypeStr);
            params.put("adv_price_p1", maxPrice.getEcpm());
            params.put("adv_platform", platform);
            params.put("adv_type", adType);
            //上次展示时间间隔
            long timeInterval = TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), TimeIntervalUtil.LAST_IMP_TIME_KEY, adType);
            params.put("interval_duration", timeInterval);

            BlhTjUtil.tj("badv_imp", params);
            BAdsLog.i(TAG, "analyticsAdShow: | " + adType + " | " +
                    adPlacementId + " maxPrice: " + maxPrice);
        } catch (Exception e) {
            BAdsLog.e(TAG, "analyticsAdShow exception", e);
        }
    }
}
