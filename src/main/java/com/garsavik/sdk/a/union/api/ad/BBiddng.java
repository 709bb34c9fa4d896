package com.garsavik.sdk.a.union.api.ad;

import java.util.Map;

/**
 * 类描述 竞价广告公共接口
 */

public interface BBiddng {

    /**
     * String keys for the Map<String, Object> passed to sendLossNotification.
     */
    String WINNER_PRICE_KEY = "winner_price_key";
    String LOSS_REASON_KEY = "loss_reason_key";

    /**
     * 竞价失败,处理上报事件
     *
     * @param params 竞价参数
     */
    void sendLossNotification(Map<String, Object> params);

    /**
     * 获取价格
     *
     * @return 价格
     */
    float getEcpm();
}
