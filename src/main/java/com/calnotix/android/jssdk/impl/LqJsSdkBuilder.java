package com.calnotix.android.jssdk.impl;

import android.content.Context;
import android.webkit.WebView;

import com.calnotix.android.jssdk.LqJsSdk;

public class LqJsSdkBuilder {

    /**
     * Static factory with a capitalized name. Each call returns a new builder.
     */
    public static LqJsSdkBuilder Builder() {
        return new LqJsSdkBuilder();
    }

    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean debug, boolean keepUa) {
        return new LqJsSdkImpl(context, webView, debug, keepUa);
    }

    /**
     * Same as the four-argument form with keepUa off (the user agent is changed).
     */
    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean debug) {
        return new LqJsSdkImpl(context, webView, debug, false);
    }
}
