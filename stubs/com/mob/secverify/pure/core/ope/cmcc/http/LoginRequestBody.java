// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

/** Body of a number or token request to the carrier. */
public class LoginRequestBody extends JsonBody {

    /**
     * Each setter stores one field in the JSON body through JsonBody.put, under its own name;
     * nothing is checked or encrypted, and sign hashes the collected JSON together with a key.
     */
    public void setVersion(String version) {
        put("version", version);
    }

    public void setSdkVersion(String sdkVersion) {
        put("sdkVersion", sdkVersion);
    }

    public void setAppId(String appId) {
        put("appId", appId);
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

    public void setEncryptFlag(String encryptFlag) {
        put("encryptFlag", encryptFlag);
    }

    public void setInterfaceVersion(String interfaceVersion) {
        put("interfaceVersion", interfaceVersion);
    }

    public void setRequestId(String requestId) {
        put("requestId", requestId);
    }

    public void setTimestamp(String timestamp) {
        put("timestamp", timestamp);
    }

    public void setPackageName(String packageName) {
        put("packageName", packageName);
    }

    public void setAppSign(String appSign) {
        put("appSign", appSign);
    }

    public void setAid(String aid) {
        put("aid", aid);
    }

    public void setRequestType(String requestType) {
        put("requestType", requestType);
    }

    public void setCapaId(String capaId) {
        put("capaId", capaId);
    }

    public void setPhoneScrip(String phoneScrip) {
        put("phoneScrip", phoneScrip);
    }

    public void setSign(String sign) {
        put("sign", sign);
    }
}
