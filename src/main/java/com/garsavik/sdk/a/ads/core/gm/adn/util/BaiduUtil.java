/*
 * Builds request parameters and bid-result maps for the Baidu ads SDK. createParams adds custom
 * extension fields built from the last recorded impression for the same ad type and placement. If
 * no valid record exists, only the base download-confirm setting is applied. The loss and win
 * helpers convert mediation loss reasons, network types and prices into the codes and maps used
 * for bid-result reporting.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.util;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.tool.LastImpManager;
import com.garsavik.sdk.a.ads.core.gm.tool.bean.AdnBidInfo;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaiduUtil {

    private static RequestParameters.Builder createBaseBuilder() {
        return new RequestParameters.Builder()
                //APP下载类广告,选择是否弹窗
                .downloadAppConfirmPolicy(1);
    }

    /**
     * A null tool gives the base builder without any last-impression fields.
     */
    public static RequestParameters.Builder createParams(AdImpAnalyticsTool adImpAnalyticsTool) {
        if (adImpAnalyticsTool == null) {
            return createBaseBuilder();
        }
        return createParams(adImpAnalyticsTool.getAdType(), adImpAnalyticsTool.getAdPlacementId());
    }

    /**
     * The price scale from Config is applied to the last impression's eCPM to produce value B. All
     * custom fields are added only when a valid last-impression record exists.
     */
    public static RequestParameters.Builder createParams(String adType, String adPlacementId) {
        RequestParameters.Builder builder = createBaseBuilder();
        float baiduScale = Config.getBaiduRequestPriceScale();
        AdnBidInfo adnBidInfo = LastImpManager.getLastImpPrice(adType, adPlacementId);
        if (adnBidInfo != null && adnBidInfo.isValid()) {
            //自定义参数A : 该参数是已有广告的平台,示例: 1表示头条广告; 2表示百度广告; 3表示广点通广告; 4表示快手广告; 5表示其他未列出情况
            String customValueA = getBdCustomValueA(adnBidInfo.getNetworkType());
            //自定义参数B : 广告在该平台上的ECPM, 单位分
            String customValueB = String.valueOf(adnBidInfo.getScaleEcpmInt(baiduScale));
            BAdsLog.i("BaiduUtil", "createParams: " + customValueA + ":" + customValueB);
            builder.addCustExt("A", customValueA);
            builder.addCustExt("B", customValueB);
            builder.addCustExt("C", "3");// 本次请求广告位是否有竞争广告的情况,1表示有竞争广告,需与自定义B同时给出, 2表示没有竞争广告 3表示不清楚是否有竞争广告
            builder.addCustExt("S", "1");// 我方重试状态，1-客户端本次数据请求不是重试
            builder.addCustExt("D", "2");
            // Value A equals "2" only when the last impression came from a Baidu network type, and
            // that choice decides which H code is sent.
            boolean isCustomValueABd = "2".equals(customValueA);
            if (!isCustomValueABd) { //百度竞败原因，广告未胜出
                //自定义H参数 百度竞败原因
                builder.addCustExt("H", "2");
                builder.addCustExt("K", "未知");
            } else {
                builder.addCustExt("H", "5");
            }
            // One below the last eCPM, cut to an int. Example: 500.0 gives "499".
            builder.addCustExt("I", String.valueOf((int) (adnBidInfo.getEcpm() - 1))); //低于1分
            // Converts milliseconds to seconds, giving the 10-digit timestamp.
            builder.addCustExt("J", String.valueOf(adnBidInfo.getTimestamp() / 1000)); //广告返回时间的10位时间戳
        }
        return builder;
    }

    /**
     * Unknown, null or unlisted network types give "5".
     */
    public static String getBdCustomValueA(NetworkType networkType) {

        String valueA = "5";
        if (networkType == null) {
            return valueA;
        }
        switch (networkType) {
            case NetworkGDT:
            case NetworkGDTXXL:
                valueA = "3";
                break;
            case NetworkKS:
            case NetworkKSXXL:
                valueA = "4";
                break;
            case NetworkTT:
            case NetworkTTXXL:
                valueA = "1";
                break;
            case NetworkBDXXL:
            case NetworkBaidu:
                valueA = "2";
                break;
        }
        return valueA;
    }

    /**
     * Maps mediation loss reasons to Baidu codes: LOW_PRICE gives 203, TIME_OUT gives 100, and
     * every other reason gives 900.
     */
    public static int getLossReason(int lossReason) {
        int reason = 900;
        if (lossReason == MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason()) {
            reason = 203;
        } else if (lossReason == MediationConstant.BiddingLossReason.TIME_OUT.getLossReason()) {
            reason = 100;
        }
        return reason;
    }

    /**
     * If a step throws, the map is still returned with the entries added so far. The winning
     * network is read from the extras under LastImpManager's key and stays NetworkUnknown when
     * that entry is absent or has another type.
     */
    public static LinkedHashMap<String, Object> getLossWinnerInfo(int lossReason, double winnerPrice, Map<String, Object> extraObject) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();

        try {
            int reason = BaiduUtil.getLossReason(lossReason);
            linkedHashMap.put("reason", reason);
            //当竞价失败时，获胜方出的价格，单位为分
            linkedHashMap.put("ecpm", String.valueOf((int) winnerPrice));
            //广告来源 1--头条；2--广点通；3--快手; 9--百青藤; 10--其他
            NetworkType networkType = NetworkType.NetworkUnknown;
            if (extraObject != null) {
                Object networkTypeObj = extraObject.get(LastImpManager.EXTRA_KEY_LAST_IMP_NETWORK_TYPE);
                if (networkTypeObj instanceof NetworkType) {
                    networkType = (NetworkType) networkTypeObj;
                }
            }
            linkedHashMap.put("ad_time", System.currentTimeMillis() / 1000);
            linkedHashMap.put("bid_t", 3);
            linkedHashMap.put("ad_t", 3);
            linkedHashMap.put("adn", BaiduUtil.getLossAdnCode(networkType));
            linkedHashMap.put("is_s", 1); //客户端重试状态 1非重试
            linkedHashMap.put("is_c", 2); //是否为长效广告  1是 2否
        } catch (Exception e) {

        }
        return linkedHashMap;
    }

    /**
     * Null and unlisted network types give 10, the code for other sources.
     */
    public static int getLossAdnCode(NetworkType networkType) {

        if (networkType == null) {
            return 10;
        }

        int adnCode = 10;
        switch (networkType) {
            case NetworkTT:
            case NetworkTTXXL:
                adnCode = 1;
                break;
            case NetworkGDT:
            case NetworkGDTXXL:
                adnCode = 2;
                break;
            case NetworkKS:
            case NetworkKSXXL:
                adnCode = 3;
                break;
            case NetworkBDXXL:
            case NetworkBaidu:
                adnCode = 9;
                break;
        }
        return adnCode;
    }

    /**
     * Dividing by 1 at scale 0 with HALF_UP rounds the price to a whole number. Example: 800.5
     * gives "801".
     */
    public static LinkedHashMap<String, Object> getWinSecondInfo(double winnerSecondPrice) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        //如value为800，代表次高价广告出价为8块
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(winnerSecondPrice));
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(1.0f));
        int ecpmInt = bigDecimal1.divide(bigDecimal2, 0, RoundingMode.HALF_UP).intValue();
        linkedHashMap.put("ecpm", String.valueOf(ecpmInt));


        // Always reports source code 10, whatever network placed the second bid.
        linkedHashMap.put("adn", 10);
        linkedHashMap.put("ad_t", 1);
        linkedHashMap.put("ad_time", System.currentTimeMillis() / 1000);//广告返回时间的10位时间戳
        linkedHashMap.put("bid_t", 3);
        return linkedHashMap;
    }
}
