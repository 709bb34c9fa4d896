/*
 * Reports a finished order to the server by posting the order id, an empty receipt and the current
 * user id, and hands the parsed string response to the caller's callback.
 */
package com.garsavik.social.pay;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.util.UcHttp;

import java.util.HashMap;
import java.util.Map;

public class PayUtil {

    /**
     *  上传支付结果
     * @param orderId 订单号
     */
    public static void completeOrder(Context context, String orderId, HttpUtil.HttpCallBack<BaseObjectBean<String>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("receipt", "");
        // The user id is read from UserManager at call time, so it reflects whoever is logged in
        // when the order is reported.
        params.put("userId", UserManager.getInstance().getUserId());
        UcHttp.requestPostWithAk(context, SocialConfig.HOST, SocialConfig.COMPLETE_ORDER, params, callBack
                , new TypeReference<BaseObjectBean<String>>(){
        });
    }
}
