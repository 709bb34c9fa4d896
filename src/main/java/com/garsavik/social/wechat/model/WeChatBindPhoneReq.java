/*
 * Carries five plain strings set through setters and not checked: the info string, the phone with
 * its SMS code, and the same deviceId and srcApp that PhoneLoginReq and WeChatLoginReq carry.
 * Callers therefore fill the device fields the same way for every login type.
 */
package com.garsavik.social.wechat.model;

/**
 * Body of /web/user/wechatBindPhone: the WeChat info from the login answer with the phone and its SMS code.
 */
public class WeChatBindPhoneReq {

    /**
     * Held as a single string rather than as a parsed WeChatUserInfo.
     */
    private String info;
    private String phone;
    private String smsCode;
    private String deviceId;
    private String srcApp;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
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
