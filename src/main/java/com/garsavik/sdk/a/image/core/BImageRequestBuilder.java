package com.garsavik.sdk.a.image.core;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image request, built on a Glide request: size, rounded corners, then the target view.
 */
public class BImageRequestBuilder<T> {
    private RequestBuilder<T> glideRequestBuilder;

    public BImageRequestBuilder(RequestBuilder<T> glideRequestBuilder) {
        this.glideRequestBuilder = glideRequestBuilder;
    }

    public BImageRequestBuilder<T> override(int width, int height) {
        glideRequestBuilder = glideRequestBuilder.apply(RequestOptions.overrideOf(width, height));
        return this;
    }

    /**
     * Rounds the corners; Glide rounds all four alike, so the largest radius given is used.
     */
    public BImageRequestBuilder<T> roundPx(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        int radius = Math.max(Math.max(leftTop, rightTop), Math.max(leftBottom, rightBottom));
        if (radius > 0) {
            glideRequestBuilder = glideRequestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
        }
        return this;
    }

    public void into(ImageView imageView) {
        glideRequestBuilder.into(imageView);
    }
}
