// Stands in for okhttputils (com.zhy:okhttputils): a GET request, over OkHttp 3.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        return builder.get();
    }
}
