/*
 * Stands in for xUtils 2's HttpHandler (com.lidroid.xutils): a running request that can be
 * cancelled; after cancel() or setRequestCallBack(null) no callback is called any more.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;

public class HttpHandler<T> {

    private volatile RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private Call call;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return cancelled ? null : callBack;
    }

    public void setRequestCallBack(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
