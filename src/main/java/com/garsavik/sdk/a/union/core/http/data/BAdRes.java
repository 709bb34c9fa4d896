/*
 * Holds the outcome of one ad call: an error code and message plus a result of type T, such as a
 * list of AdInfo or a map of lists. Unset fields keep Java's defaults, 0 and null.
 */
package com.garsavik.sdk.a.union.core.http.data;

/**
 * 广告接口返回：errorCode、errorMessage 与广告数据 result
 */
public class BAdRes<T> {
    private int errorCode;
    private String errorMessage;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
