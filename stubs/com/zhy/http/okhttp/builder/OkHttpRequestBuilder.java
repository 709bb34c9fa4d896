// Stands in for okhttputils (com.zhy:okhttputils): the request builder base, over OkHttp 3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * Only url and tag are kept here; the okhttputils builders also take headers, params and an id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    protected abstract Request.Builder prepare(Request.Builder builder);

    public RequestCall build() {
        return new RequestCall(prepare(new Request.Builder().url(url).tag(tag)).build());
    }
}
