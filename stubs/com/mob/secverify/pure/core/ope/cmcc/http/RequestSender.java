// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

import com.mob.secverify.pure.core.ope.cmcc.ParamStore;

import java.util.HashMap;

/**
 * Sends a carrier request. Carrier hosts answer only over a mobile data network, which is not
 * here: nothing is sent and the answer is the "no data network" error.
 */
public class RequestSender {

    public HashMap<String, Object> send(CarrierHttpRequest request, ParamStore params, int kind) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", 102103);
        result.put("error", "无数据网络");
        return result;
    }
}
