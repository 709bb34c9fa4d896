/*
 * Starts payments through several channels, all with one pattern. Each method asks
 * OrderUtils.generateOrder for an order of its PayType, and the callback either hands the order's
 * url to a payment channel or reports failure through the PayListener. On success the listener
 * gets onGetOrderSuccess before the channel is started. Failures are split three ways by the
 * callback code: code 0 with an unusable body, -4, and anything else, which is reported as a
 * network problem. The methods keep no state; the listener passed in is the only link between the
 * order request and the payment result.
 */
package com.garsavik.foundation.web;

import android.app.Activity;
import android.content.Context;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.alipay.AlipayManager;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.PayType;
import com.garsavik.social.listener.PayListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.util.OrderUtils;
import com.garsavik.social.util.QRUtils;
import com.garsavik.social.vivo.VivoPay;
import com.garsavik.social.wechat.WeChatManager;

import org.json.JSONObject;

/**
 * 支付宝和微信的支付方法
 */

public class PayUtils {
    /**
     * 微信支付
     */

    public static void wechatPay(Context context, JSONObject jsonContent, final PayListener
            payListener) {
        // The order request is asynchronous and nothing here waits for it, so every outcome,
        // success or failure, reaches the caller only through payListener.
        OrderUtils.generateOrder(context, PayType.WEBCHAT_APP, jsonContent, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int code, String msg) {
                // Code 0 alone is not enough to pay: the body must also be non-null, carry
                // errorCode 0 and hold a result, otherwise it is reported as failing to get the
                // order.
                if (code == 0) {
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        // The order's url is the payload WeChat is started with; the later payment
                        // result goes to the same payListener.
                        WeChatManager.getInstance().startWechatPay(baseObjectBean.getResult().getUrl(), payListener);
                    } else {
                        payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                    }
                } else if (code == -4) {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                } else {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                }
            }
        });
    }

    /**
     * 微信支付二维码生成
     */
    public static void wechatQrPay(Context context, JSONObject jsonContent, final PayListener
            payListener, final int qrSize) {
        // No app is launched here. The order url is turned into a QR bitmap of qrSize for the
        // listener to show, and the listener is then asked to start its order-check timer for that
        // order.
        OrderUtils.generateOrder(context, PayType.WEBCHAT_QR_CODE, jsonContent, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int code, String msg) {
                if (code == 0) {
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        payListener.onGetQrBitmap(baseObjectBean.getResult(), QRUtils.createQRCode(baseObjectBean.getResult().getUrl(), qrSize));
                        payListener.startCheckOrderTimer(baseObjectBean.getResult());
                    } else {
                        payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                    }
                } else if (code == -4) {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                } else {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                }
            }
        });
    }


    /**
     * 微信续费调用
     */

    public static void wechatRenew(Context context, JSONObject jsonContent, final PayListener payListener) {
        // Same flow as wechatPay, differing only in requesting a WEBCHAT_RENEW order; its url
        // still goes through startWechatPay.
        OrderUtils.generateOrder(context, PayType.WEBCHAT_RENEW, jsonContent, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int code, String msg) {
                if (code == 0) {
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        WeChatManager.getInstance().startWechatPay(baseObjectBean.getResult().getUrl(), payListener);
                    } else {
                        payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                    }
                } else if (code == -4) {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                } else {
                    payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                }
            }
        });
    }

    /**
     * 支付宝支付
     */

    public static void aliPay(final Activity context, JSONObject jsonContent, final PayListener payListener) {
        // Takes an Activity because AlipayManager is obtained from it inside the callback, which
        // is why the parameter is final.
        OrderUtils.generateOrder(context, PayType.ALIPAY_APP, jsonContent, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int code, String msg) {
                if (code == 0) {
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        AlipayManager.getInstance(context).startAliPay(baseObjectBean.getResult().getUrl(), payListener);
                    } else {
                        payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "获取订单信息失败");
                    }
                } else if (code == -4) {
                    payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "获取订单信息失败");
                } else {
                    payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "请检查网络");
                }
            }
        });
    }

    /**
     * vivo支付生成
     */
    public static void vivoPay(final Activity activity, JSONObject jsonContent, final PayListener payListener) {
        // The activity and the order url go straight to VivoPay; every failure branch uses
        // VIVO_PAY_FAILED with the VIVO_APP type.
        OrderUtils.generateOrder(activity, PayType.VIVO_APP, jsonContent, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int code, String msg) {
                if (code == 0) {
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        VivoPay.startVivoPay(activity, baseObjectBean.getResult().getUrl(), payListener);
                    } else {
                        payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "获取订单信息失败");
                    }
                } else if (code == -4) {
                    payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "获取订单信息失败");
                } else {
                    payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "请检查网络");
                }
            }
        });
    }
}
