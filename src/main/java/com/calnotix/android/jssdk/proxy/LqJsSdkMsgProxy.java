package com.calnotix.android.jssdk.proxy;

public interface LqJsSdkMsgProxy {
    void onMsg(String handlerName, String requestCode, String requestMsg);
}
