// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.log;

import com.mob.secverify.pure.core.ope.cmcc.http.JsonBody;

/** Client facts sent with a log entry. */
public class ClientInfoBody extends JsonBody {

    public void setType(String type) {
        put("type", type);
    }

    public void setSubType(String subType) {
        put("subType", subType);
    }

    public void setStatus(String status) {
        put("status", status);
    }

    public void setResult(String result) {
        put("result", result);
    }

    public void setCostTime(String costTime) {
        put("costTime", costTime);
    }

    public void setEnabled(String enabled) {
        put("enabled", enabled);
    }
}
