package com.calnotix.android.jssdk.impl.dto;

import com.alibaba.fastjson.JSONObject;

/**
 * Data of invokeBlhPay and invokeBlhContract: the order's pay info as the page sent it, and its
 * price.
 */
public class OrderDataDto {

    private JSONObject payInfo;
    private int orderPrice;

    public JSONObject getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(JSONObject payInfo) {
        this.payInfo = payInfo;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }
}
