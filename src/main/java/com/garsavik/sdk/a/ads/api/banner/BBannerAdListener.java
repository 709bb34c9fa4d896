package com.garsavik.sdk.a.ads.api.banner;

/**
 * 广告状态监听
 */
public interface BBannerAdListener{
    /**
     * 开始请求广告
     */
    void onAdRequest();
    /**
     * 广告加载成功
     * @param ecpm 广告ecpm
     */
    void onAdLoaded(double ecpm);

    /**
     * 广告展现
     * @param ecpm_show
     * @param time_show
     */
    void onAdShow(int ecpm_show, int time_show);

    /**
     * 广告失败
     * @param errorCode 错误码
     * @param errorMsg 失败信息
     */
    void onAdFailed(int errorCode, String errorMsg);

    /**
     * 广告被点击
     */
    void onAdClick();
}
