/*
 * Payment entry points that complete no payment: each of the three pay methods immediately calls
 * the listener's onPayFailed with VIVO_PAY_FAILED, the VIVO_APP pay type and a message saying this
 * payment method is not supported, ignoring amount, products, order data and activity, while init
 * does nothing.
 */
package com.garsavik.social.vivo;

import android.app.Activity;
import android.app.Application;

import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.PayType;
import com.garsavik.social.listener.PayListener;

import java.util.List;

public class VivoPay {
    public static void vivoPay(long money, List<String> productIds, PayListener listener, Activity activity) {
        listener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "不支持此支付方式");
    }

    public static void vivoPayPromote(long money, List<String> productIds, PayListener listener, Activity activity,String outTradeNo) {
        listener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "不支持此支付方式");
    }

    public static void init(Application application, String appId) {

    }

    public static void startVivoPay(Activity activity, String orderToken, final PayListener listener) {
        listener.onPayFailed(ErrorCode.VIVO_PAY_FAILED, PayType.VIVO_APP, "不支持此支付方式");
    }

}
