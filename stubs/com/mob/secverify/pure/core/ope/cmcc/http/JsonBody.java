// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

import com.mob.secverify.util.HashUtils;

import org.json.JSONObject;

/** A request or log body: its fields as JSON, and a signature of them with a key. */
public class JsonBody {
    private final JSONObject values = new JSONObject();

    protected void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public JSONObject toJson() {
        return values;
    }

    public String sign(String key) {
        return HashUtils.hash(values.toString() + key);
    }
}
