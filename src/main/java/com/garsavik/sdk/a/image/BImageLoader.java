/*
 * Every call to with builds a new BImageRequestManager for the given context; nothing is cached
 * between calls.
 */
package com.garsavik.sdk.a.image;

import android.content.Context;

import com.garsavik.sdk.a.image.core.BImageRequestManager;

/**
 * Entry point: BImageLoader.with(context).load(...).into(imageView), over Glide.
 */
public class BImageLoader {

    public static BImageRequestManager with(Context context) {
        return new BImageRequestManager(context);
    }
}
