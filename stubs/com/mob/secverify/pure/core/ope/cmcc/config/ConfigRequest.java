// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.config;

import com.mob.secverify.pure.core.ope.cmcc.http.JsonBody;

/** Body of the carrier's configuration request. */
public class ConfigRequest extends JsonBody {

    public void setVersion(String version) {
        put("version", version);
    }

    public void setOs(String os) {
        put("os", os);
    }

    public void setAid(String aid) {
        put("aid", aid);
    }

    public void setEncryptFlag(String encryptFlag) {
        put("encryptFlag", encryptFlag);
    }

    public void setSdkVersion(String sdkVersion) {
        put("sdkVersion", sdkVersion);
    }

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setSign(String sign) {
        put("sign", sign);
    }
}
