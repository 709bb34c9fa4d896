/*
 * Request bean for creating an order, with plain getters and setters. The getpIds/setpIds
 * accessors keep the field's lower-case first letter, and serializers derive property names from
 * such accessors. Nothing is validated: every field stays null or 0 until set.
 */
package com.garsavik.social.model;

import java.util.List;

/**
 * Body of /web/order/generateOrder: who buys which products (pIds), how, and from which app.
 */
public class PayReq {

    private long userId;
    /**
     * Ids of the products being bought, as strings. The list is stored as given, so later changes
     * to the caller's list show up here.
     */
    private List<String> pIds;
    private String paymentType;
    private String channel;
    private String srcApp;
    /**
     * Kept as separate fields so a request can carry one of these app ids and leave the rest null.
     */
    private String wxAppId;
    private String vivoAppId;
    private String promoteCode;
    private String promoteExtra;
    /**
     * Left at 0 when the order has no address.
     */
    private long userAddressId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<String> getpIds() {
        return pIds;
    }

    public void setpIds(List<String> pIds) {
        this.pIds = pIds;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSrcApp() {
        return srcApp;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    public String getPromoteCode() {
        return promoteCode;
    }

    public void setPromoteCode(String promoteCode) {
        this.promoteCode = promoteCode;
    }

    public String getPromoteExtra() {
        return promoteExtra;
    }

    public void setPromoteExtra(String promoteExtra) {
        this.promoteExtra = promoteExtra;
    }

    public long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(long userAddressId) {
        this.userAddressId = userAddressId;
    }
}
