/*
 * Holds a list response's error code, error message and result list, with a getter and setter for
 * each field. A fresh instance has errorCode 0 and a null message and list until they are set.
 */
package com.garsavik.foundation.util.httputil;

import java.io.Serializable;
import java.util.List;

/**
 * The server's envelope for a list: {"errorCode":0,"errorMessage":"...","result":[...]}.
 */
public class BaseArrayBean<T> implements Serializable {
    private int errorCode;
    private String errorMessage;
    /**
     * May still be null when the setter was never called, so callers should check it before
     * iterating.
     */
    private List<T> result;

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

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
