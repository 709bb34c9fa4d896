/*
 * Starts each payment channel by first asking the server for an order through OrderUtils. The
 * order's URL then goes to WeChatManager, AlipayManager or VivoPay, or is drawn as a QR code.
 * Every method reports through the PayListener it is given. On success it calls onGetOrderSuccess
 * before handing the URL on. Every failure goes to onPayFailed. All five order callbacks map the
 * result code the same way: 0 with a usable body goes ahead, the two coupon codes pass the
 * server's code and message through, and everything else becomes a channel failure code with fixed
 * text. The class keeps no state of its own.
 */
package com.garsavik.foundation.activity.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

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

public class PayUtils {

    /***
     * 微信支付  去支付
     */
    public static void wechatPay(Context context, JSONObject jsonObject, PayListener payListener) {
        // Order creation is asynchronous. Nothing is reported to the listener until onResponse
        // runs.
        OrderUtils.generateOrder(context, PayType.WEBCHAT_APP, jsonObject,
                new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                    @Override
                    public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int retcode, String msg) {
                        // A result code of 0 is not enough on its own. The body must exist, its
                        // own error code must be 0 and it must carry an order. Otherwise the
                        // request counts as a failed order fetch.
                        if (retcode == 0) {//获取成功
                            if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                                // The listener receives the order before the payment is started
                                // with the order's URL.
                                payListener.onGetOrderSuccess(baseObjectBean.getResult());
                                WeChatManager.getInstance().startWechatPay(baseObjectBean.getResult().getUrl(), payListener);
                            } else {
                                payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                            }
                        } else if (retcode == -4) {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                        } else if (retcode == ErrorCode.USER_COUPON_INVALID_DATE) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else if (retcode == ErrorCode.USER_COUPON_USED) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                        }
                    }
                }
        );
    }

    /***
     * 微信扫码支付
     */
    public static void wechatQrPay(Context context, JSONObject jsonObject, PayListener payListener, final int bitmapWidth) {
        // The order is requested as a QR code order. bitmapWidth is final so that the callback can
        // use it.
        OrderUtils.generateOrder(context, PayType.WEBCHAT_QR_CODE, jsonObject,
                new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                    @Override
                    public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int retcode, String msg) {
                        if (retcode == 0) {//获取成功
                            if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0
                                    && baseObjectBean.getResult() != null) {
                                // The listener calls are made in a fixed order: the order first,
                                // then the QR bitmap made from the order URL at the requested
                                // width, then the order check timer. No payment SDK is started, so
                                // the outcome is left to that timer.
                                payListener.onGetOrderSuccess(baseObjectBean.getResult());
                                Bitmap bitmap = QRUtils.createQRCode(baseObjectBean.getResult().getUrl(), bitmapWidth);
                                payListener.onGetQrBitmap(baseObjectBean.getResult(), bitmap);
                                //开始轮询
                                payListener.startCheckOrderTimer(baseObjectBean.getResult());
                            } else {
                                // The failure paths of this QR flow report PayType.WEBCHAT_APP, as
                                // wechatPay does.
                                payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                            }
                        } else if (retcode == -4) {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                        } else if (retcode == ErrorCode.USER_COUPON_INVALID_DATE) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else if (retcode == ErrorCode.USER_COUPON_USED) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                        }
                    }
                }
        );
    }

    /***
     * 微信支付  签约下单
     */
    public static void wechatRenew(Context context, JSONObject jsonObject, PayListener payListener) {
        // Uses contractOrder instead of generateOrder. After the order arrives, the flow and the
        // error mapping are the same as in wechatPay.
        OrderUtils.contractOrder(context, PayType.WEBCHAT_APP, jsonObject,
                new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                    @Override
                    public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int retcode, String msg) {
                        if (retcode == 0) {//获取成功
                            if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                                payListener.onGetOrderSuccess(baseObjectBean.getResult());
                                WeChatManager.getInstance().startWechatPay(baseObjectBean.getResult().getUrl(), payListener);
                            } else {
                                payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                            }
                        } else if (retcode == -4) {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "获取订单信息失败");
                        } else if (retcode == ErrorCode.USER_COUPON_INVALID_DATE) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else if (retcode == ErrorCode.USER_COUPON_USED) {
                            payListener.onPayFailed(retcode, PayType.WEBCHAT_APP, msg);
                        } else {
                            payListener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "请检查网络");
                        }
                    }
                }
        );
    }

    /***
     * 支付宝支付
     */
    public static void aliPay(Activity context, JSONObject jsonObject, PayListener payListener) {
        // The Activity is passed to AlipayManager.getInstance when the payment starts.
        OrderUtils.generateOrder(context, PayType.ALIPAY_APP, jsonObject,
                new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                    @Override
                    public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int retcode, String msg) {
                        if (retcode == 0) {//获取成功
                            if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                                payListener.onGetOrderSuccess(baseObjectBean.getResult());
                                AlipayManager.getInstance(context).startAliPay(baseObjectBean.getResult().getUrl(), payListener);
                            } else {
                                // Alipay failures use ErrorCode.ALI_PAY_FAILED and
                                // PayType.ALIPAY_APP. The coupon codes still pass through
                                // unchanged.
                                payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "获取订单信息失败");
                            }
                        } else if (retcode == -4) {
                            payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "获取订单信息失败");
                        } else if (retcode == ErrorCode.USER_COUPON_INVALID_DATE) {
                            payListener.onPayFailed(retcode, PayType.ALIPAY_APP, msg);
                        } else if (retcode == ErrorCode.USER_COUPON_USED) {
                            payListener.onPayFailed(retcode, PayType.ALIPAY_APP, msg);
                        } else {
                            payListener.onPayFailed(ErrorCode.ALI_PAY_FAILED, PayType.ALIPAY_APP, "请检查网络");
                        }
                    }
                }
        );

    }

    /**
     * vivo支付
     */
    public static void vivoPay(Activity activity, JSONObject jsonObject, PayListener payListener) {
        // Same flow as the other channels, but the activity is handed straight to the static
        // VivoPay.startVivoPay.
        OrderUtils.generateOrder(activity, PayType.VIVO_APP, jsonObject, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> baseObjectBean, int retcode, String msg) {
                if (retcode == 0) {//获取成功
                    if (baseObjectBean != null && baseObjectBean.getErrorCode() == 0 && baseObjectBean.getResult() != null) {
                        payListener.onGetOrderSuccess(baseObjectBean.getResult());
                        VivoPay.startVivoPay(activity, baseObjectBean.getResult().getUrl(), payListener);
                    } else {
                        // Failures from this channel use ErrorCode.VIVO_PAY_FAILED and
                        // PayType.VIVO_APP.
                        payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "获取订单信息失败");
                    }
                } else if (retcode == -4) {
                    payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "获取订单信息失败");
                } else if (retcode == ErrorCode.USER_COUPON_INVALID_DATE) {
                    payListener.onPayFailed(retcode, PayType.VIVO_APP, msg);
                } else if (retcode == ErrorCode.USER_COUPON_USED) {
                    payListener.onPayFailed(retcode, PayType.VIVO_APP, msg);
                } else {
                    payListener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "请检查网络");
                }
            }
        });

    }

    /***
     * 判断微信可用
     */
    public static boolean isWxAppInstalledAndSupported() {
        // Delegates the check to WeChatManager and performs none of its own.
        return WeChatManager.getInstance().isWxAppInstalledAndSupported();
    }
}
