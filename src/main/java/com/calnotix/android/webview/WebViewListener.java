/*
 * Receives the WebView events that WebViewSettingUtil forwards. The boolean shouldOverride methods
 * are returned from shouldOverrideUrlLoading, so true stops the WebView from loading that URL.
 */
package com.calnotix.android.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 描述: 内置Web的内部一些状态
 */
public interface WebViewListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * success is false after a load error since the last page start, or for an empty navigation
     * URL.
     */
    void onPageFinished(boolean success, WebView view, String url);

    boolean shouldOverrideWxMiniProgramUrlLoading(WebView view, String wxAppId, int type, String route);

    boolean shouldOverrideDeepLinkUrlLoading(WebView view, String url);

    boolean shouldOverrideHttpUrlLoading(WebView view, String url);


}
