// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.log;

import com.mob.secverify.pure.core.ope.cmcc.http.JsonBody;

import org.json.JSONObject;

/** A log report: a header and one item. */
public class LogReport extends JsonBody {

    public void setHeader(LogHeader header) {
        put("header", header.toJson());
    }

    public void setItem(LogItem item) {
        put("item", item.toJson());
    }

    public static class LogHeader extends JsonBody {
        public void setRequestId(String requestId) {
            put("requestId", requestId);
        }

        public void setTimestamp(String timestamp) {
            put("timestamp", timestamp);
        }

        public void setVersion(String version) {
            put("version", version);
        }

        public void setAppId(String appId) {
            put("appId", appId);
        }

        public void setSign(String sign) {
            put("sign", sign);
        }
    }

    public static class LogItem extends JsonBody {
        public void setBody(JSONObject body) {
            put("body", body);
        }
    }
}
