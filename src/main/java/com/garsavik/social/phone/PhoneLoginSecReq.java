/*
 * Carries five plain strings for a login with a phone number and a code, set through setters and
 * not checked. The field names differ from PhoneLoginReq (phoneNum and code instead of phone and
 * smsCode), so one type can't stand in for the other.
 */
package com.garsavik.social.phone;

/**
 * Body of /web/user/mobSmsLogin: login with a phone number and a Mob SMS code.
 */
public class PhoneLoginSecReq {

    private String appId;
    private String phoneNum;
    private String code;
    private String zone;
    private String deviceId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
