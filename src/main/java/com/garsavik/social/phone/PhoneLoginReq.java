/*
 * Carries the four values of a phone-number login as plain strings set through setters. Nothing is
 * checked here, so any empty or null value is left to the caller to catch.
 */
package com.garsavik.social.phone;

/**
 * Body of /web/user/loginWithPhoneV2: login with a phone number and its SMS code.
 */
public class PhoneLoginReq {

    private String phone;
    private String smsCode;
    private String deviceId;
    private String srcApp;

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
