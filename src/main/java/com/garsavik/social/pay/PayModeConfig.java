/*
 * Selects the payment modes for a placement from the pay config that ConfigManager holds.
 * getPayPlacementConfig first tries the key "placement_channel" and falls back to the bare
 * placement key when that entry is missing or has no non-empty "mode" array. getPayModeList turns
 * that entry's "mode" array into a list, and returns null when the entry is null, disabled or has
 * no modes. getPayIndexMode then picks one mode from the list by the entry's "index" value.
 */
package com.garsavik.social.pay;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayModeConfig {
    private static final String TAG = "PayConfig";
    /**
     * 支付配置
     **/
    public static JSONObject getPayPlacementConfig(Context context, String placement) {
        JSONObject root = ConfigManager.getInstance(context).getPayConfig();
        if (root == null) {
            return null;
        }

        // For placement "vip" and channel "c1" the lookup key is "vip_c1".
        JSONObject pcConfig = root.optJSONObject(placement + "_" + CommonUtil.getChannel(context));
        // An entry that is present but whose "mode" array is empty is treated like a missing
        // entry. The bare placement entry is then used, and that entry may itself be null.
        if (pcConfig == null || (pcConfig.optJSONArray("mode") == null || pcConfig.optJSONArray("mode").length() < 1)) {
            Logger.d(TAG, placement + "：no channelPayPlacement config start load default config");
            pcConfig = root.optJSONObject(placement);
        }

        return pcConfig;
    }

    /**
     * 获取支付方式
     */
    public static JSONObject getPayIndexMode(Context context, String placement) {
        return getPayIndexMode(getPayPlacementConfig(context, placement));
    }

    /**
     * A null pcConfig is passed to getPayModeList, which returns null, so this method also returns
     * null and never reads "index".
     */
    public static JSONObject getPayIndexMode(JSONObject pcConfig) {
        List<JSONObject> payModeList = getPayModeList(pcConfig);
        if (payModeList == null || payModeList.isEmpty()) {
            return null;
        }

        int index = pcConfig.optInt("index", 0);
        // An index outside the list falls back to the first mode. With three modes, index 5 or -1
        // both give position 0, and index 2 gives the third mode.
        int realIndex = index >= payModeList.size() || index < 0 ? 0 : index;
        return payModeList.get(realIndex);
    }

    public static List<JSONObject> getPayModeList(@NonNull JSONObject pcConfig) {
        if (pcConfig == null) {
            return null;
        }

        try {
            // A missing "enable" key counts as enabled. Only an explicit false turns the placement
            // off.
            boolean enable = pcConfig.optBoolean("enable", true);
            if (!enable) {
                return null;
            }
            JSONArray modes = pcConfig.optJSONArray("mode");
            if (modes == null || modes.length() < 1) {
                return null;
            }

            List<JSONObject> payModeList = new ArrayList<>();
            for (int i = 0; i < modes.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, so the list can
                // hold null elements at those positions.
                payModeList.add(modes.optJSONObject(i));
            }

            return payModeList;
        } catch (Exception e) {
            return null;
        }
    }
}
