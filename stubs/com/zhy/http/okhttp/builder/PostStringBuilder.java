// Stands in for okhttputils (com.zhy:okhttputils): a POST of a text body, over OkHttp 3.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        // Null content posts an empty body here, whereas okhttputils rejects null content with an
        // IllegalArgumentException.
        return builder.post(RequestBody.create(mediaType == null ? TEXT_PLAIN : mediaType, content == null ? "" : content));
    }
}
