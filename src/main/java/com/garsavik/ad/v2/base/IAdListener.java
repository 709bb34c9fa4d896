package com.garsavik.ad.v2.base;

/**
 * 融合广告接口
 */
public interface IAdListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     *
     * @param code    错误码
     * @param message 错误消息
     */
    void onAdError(int code, String message);

    /**
     * 广告曝光
     */
    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClick();
}
