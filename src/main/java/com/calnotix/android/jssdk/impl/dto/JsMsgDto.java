package com.calnotix.android.jssdk.impl.dto;

/**
 * The message a page sends with callNative: the js-sdk version it was written for and the
 * handler's data.
 */
public class JsMsgDto<T> {

    private long version;
    private T data;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
