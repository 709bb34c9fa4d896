/*
 * Carries four plain strings for a WeChat login, set through setters and not checked. appId and
 * code have the same names as in WeChatBindReq, and deviceId and srcApp the same as in
 * PhoneLoginReq, so callers fill them alike.
 */
package com.garsavik.social.wechat.model;

/**
 * Body of /web/user/loginWithWechatV2: login with the WeChat auth code.
 */
public class WeChatLoginReq {

    private String appId;
    private String code;
    private String deviceId;
    private String srcApp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSrcApp() {
        return srcApp;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }
}
