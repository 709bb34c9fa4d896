package com.garsavik.social.model;

/**
 * Pay parameters of a Xiaomi speaker order, read from OrderBean.getUrl() as JSON.
 */
public class MiSoundBean {

    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
