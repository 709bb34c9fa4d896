package com.garsavik.social.phone;

/**
 * Body of /web/verify/sms3: asks for an SMS code for the phone.
 */
public class VerifyCodeReq {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
