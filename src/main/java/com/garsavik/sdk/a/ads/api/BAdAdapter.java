package com.garsavik.sdk.a.ads.api;

import java.util.Map;

/*
 * 所有广告平台的适配接口
 */
public interface BAdAdapter {

    /**
     * 加载广告
     */
    void loadAd();

    /**
     * 检查广告是否可用
     * @return 广告是否可用
     */
    boolean checkAdValid();

    /**
     * 获取广告的ecpm
     * @return ecpm
     */
    double getEcpm();

    /**
     * 接收竞价结果
     * @param win 是否竞价成功
     * @param price 竞价价格
     * @param lossReason 竞价失败原因
     * @param resultInfo 比价信息
     */
    void receivedBiddingResult(boolean win, double price, int lossReason, Map<String, Object> resultInfo);

    /**
     * 销毁广告
     */
    void destroyAd();




}
