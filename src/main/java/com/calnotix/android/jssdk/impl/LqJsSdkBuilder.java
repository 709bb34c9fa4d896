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

    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean isPortrait, boolean debug) {
        return new LqJsSdkImpl(context, webView, isPortrait, debug);
    }

    /**
     * Same as the four-argument form with debug off.
     */
    public LqJsSdk buildLqJsSdk(Context context, WebView webView, boolean isPortrait) {
        return new LqJsSdkImpl(context, webView, isPortrait, false);
    }
}
