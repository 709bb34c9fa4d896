package com.calnotix.android.browser.action;

import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;

/**
 * A late answer to a page request, posted on EventBus. The browser that still holds the
 * requestId hands it to the page through its LqJsSdkCallback.
 */
public class CallJsAction {

    private String requestId;
    private LqJsSdkErrorCode lqJsSdkErrorCode;
    private Object result;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public LqJsSdkErrorCode getLqJsSdkErrorCode() {
        return lqJsSdkErrorCode;
    }

    public void setLqJsSdkErrorCode(LqJsSdkErrorCode lqJsSdkErrorCode) {
        this.lqJsSdkErrorCode = lqJsSdkErrorCode;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
