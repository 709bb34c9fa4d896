// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.log;

import com.mob.secverify.pure.core.ope.cmcc.http.JsonBody;

import org.json.JSONObject;

/** One log entry of a verify run. */
public class LogEntry extends JsonBody {

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setTraceId(String traceId) {
        put("traceId", traceId);
    }

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }

    public void setAppInfo(String appInfo) {
        put("appInfo", appInfo);
    }

    public void setTimeout(String timeout) {
        put("timeout", timeout);
    }

    public void setReserved1(String reserved1) {
        put("reserved1", reserved1);
    }

    public void setReserved2(String reserved2) {
        put("reserved2", reserved2);
    }

    public void setEventType(String eventType) {
        put("eventType", eventType);
    }

    public void setOperatorType(String operatorType) {
        put("operatorType", operatorType);
    }

    public void setNetworkType(String networkType) {
        put("networkType", networkType);
    }

    public void setBrand(String brand) {
        put("brand", brand);
    }

    public void setModel(String model) {
        put("model", model);
    }

    public void setOsVersion(String osVersion) {
        put("osVersion", osVersion);
    }

    public void setRemark(String remark) {
        put("remark", remark);
    }

    public void setClientInfo(JSONObject clientInfo) {
        put("clientInfo", clientInfo);
    }

    public void setImsiState(String imsiState) {
        put("imsiState", imsiState);
    }

    public void setCostTime(String costTime) {
        put("costTime", costTime);
    }
}
