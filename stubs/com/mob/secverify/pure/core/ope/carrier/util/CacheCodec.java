// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.util;

import com.mob.secverify.pure.core.ope.carrier.entity.CachedVerifyResult;

import org.json.JSONObject;

/** Reads a stored pre-verify answer (JSON with phone, opToken and expireTime). */
public class CacheCodec {

    public static CachedVerifyResult decode(String stored, String appKey) throws Exception {
        JSONObject obj = new JSONObject(stored);
        CachedVerifyResult result = new CachedVerifyResult();
        result.phone = obj.optString("phone");
        result.opToken = obj.optString("opToken");
        result.expireTime = obj.optLong("expireTime");
        return result;
    }
}
