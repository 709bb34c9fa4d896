/*
 * Reads adapter settings from the custom JSON that mediation passes as a string. The getters with
 * a tp prefix read string values under "blhkey_" keys, parse them as numbers, and fall back to a
 * fixed default when parsing fails. The other getters read short keys, accept a null object, and
 * clamp out-of-range numbers to 0.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.util;

import android.text.TextUtils;

import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterJsonUtil {

    /**
     * Returns null instead of throwing when the string is empty or is not a JSON object, so
     * callers must handle null.
     */
    public static JSONObject parseToObject(String customJson) {
        if (TextUtils.isEmpty(customJson)) {
            return null;
        }
        try {
            return new JSONObject(customJson);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Turns a map of extras straight into a JSON object.
     */
    public static JSONObject parseToObject(Map<String, Object> extras) {
        return new JSONObject(extras);
    }

    /**
     * The tp-prefixed getters expect a non-null object; a missing key gives an empty string.
     */
    public static String tpGetAppId(JSONObject customObj) {
        return customObj.optString("blhkey_app_id", "");
    }

    /**
     * blhkey_slot_id
     */
    public static String tpGetSlotId(JSONObject customObj) {
        return customObj.optString("blhkey_slot_id", "");
    }

    /**
     * optString yields "-1" when the key is missing; a non-numeric value such as "abc" also gives
     * -1.
     */
    public static int tpGetBannerType(JSONObject customObj) {
        String bannerTypeStr = customObj.optString("blhkey_banner_type", "-1");
        try {
            return Integer.parseInt(bannerTypeStr);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int tpGetNativeType(JSONObject customObj) {
        String nativeTypeStr = customObj.optString("blhkey_native_type", "-1");
        try {
            return Integer.parseInt(nativeTypeStr);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Default template is 1, both when the key is missing and when the value does not parse.
     */
    public static int tpGetBeiziTemplateId(JSONObject customObj) {
        String templateIdStr = customObj.optString("blhkey_bz_template_id", "1");
        try {
            return Integer.parseInt(templateIdStr);
        } catch (Exception e) {
            return 1;
        }
    }



    /**
     * Parsed as a long; a decimal string such as "1.5" fails to parse and gives 0.
     */
    public static long tpGetFloorPrice(JSONObject customObj) {
        String floorPriceStr = customObj.optString("blhkey_floor_price", "0");
        try {
            return Long.parseLong(floorPriceStr);
        } catch (Exception e) {
            return 0;
        }
    }



    /**
     * Same lookup as getNetworkType but under the "blhkey_p" key.
     */
    public static NetworkType tpGetNetworkType(JSONObject customObj) {
        if (customObj == null) {
            return NetworkType.NetworkUnknown;
        }
        String networkTypeStr = customObj.optString("blhkey_p");
        if (TextUtils.isEmpty(networkTypeStr)) {
            return NetworkType.NetworkUnknown;
        }
        return Network.getNetworkType(networkTypeStr);
    }


    /**
     * Reads the "p" key; a null object or an empty value gives NetworkUnknown without calling
     * Network.
     */
    public static NetworkType getNetworkType(JSONObject customObj) {
        if (customObj == null) {
            return NetworkType.NetworkUnknown;
        }
        String networkTypeStr = customObj.optString("p");
        if (TextUtils.isEmpty(networkTypeStr)) {
            return NetworkType.NetworkUnknown;
        }
        return Network.getNetworkType(networkTypeStr);
    }


    public static long getBiddingLowerPrice(JSONObject customObj) {
        if (customObj == null) {
            return 0;
        }
        long bidLowerPrice = customObj.optLong("blp", 0);
        // Values outside 0..100000 are replaced by 0, which removes the floor. Example: -5 gives
        // 0.
        if (bidLowerPrice < 0 || bidLowerPrice > 100000) {
            bidLowerPrice = 0;
        }
        return bidLowerPrice;
    }


    public static int getBiddingTax(JSONObject customObj) {
        if (customObj == null) {
            return 0;
        }
        int bidtax = customObj.optInt("bidtax", 0);
        // Anything outside 0..100 becomes 0, so BidTaxUtil never gets a tax above 100%.
        if (bidtax > 100 || bidtax < 0) {
            bidtax = 0;
        }
        return bidtax;
    }

    /**
     * False when the object is null or the key is absent.
     */
    public static boolean cacheSecond(JSONObject customObj) {
        if (customObj == null) {
            return false;
        }
        return customObj.optBoolean("cacheSecond", false);
    }


}
