/*
 * Wraps one row of a video list, holding either a server video or a native ad. dataType records
 * which field is set, so callers know which getter returns a value.
 */
package com.garsavik.foundation.http.bean.video;

import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

public class VideoItemDataBean {

    private VideoCateDataBean videoDataBean;
    private BNativeAd blhNativeAdData;
    private DataType dataType;

    private VideoItemDataBean() {
    }

    /**
     * The ad field stays null; dataType VIDEO means getVideoDataBean holds the item.
     */
    public VideoItemDataBean(VideoCateDataBean videoDataBean) {
        this.videoDataBean = videoDataBean;
        this.dataType = DataType.VIDEO;
    }

    /**
     * Marks the row as SSP, so getVideoDataBean returns null for it.
     */
    public VideoItemDataBean(BNativeAd blhNativeAdData) {
        this.blhNativeAdData = blhNativeAdData;
        this.dataType = DataType.SSP;
    }

    public VideoCateDataBean getVideoDataBean() {
        return videoDataBean;
    }

    public BNativeAd getBlhNativeAdData() {
        return blhNativeAdData;
    }

    public DataType getDataType() {
        return dataType;
    }
}
