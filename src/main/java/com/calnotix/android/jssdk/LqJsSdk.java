/*
 * Declares the native side of a JavaScript bridge for an H5 page: the validation state, the
 * callback that carries replies back, and a replaceable handler for the page's messages.
 */
package com.calnotix.android.jssdk;

import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;

public interface LqJsSdk {

    /**
     * H5页面销毁时，移除掉LqJsSdk中的消息处理，放止内存泄漏
     */
    void destroy();

    /**
     * 是否通过JS_SDK合法检查
     *
     * @return
     */
    boolean validated();

    /**
     * Checks a single request id, where validated reports on the bridge as a whole.
     */
    boolean validatedRequestId(String requestId);

    LqJsSdkCallback getLqJsSdkCallback();

    /**
     * 获取H5页面通过JS发过来的消息处理类
     *
     * @return
     */
    LqJsSdkMsgHandler getLqJsSdkMsgHandler();

    /**
     * 设置H5页面通过JS发过来的消息处理类
     *
     * @param lqJsSdkMsgHandler
     */
    void setLqJsSdkMsgHandler(LqJsSdkMsgHandler lqJsSdkMsgHandler);

    void addWhitHost(String... urls);
}
