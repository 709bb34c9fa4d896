/*
 * Parses a JSON config string into its ad, feature and pay sections, returning null when parsing
 * fails or a required section is missing, so callers can treat null as invalid config.
 */
package com.garsavik.foundation.config;

import org.json.JSONObject;

public class ConfigData {
    public JSONObject mAdObject;
    public JSONObject mFeaObject;
    public JSONObject mPayObject;

    public static ConfigData create(String configFileContent) {
        ConfigData ret = new ConfigData();
        try {
            JSONObject jsonObject = new JSONObject(configFileContent);
            ret.mAdObject = jsonObject.getJSONObject("ad");
            // getJSONObject throws when "ad" or "fea" is absent or not an object, and the catch
            // turns that into a null result.
            ret.mFeaObject = jsonObject.getJSONObject("fea");
            // The pay section is optional; optJSONObject leaves it null when absent.
            ret.mPayObject = jsonObject.optJSONObject("pay");
            // ad和fea不为空，表示配置有效
            if (ret.mFeaObject != null && ret.mAdObject != null) {
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
