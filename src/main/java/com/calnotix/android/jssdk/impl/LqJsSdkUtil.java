/*
 * Gathers bridge constants and helpers: the SDK version, two cashier page addresses, a URL host
 * reader and the EventBus post that carries replies toward JavaScript.
 */
package com.calnotix.android.jssdk.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.calnotix.android.browser.action.CallJsAction;

import org.greenrobot.eventbus.EventBus;

public class LqJsSdkUtil {

    public static final String SYSTEM_CLOSE = "system_close";
    public static final String USER_CONFIRM = "user_confirm";
    public static final String USER_CLOSE = "user_close";
    public static final long JS_SDK_VERSION = 105;
    public static String LANDSCAPE_CASHIER_URL = "https://cdn.example/uc/svip/membersBuy5/landscape/index.html#/cashierMain";
    public static String PORTRAIT_CASHIER_URL = "https://cdn.example/uc/svip/membersBuy5_1/portrait/index.html#/cashierMain";

    /**
     * Null or empty input gives ""; Uri.getHost returns null when the URL has no authority part,
     * such as a relative path.
     */
    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url).getHost();
    }

    /**
     * Posts a CallJsAction on the default EventBus rather than calling JavaScript, so the reply is
     * delivered only if a subscriber for that type is registered.
     */
    public static void eventBusSendMsgToJs(String callBackId, LqJsSdkErrorCode lqJsSdkErrorCode, Object result) {
        CallJsAction action = new CallJsAction();
        action.setLqJsSdkErrorCode(lqJsSdkErrorCode);
        action.setRequestId(callBackId);
        action.setResult(result);
        EventBus.getDefault().post(action);
    }

    public static long getJsSdkVersion() {
        return JS_SDK_VERSION;
    }
}
