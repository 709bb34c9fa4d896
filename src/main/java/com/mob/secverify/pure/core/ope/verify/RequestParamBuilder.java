package com.mob.secverify.pure.core.ope.verify;

import com.mob.MobSDK;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Builds the parameters of a carrier number request and the per-request key its answer is
 * encrypted with.
 */
public class RequestParamBuilder {

    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    /**
     * A fresh 16-character key, so its bytes make an AES-128 key.
     */
    public static String createKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The request parameters as JSON: request type, key, phone and app id.
     */
    public static String build(int type, String key, String phone, String appId) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("key", key);
        obj.put("mobile", phone == null ? "" : phone);
        obj.put("appId", appId == null ? "" : appId);
        return obj.toString();
    }

    /**
     * The body every request carries: the app's package.
     */
    public static String buildCommonParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("packageName", MobSDK.getContext() == null ? "" : MobSDK.getContext().getPackageName());
        return obj.toString();
    }
}
