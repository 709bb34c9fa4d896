package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import java.util.Map;

/**
 * Bidding helpers of the GroMore adapters for TopOn.
 */
public class AlexGromoreUtil {

    /**
     * The eCPM GroMore reports for the loaded ad, as the C2S bid price; 0 when it has none.
     */
    public static double getBestPriceInCacheNew(Object adObject) {
        Map<String, Object> networkMap = AlexGromoreConst.getNetworkMap(adObject);
        if (networkMap == null) return 0;
        Object ecpm = networkMap.get("network_ecpm");
        try {
            return ecpm == null ? 0 : Double.parseDouble(String.valueOf(ecpm));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
