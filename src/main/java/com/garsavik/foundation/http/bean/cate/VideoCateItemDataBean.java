/*
 * Wraps one of three payloads (a category entry, a native ad or a custom view) so they can share
 * one list, with dataType recording which constructor filled it.
 */
package com.garsavik.foundation.http.bean.cate;

import com.garsavik.foundation.http.bean.CustomViewBean;
import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

public class VideoCateItemDataBean {

    private BNativeAd bNativeAd;
    private VideoCateDataBean videoCateDataBean;
    private CustomViewBean customViewBean;
    private DataType dataType;

    /**
     * Private so every instance comes from a constructor that sets dataType together with its
     * payload.
     */
    private VideoCateItemDataBean() {
    }

    /**
     * 普通视频列表
     */
    public VideoCateItemDataBean(VideoCateDataBean videoCateDataBean) {
        this.videoCateDataBean = videoCateDataBean;
        this.dataType = DataType.VIDEO_CATE;
    }

    /**
     * SSP 的数据
     */
    public VideoCateItemDataBean(BNativeAd bNativeAd) {
        this.bNativeAd = bNativeAd;
        this.dataType = DataType.SSP;
    }

    /**
     * 自定义view数据
     */
    public VideoCateItemDataBean(CustomViewBean customViewBean) {
        this.customViewBean = customViewBean;
        this.dataType = DataType.CUSTOM_VIEW;
    }

    /**
     * Each getter returns null unless dataType matches its payload, so callers should check
     * getDataType first.
     */
    public VideoCateDataBean getVideoCateDataBean() {
        return videoCateDataBean;
    }

    public BNativeAd getBlhNativeAdData() {
        return this.bNativeAd;
    }

    public CustomViewBean getCustomViewBean() {
        return customViewBean;
    }

    public DataType getDataType() {
        return dataType;
    }

}
