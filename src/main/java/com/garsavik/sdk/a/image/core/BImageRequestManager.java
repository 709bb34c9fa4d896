/*
 * Wraps one Glide RequestManager, obtained from Glide.with for the given context, and turns each
 * supported image source into a BImageRequestBuilder by passing it to that manager's load and
 * wrapping the returned request. All builders from one instance share the same manager.
 */
package com.garsavik.sdk.a.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class BImageRequestManager {
    private final RequestManager glideRequestManager;

    public BImageRequestManager(Context context) {
        this.glideRequestManager = Glide.with(context);
    }

    public BImageRequestBuilder load(String path) {
        return new BImageRequestBuilder<>(glideRequestManager.load(path));
    }

    /**
     * The resource id is boxed so that Glide's Integer model overload is chosen.
     */
    public BImageRequestBuilder load(@DrawableRes int resId) {
        return new BImageRequestBuilder<>(glideRequestManager.load(Integer.valueOf(resId)));
    }

    public BImageRequestBuilder load(File file) {
        return new BImageRequestBuilder<>(glideRequestManager.load(file));
    }

    public BImageRequestBuilder load(Bitmap bitmap) {
        return new BImageRequestBuilder<>(glideRequestManager.load(bitmap));
    }

    public BImageRequestBuilder load(byte[] model) {
        return new BImageRequestBuilder<>(glideRequestManager.load(model));
    }

    public BImageRequestBuilder load(Drawable model) {
        return new BImageRequestBuilder<>(glideRequestManager.load(model));
    }

    public BImageRequestBuilder load(Uri url) {
        return new BImageRequestBuilder<>(glideRequestManager.load(url));
    }

    /**
     * Returns the manager that every builder from this instance was made from.
     */
    public RequestManager getGlideRequestManager() {
        return glideRequestManager;
    }
}
