/*
 * Holds the six values of a WeChat app-pay order as strings, set from the order's JSON and read
 * back through the getters to build the pay request. Every value, timestamp included, is kept as a
 * String so it goes on in exactly the form it was given, because the sign was computed over those
 * values.
 */
package com.garsavik.social.wechat.model;

/**
 * WeChat pay parameters of an app-pay order (the JSON in OrderBean.getUrl()).
 */
public class WeChatPayReq {

    private String partnerid;
    private String prepayid;
    /**
     * Named packagevalue because package is a Java keyword and can't be a field name.
     */
    private String packagevalue;
    private String noncestr;
    private String timestamp;
    /**
     * The signature over the other fields; if any of them is changed after signing, WeChat Pay
     * rejects the request.
     */
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
