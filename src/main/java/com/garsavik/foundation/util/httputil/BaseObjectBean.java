/*
 * Holds a single-object response's error code, message and result, with a getter and setter for
 * each field. A new instance reads errorCode 0, which counts as success, even before anything is
 * set.
 */
package com.garsavik.foundation.util.httputil;

import java.io.Serializable;

/**
 * The server's envelope for one object: {"errorCode":0,"errorMessage":"...","result":{...}}.
 * errorCode 0 means success.
 */
public class BaseObjectBean<T> implements Serializable {
    private int errorCode;
    private String errorMessage;
    /**
     * Stays null until set, so a success code does not on its own guarantee that a result is
     * present.
     */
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
