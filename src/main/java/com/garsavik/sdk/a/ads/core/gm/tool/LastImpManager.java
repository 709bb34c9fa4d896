/*
 * Keeps the price of the last shown ad per ad type and placement, in a static memory map and also
 * as JSON stored through SPUtil, and uses it to price bids that lost. AdImpAnalyticsTool writes
 * through saveLastImpPrice on each reported show. processWinnerPrice reads the value back through
 * getLastImpPrice and combines it with the scaled bid.
 */
package com.garsavik.sdk.a.ads.core.gm.tool;

import com.garsavik.ad.NetworkType;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.sdk.a.ads.core.gm.tool.bean.AdnBidInfo;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Config;
import com.garsavik.sdk.a.ads.core.util.JsonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class LastImpManager {
    private static final String TAG = "LastImpPriceUtil";

    private static final String LAST_IMP_PRICE_SP_PREFIX = "placement_last_imp_price";

    /**
     * 给GM的extra字段添加上次展示的平台
     */
    public static final String EXTRA_KEY_LAST_IMP_NETWORK_TYPE = "blh_last_imp_network_type";

    /**
     * 内存缓存
     */
    private final static Map<String, AdnBidInfo> cacheMap = new HashMap<>();
    private final static int MEMORY_CACHE_MAX_SIZE = 100;

    /**
     * 保存 AdnBidInfo
     */
    public static void saveLastImpPrice(String adType, String placementId, AdnBidInfo adnBidInfo) {
        try {
            if (adnBidInfo == null || !adnBidInfo.isValid()) {
                BAdsLog.e(TAG, "saveLastImpPrice: adnBidInfo is null or invalid");
                return;
            }

            String spKey = createSpKey(adType, placementId);
            // Once the map holds more than 100 entries, the next save clears it completely before
            // inserting, so the map peaks at 101 entries.
            if (cacheMap.size() > MEMORY_CACHE_MAX_SIZE) {
                cacheMap.clear();
            }

            // Both memory and storage are written, so a later read still finds the value after a
            // process restart leaves the static map empty.
            cacheMap.put(spKey, adnBidInfo);
            String value = JsonUtils.toJson(adnBidInfo);

            SPUtil.setParam(BaseApplication.getContext(), spKey, value);

            BAdsLog.i(TAG, "saveLastImpPrice: " + spKey + ", " + value);
        } catch (Exception e) {
            BAdsLog.e(TAG, "saveLastImpPrice exception", e);
        }
    }

    public static AdnBidInfo getLastImpPrice(AdImpAnalyticsTool lastImpAd) {
        if (lastImpAd == null) {
            return null;
        }

        return getLastImpPrice(lastImpAd.getAdType(), lastImpAd.getAdPlacementId());
    }

    public static AdnBidInfo getLastImpPrice(String adType, String placementId) {
        try {
            String spKey = createSpKey(adType, placementId);
            // The memory map is checked first; on a miss the stored JSON is decoded, but the
            // decoded object is not put back into the map.
            AdnBidInfo adnBidInfo = cacheMap.get(spKey);

            if (adnBidInfo == null) {
                String value = (String) SPUtil.getParam(BaseApplication.getContext(), spKey, "");
                if (value != null && !value.isEmpty()) {
                    adnBidInfo = JsonUtils.fromJsonObj(value, AdnBidInfo.class);
                }
            }

            if (adnBidInfo == null) {
                BAdsLog.e("getLastImpPrice: adnBidInfo is null");
                return null;
            }
            // An entry that decodes but fails isValid is treated as absent.
            if (!adnBidInfo.isValid()) {
                BAdsLog.e("getLastImpPrice: adnBidInfo is valid");
                return null;
            }
            return adnBidInfo;
        } catch (Exception e) {
            // Any exception during lookup or decoding yields null.
            BAdsLog.e(TAG, "getLastImpPrice exception", e);
            return null;
        }
    }

    private static String createSpKey(String adType, String placementId) {
        // Produces keys shaped like placement_last_imp_price_<adType>_<placementId>, and the same
        // key is used for both the memory map and storage.
        return LAST_IMP_PRICE_SP_PREFIX + "_" + adType + "_" + placementId;
    }

    /**
     * @param lastImpAd       上次展示的广告平台
     * @param networkType     当前竞价的平台
     * @param placementId     当前竞价的广告位
     * @param biddingPrice    出价
     * @param win             是否赢得竞价
     * @param winnerPrice     出价胜利后的价格
     * @param loseReason      竞价失败的原因
     * @param extraParam      存在上次展示信息时写入上次展示平台参数
     * @return 最终的明价
     */
    public static double processWinnerPrice(AdImpAnalyticsTool lastImpAd,
                                            NetworkType networkType,
                                            String placementId,
                                            double biddingPrice,
                                            boolean win,
                                            double winnerPrice,
                                            int loseReason,
                                            Map<String, Object> extraParam) {
        BAdsLog.i(TAG, "processWinnerPrice: networkType:" + networkType +
                ", placementId:" + placementId +
                ", winnerPrice:" + winnerPrice +
                ", biddingPrice:" + biddingPrice +
                ", win:" + win +
                ", loseReason:" + loseReason);

        // A won bid returns winnerPrice unchanged; everything below only computes the price for a
        // bid that lost.
        if (win) {
            return winnerPrice;
        }

        // A null tool is only logged; getLastImpPrice then returns null and the bid is priced
        // without history.
        if (lastImpAd == null) {
            BAdsLog.e(TAG, "processWinnerPrice: adImpAnalyticsTool is null");
        }

        AdnBidInfo lastImpAdnBidInfo = getLastImpPrice(lastImpAd);
        BAdsLog.i(TAG, "processWinnerPrice: lastImpAd:" + lastImpAdnBidInfo);

        float scale = Config.getBidFailedPriceScale();
        BAdsLog.i(TAG, "processWinnerPrice: scale:" + scale);

        //明价
        double lastImpScalePrice = -1;
        // With history, the result starts as the larger of the scaled bid and the scaled
        // last-impression price, each rounded up to two decimals; for example, scale 1.2, bid 10
        // and last 8 give 12.00 against 9.60, so 12.00.
        if (lastImpAdnBidInfo != null) {
            // 放大竞价价格
            double biddingScalePrice1 = BigDecimal.valueOf(biddingPrice)
                    .multiply(new BigDecimal(Float.toString(scale)))
                    .setScale(2, RoundingMode.UP)
                    .doubleValue();
            // 放大展示的广告价格
            double lastImpScalePrice1 = lastImpAdnBidInfo.getScaleEcpm(scale);
            //取较大的作为明价
            lastImpScalePrice = Math.max(biddingScalePrice1, lastImpScalePrice1);

            //若extraParam为空，初始化extraParam
            if (extraParam == null) {
                extraParam = new HashMap<>();
            }
            //记录上次展示广告的平台
            extraParam.put(EXTRA_KEY_LAST_IMP_NETWORK_TYPE, lastImpAdnBidInfo.getNetworkType());
        }

        BAdsLog.i(TAG, "processWinnerPrice: lastImpScalePrice1:" + lastImpScalePrice);
        /*
             如果上次展示的广告价格放大后没有竞价广告的价格高，则取竞价价格放大和竞价价格较高的值作为明价
         */
        if (lastImpScalePrice < biddingPrice) {
            // Reached without history (value -1) or when both scaled values fall below the raw
            // bid, and it yields the larger of the scaled and raw bid. For example, without
            // history, scale 1.2 and bid 10 give 12.00, while scale 0.8 gives 8.00, so 10 is
            // returned.
            double biddingScalePrice2 = BigDecimal.valueOf(biddingPrice)
                    .multiply(new BigDecimal(Float.toString(scale)))
                    .setScale(2, RoundingMode.UP)
                    .doubleValue();

            BAdsLog.i(TAG, "processWinnerPrice: biddingScalePrice:" + biddingScalePrice2);

            double biddingScalePrice = Math.max(biddingScalePrice2, biddingPrice);
            BAdsLog.i(TAG, "processWinnerPrice: biddingScalePrice2:" + biddingScalePrice);
            //取较大的作为明价
            lastImpScalePrice = Math.max(lastImpScalePrice, biddingScalePrice);
            BAdsLog.i(TAG, "processWinnerPrice: lastScalePrice2:" + lastImpScalePrice);
        }

        BAdsLog.i(TAG, "processWinnerPrice: lastScalePrice3:" + lastImpScalePrice);
        // For a lost bid the returned price is never below biddingPrice; for example, with
        // history, scale 0.8, bid 10 and last 20 give 8.00 against 16.00, so 16.
        return lastImpScalePrice;
    }
}
