package com.garsavik.sdk.a.image;

import android.content.Context;

import com.garsavik.sdk.a.image.core.BImageRequestManager;

/**
 * Entry point of the SDK's image loading: a request manager bound to the given context.
 */
public class BImageLoader {

    public static BImageRequestManager with(Context context) {
        return new BImageRequestManager(context);
    }
}
