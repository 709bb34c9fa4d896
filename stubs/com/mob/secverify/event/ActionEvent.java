// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.event;

import org.json.JSONObject;

/** One step of a verify run, for the SDK's statistics (kept locally only). */
public class ActionEvent {
    private final JSONObject values = new JSONObject();

    public ActionEvent(String name) {
        put("name", name);
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setCarrier(String carrier) {
        put("carrier", carrier);
    }

    public void setOperator(String operator) {
        put("operator", operator);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setCode(int code) {
        put("code", code);
    }

    public void setMessage(String message) {
        put("message", message);
    }

    public void setErrorCode(int code) {
        put("errorCode", code);
    }

    public void setErrorMsg(String msg) {
        put("errorMsg", msg);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
