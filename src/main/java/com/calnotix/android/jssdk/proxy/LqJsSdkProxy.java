/*
 * Requests from js arrive through callNative and are wrapped in a Msg. They are posted to a
 * WeakHandler on the main looper, and handleMsg passes them to the registered LqJsSdkMsgProxy.
 * Replies go through callbackJs, which serializes the error code, the error message and the result
 * to JSON and runs it in the WebView as a call to androidCallJS. After destroy clears the shared
 * fields, new and still-queued requests get no reply.
 */
package com.calnotix.android.jssdk.proxy;

import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.util.WeakHandler;
import com.calnotix.android.jssdk.impl.LogUtil;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge between js and native: receives js messages, dispatches them on the main thread
 * and calls back into js with the result.
 */

public class LqJsSdkProxy implements WeakHandler.IHandler {
    private LqJsSdkMsgProxy proxy;

    private WeakHandler mainThreadHandler;
    private WebView webView;

    public LqJsSdkProxy(LqJsSdkMsgProxy proxy, WebView webView) {
        this.proxy = proxy;
        // Bound to the main looper, so every proxy.onMsg call runs on the UI thread, whichever
        // thread callNative was invoked on.
        mainThreadHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.webView = webView;
    }


    @Override
    public void handleMsg(Message msg) {
        Msg msgBean = ((Msg) msg.obj);
        try {
            // If destroy has already cleared proxy while this message was queued, the resulting
            // exception is caught below and answered with an error for the same requestId.
            proxy.onMsg(msgBean.handlerName, msgBean.requestId, msgBean.requestMsg);
        } catch (Exception e) {
            LogUtil.log("" + "proxy handler handle msg bug error!" + (e == null ? "null" : e.getMessage()));
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("handle msg but proxy has destroyed"), msgBean.requestId, null);
        }
    }

    @JavascriptInterface
    public void callNative(String handlerName, String requestMsg, String requestId) {
        // Reads the field once, so the null check and sendMessage use the same reference even if
        // destroy runs in between.
        WeakHandler handler = mainThreadHandler;
        if (proxy == null || handler == null) {
            LogUtil.log("handle msg but proxy has destroyed");
            callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("handle msg but proxy has destroyed"), requestId, null);

        } else {
            LogUtil.log("received js msg ! requestId:" + requestId);
            Msg msg = new Msg(handlerName, requestId, requestMsg);
            Message message = new Message();
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Returns without a reply once destroy has cleared webView, so the pending js request is left
     * unanswered.
     */
    public void callbackJs(LqJsSdkErrorCode lqJsSdkErrorCode, String requestId, Object result) {
        WebView view = webView;
        if (view == null) {
            return;
        }
        // A null result becomes an empty map, so js always finds an object under "result".
        Object jsResult = result == null ? new HashMap() : result;
        Map resultMap = new HashMap();
        resultMap.put("errorCode", lqJsSdkErrorCode.getErrorCode());
        resultMap.put("errorMessage", lqJsSdkErrorCode.getErrorMsg());
        resultMap.put("result", jsResult);
        // Produces e.g. {"errorCode":<code>,"errorMessage":<msg>,"result":{}} for a null result.
        String msgJson = JSON.toJSONString(resultMap);
        view.loadUrl(buildResponseJs(requestId, msgJson));

    }


    /**
     * Afterwards callNative and queued messages both end in callbackJs, which returns at once, so
     * requests are only logged.
     */
    public void destroy() {
        this.proxy = null;
        this.mainThreadHandler = null;
        this.webView = null;
    }


    private class Msg {
        private String handlerName;
        private String requestId;
        private String requestMsg;

        public Msg(String handlerName, String requestId, String requestMsg) {
            this.handlerName = handlerName;
            this.requestId = requestId;
            this.requestMsg = requestMsg;
        }
    }

    private String buildResponseJs(String requestId, String msg) {
        LogUtil.log("callback js: \nrequestId: \n" + requestId + "msg: \n" + LogUtil.formatToJson(msg));
        msg = escapeJsString(msg);
        requestId = escapeJsString(requestId);
        // Example: msg {"a":1} and id r1 give javascript:androidCallJS('{\"a\":1}','r1'), with
        // both values inside single-quoted js strings.
        String call_back_js = "javascript:" + "androidCallJS" + "(" + "'" + msg + "'" + "," + "'" + requestId + "'" + ")";
        LogUtil.log("call back:" + call_back_js);
        return call_back_js;
    }

    /**
     * Backslashes are escaped first so the backslashes added by later steps are not doubled.
     * U+2028 and U+2029 are escaped because they end a line inside a js string literal.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        value = value.replace("\\", "\\\\");
        value = value.replace("\"", "\\\"");
        value = value.replace("\'", "\\\'");
        value = value.replace("\n", "\\n");
        value = value.replace("\r", "\\r");
        value = value.replace("\f", "\\f");
        value = value.replace("\u2028", "\\u2028");
        value = value.replace("\u2029", "\\u2029");
        return value;
    }

}
