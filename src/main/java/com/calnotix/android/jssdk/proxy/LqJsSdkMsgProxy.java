/*
 * Callback that handles one js request, identified by handler name and request id.
 */
package com.calnotix.android.jssdk.proxy;

public interface LqJsSdkMsgProxy {
    void onMsg(String handlerName, String requestId, String requestMsg);
}
