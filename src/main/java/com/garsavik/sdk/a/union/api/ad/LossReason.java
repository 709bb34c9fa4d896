package com.garsavik.sdk.a.union.api.ad;

/**
 * 广告竞败时，各 SSP 应将具体竞价失败原因代码回传给每个参投流量方，参投方依据 竞价失败原因代码 进行损失原因归因，统计数量，优化业务流程。
 */

public @interface LossReason {
    /**
     * 1：没广告可成交
     */
    String NO_AD = "1";
    /**
     * 2：没出最高价
     */
    String LOW_PRICE = "2";

    /**
     * 4：广告未曝光（下载后广告无法上屏）
     */
    String IMP_FAILED = "4";

}
