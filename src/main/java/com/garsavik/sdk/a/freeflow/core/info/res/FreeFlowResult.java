/*
 * Wraps the free-flow info response: an error code, an error message and, in result, the
 * FreeFlowData. getResult returns the field whatever errorCode holds, so nothing here ties the
 * payload to a success code.
 */
package com.garsavik.sdk.a.freeflow.core.info.res;

import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;

/**
 * 免流信息接口的返回
 */
public class FreeFlowResult {
    private int errorCode;
    private String errorMessage;
    private FreeFlowData result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public FreeFlowData getResult() {
        return result;
    }

    public void setResult(FreeFlowData result) {
        this.result = result;
    }
}
