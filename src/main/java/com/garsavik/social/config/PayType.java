/*
 * String payment-method tags written into PayReq.setPaymentType, sent with the order request, and
 * handed back to PayListener callbacks. AlipayManager uses ALIPAY_APP for the SDK flow and
 * startAliPay, and ALIPAY_QR_CODE for the browser flow. The value text, not the field name, is
 * what travels, so DANGBEI_PAY sends "DANGBEI".
 */
package com.garsavik.social.config;

public class PayType {

    /**
     * 支付宝App
     */
    public static final String ALIPAY_APP = "ALIPAY_APP";

    /**
     * 支付宝扫码
     */
    public static final String ALIPAY_QR_CODE = "ALIPAY_QR_CODE";

    /**
     * 微信App
     */
    public static final String WEBCHAT_APP = "WEBCHAT_APP";


    /**
     * 微信扫码
     */
    public static final String WEBCHAT_QR_CODE = "WEBCHAT_QR_CODE";

    /**
     * 微信自动续费
     */
    public static final String WEBCHAT_RENEW = "WEBCHAT_RENEW";

    /**
     * vivo
     */
    public static final String VIVO_APP = "VIVO_APP";

    /**
     * 华为
     */
    public static final String HUAWEI_APP = "HUAWEI_APP";

    /**
     * OPPO
     */
    public static final String OPPO_APP = "OPPO_APP";

    /**
     * 小米亲子听
     */
    public static final String MI_SOUND = "MI_SOUND";

    /**
     * 小米本地
     */
    public static final String MI_APP = "MI_APP";

    /**
     * 当贝支付
     */
    public static final String DANGBEI_PAY = "DANGBEI";

    /**
     * 阿里精灵支付
     */
    public static final String ALIGENIE_PAY = "ALIGENIE_PAY";

}
