/*
 * Picks which ad network serves a placement, based on the ad config JSON. getAdJSONObject finds
 * the placement object and prefers a channel-specific key. The network-list methods read the
 * placement's primary ("network") or secondary ("sec_network") array and keep entries whose w is
 * positive and whose type is allowed. getValidNetWork then draws one entry at random in proportion
 * to those w values, or falls back to a given index.
 */
package com.garsavik.ad;

import android.content.Context;

import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNetworkUtils {

    private static final String TAG = "AdNetworkUtils";

    /**
     * 获取广告配置json，优先取当前渠道的配置
     *
     * @return 广告位配置
     */
    public static JSONObject getAdJSONObject(Context context, String adKey) {
        // Returns null when no ad config is loaded. For key banner and channel C, banner_C is
        // tried first and plain banner second; the result is null if neither is an object.
        JSONObject list = ConfigManager.getInstance(context).getAdConfig();
        if (list == null) {
            return null;
        }
        String channel = CommonUtil.getChannel(context);
        JSONObject adPlacementJsonObj = list.optJSONObject(adKey + "_" + channel);
        if (adPlacementJsonObj == null) {
            adPlacementJsonObj = list.optJSONObject(adKey);
        }
        return adPlacementJsonObj;
    }

    /**
     * 从广告配置 JSONObject 中 获取 index
     *
     * @param adPlacementJsonObj 广告配置中每个广告位配置的 JSONObject
     * @return index
     */
    public static int getAdIndex(JSONObject adPlacementJsonObj) {
        // A null placement gives 0, and optInt also gives 0 when index is missing or not numeric.
        if (adPlacementJsonObj == null) {
            return 0;
        }
        return adPlacementJsonObj.optInt("index");
    }


    @Deprecated
    public static List<Network> getPrimaryNetworkList(Context context, JSONObject adPlacementJsonObj,
                                                      @AdType.Type String adType) {
        // The deprecated overloads build the allowed types from getValidNetworkType. The newer
        // overloads take the caller's list, which filterNetworkList requires to be non-null.
        List<NetworkType> validNetworkTypeList = getValidNetworkType(context, adType);
        return getNetworkList(context, adPlacementJsonObj, adType, "network", validNetworkTypeList);
    }

    @Deprecated
    public static List<Network> getPlaceholderNetworkList(Context context, JSONObject adPlacementJsonObj,
                                                          @AdType.Type String adType) {
        List<NetworkType> validNetworkTypeList = getValidNetworkType(context, adType);
        return getNetworkList(context, adPlacementJsonObj, adType, "sec_network", validNetworkTypeList);
    }

    public static List<Network> getPrimaryNetworkList(Context context, JSONObject adPlacementJsonObj,
                                                      @AdType.Type String adType, List<NetworkType> validTypeList) {
        return getNetworkList(context, adPlacementJsonObj, adType, "network", validTypeList);
    }

    public static List<Network> getPlaceholderNetworkList(Context context, JSONObject adPlacementJsonObj,
                                                          @AdType.Type String adType, List<NetworkType> validTypeList) {
        return getNetworkList(context, adPlacementJsonObj, adType, "sec_network", validTypeList);
    }


    /**
     * 获取主副位 network 集合
     *
     * @param context              context
     * @param adPlacementJsonObj   广告位对应 JSONObject
     * @param arrayNetwork         从 adPlacementJsonObj 中 load 哪个 key 对应的广告
     * @param validNetworkTypeList adSdk 本身可以接入的广告集合
     * @return 过滤后的validNetworkList
     */
    private static List<Network> getNetworkList(Context context, JSONObject adPlacementJsonObj,
                                                @AdType.Type String adType, String arrayNetwork, List<NetworkType> validNetworkTypeList) {
        // Returns null for a null placement, a placement whose enable is false (a missing enable
        // counts as enabled), or a missing or empty array. An array whose entries all fail the
        // filter gives an empty list instead.
        if (adPlacementJsonObj == null) {
            return null;
        }

        if (!adPlacementJsonObj.optBoolean("enable", true)) {
            return null;
        }
        Logger.i(TAG, "adPlacementJsonObj:" + adPlacementJsonObj.toString());

        JSONArray networkJsonArray = adPlacementJsonObj.optJSONArray(arrayNetwork);
        if (networkJsonArray == null || networkJsonArray.length() < 1) {
            return null;
        }
        Logger.i(TAG, "networkJsonArray:" + networkJsonArray.toString());
        List<Network> validNetworkList = filterNetworkList(networkJsonArray, validNetworkTypeList);
        if (validNetworkList == null) {
            return null;
        }
        Logger.i(TAG, "valid networkList:" + validNetworkList.toString());
        return validNetworkList;
    }

    public static Network getValidNetWork(List<Network> validNetworkList, int index) {
        if (validNetworkList == null || validNetworkList.isEmpty()) {
            return null;
        }
        // A single entry is returned as is, without looking at its w.
        if (validNetworkList.size() == 1) {
            Network network = validNetworkList.get(0);
            Logger.i(TAG, "only one network,return:" + network.toString());
            return network;
        }
        // stageW holds running sums, with negatives counted as 0: w values 2, 0, 3 give 2, 2, 5
        // and a total of 5.
        int totalW = 0;
        int previousW = 0;
        int[] stageW = new int[validNetworkList.size()];
        for (int i = 0; i < validNetworkList.size(); i++) {
            int w = validNetworkList.get(i).w;
            if (w < 0) {
                w = 0;
            }
            previousW += w;
            stageW[i] = previousW;
            totalW = previousW;
        }
        // A total of 0 cannot come from filterNetworkList, which keeps only positive w. For other
        // lists the given index is used, reset to 0 when out of range.
        if (totalW <= 0) {
            if (index >= validNetworkList.size() || index < 0) {
                index = 0;
            }
            Logger.e(TAG, "total w error return index network");
            return validNetworkList.get(index);
        } else {
            Random random = new Random();
            float nextFloat = random.nextFloat();
            Logger.e(TAG, "adStage" + nextFloat);
            for (int i = 0; i < validNetworkList.size(); i++) {
                // For sums 2, 2, 5 the thresholds are 0.4, 0.4, 1.0, so a draw of 0.3 picks the
                // first entry and 0.7 the third. The second entry, with w 0, shares the first
                // threshold and is never picked. The last threshold is exactly 1.0 and nextFloat
                // is below 1, so this loop always returns.
                float networkStage = (float) stageW[i] / totalW;
                Logger.e(TAG, "NetworkStage:" + networkStage);
                if (nextFloat <= networkStage) {
                    return validNetworkList.get(i);
                }
            }
        }
        return validNetworkList.get(0);
    }

    /**
     * 将 Network 转为 w>0 && networkType 存在于validTypeList 中的实例，并存入 List 返回
     *
     * @param networkJsonArray Network 数组
     * @param validTypeList    validNetworkTypeList
     * @return validNetworkList
     */
    private static List<Network> filterNetworkList(JSONArray networkJsonArray, List<NetworkType> validTypeList) {
        if (networkJsonArray == null || networkJsonArray.length() < 1) {
            return null;
        }
        List<Network> validNetworkList = new ArrayList<>();
        for (int i = 0; i < networkJsonArray.length(); i++) {
            // Entries that are not JSON objects are skipped. Each object becomes a Network and is
            // kept, in array order, only if w is positive and its networkType is in validTypeList.
            JSONObject jsonObject = networkJsonArray.optJSONObject(i);
            if (jsonObject != null) {
                Network network = new Network(jsonObject);
                if (network.w > 0 && validTypeList.contains(network.networkType)) {
                    validNetworkList.add(network);
                }
            }
        }
        Logger.e(TAG, "filterNetworkList success size:" + validNetworkList.size());
        return validNetworkList;
    }

    @Deprecated
    private static List<NetworkType> getValidNetworkType(Context context, @AdType.Type String currentAdType) {
        List<NetworkType> validNetworkTypeList = new ArrayList<>();

        // Only a value equal to AdFlavorType.NORMAL fills the list. Any other string leaves it
        // empty, so filterNetworkList then drops every entry.
        switch (currentAdType) {
            case AdFlavorType.NORMAL:
                validNetworkTypeList.add(NetworkType.NetworkGarsavik);
                validNetworkTypeList.add(NetworkType.NetworkBaidu);
                validNetworkTypeList.add(NetworkType.NetworkGDT);
                validNetworkTypeList.add(NetworkType.NetworkTT);
                validNetworkTypeList.add(NetworkType.NetworkBDXXL);
                validNetworkTypeList.add(NetworkType.NetworkKS);
                break;
        }

        return validNetworkTypeList;
    }
}
