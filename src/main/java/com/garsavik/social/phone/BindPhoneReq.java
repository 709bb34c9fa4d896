package com.garsavik.social.phone;

/**
 * Body of /web/user/bindPhoneV2: binds a phone to the user with its SMS code.
 */
public class BindPhoneReq {

    private String phone;
    private String smsCode;
    private long userId;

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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
