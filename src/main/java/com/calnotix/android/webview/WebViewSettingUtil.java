/*
 * Configures a WebView by applying its settings, then installs a client, a chrome client and a
 * download listener that forward events to one WebViewListener. The client sorts navigation URLs
 * by scheme into http, mini-program and deep-link callbacks, and tracks load errors per page so
 * page finish can report success. settingWebView applies all four steps. Each setter replaces any
 * client or listener of that kind already set on the view.
 */
package com.calnotix.android.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnotix.android.browser.util.LqBrowserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WebViewSettingUtil {


    public static void settingWebView(WebView x5WebView, WebViewListener webViewListener) {
        setWebViewSetting(x5WebView);
        setWebViewClient(x5WebView, webViewListener);
        setWebChromeClient(x5WebView, webViewListener);
        setWebViewDownloadListener(x5WebView, webViewListener);
    }

    /**
     * WebView's setting
     */
    public static void setWebViewSetting(WebView x5WebView) {
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);//是否支持缩放
        x5WebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        x5WebView.getSettings().setTextZoom(100);

        x5WebView.setHorizontalScrollBarEnabled(false);
        x5WebView.setVerticalScrollBarEnabled(false);
    }

    public static void setWebViewClient(WebView x5WebView, WebViewListener webViewListener) {
        x5WebView.setWebViewClient(new WebViewClient() {
            // Reset in onPageStarted, set in onReceivedError, read in onPageFinished; belongs to
            // this client instance only.
            private boolean pageReceivedError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    Log.e("lxhlxh", url);

                    // An empty URL is reported as a failed finish and its load is blocked.
                    if (TextUtils.isEmpty(url)) {
                        webViewListener.onPageFinished(false, webView, url);
                        return true;
                    }
                    // Lowercased only for the prefix checks; the listener receives the URL
                    // unchanged.
                    String lowerUrl = url.toLowerCase();
                    if (lowerUrl.startsWith("http")) { // http and https
                        return webViewListener.shouldOverrideHttpUrlLoading(webView, url);
                    }
                    if (lowerUrl.startsWith("blhwxminiapp:")) { // blhwxminiapp://appId/type/route?query
                        Uri uri = Uri.parse(url);
                        String wxAppId = uri.getHost();
                        String encodeQuery = uri.getEncodedQuery();//query
                        // Copied into a new list so the type segment can be removed without
                        // touching the Uri's own list.
                        List<String> paths = new ArrayList<>(uri.getPathSegments());  // /type/route
                        // A missing or non-numeric type segment throws here and is handled by the
                        // catch below.
                        int type = Integer.parseInt(paths.remove(0)); // type
                        String route = LqBrowserUtil.getWxMiniProgramPath(paths, encodeQuery); // route
                        return webViewListener.shouldOverrideWxMiniProgramUrlLoading(webView, wxAppId, type, route);
                    }
                    // Any other scheme is handed over as a deep link.
                    return webViewListener.shouldOverrideDeepLinkUrlLoading(webView, url);
                } catch (Exception e) {
                    MobclickAgent.reportError(webView.getContext(), e);
                    // The error is reported to analytics, then the default WebViewClient decision
                    // applies, which does not block the load.
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared for each new page, so an error on the previous page does not mark this
                // one as failed.
                pageReceivedError = false;
                super.onPageStarted(view, url, favicon);
                webViewListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                webViewListener.onPageFinished(!pageReceivedError, webView, s);

            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                pageReceivedError = true;
                // Errors for URLs ending in .apk are not counted as page failures.
                if (!TextUtils.isEmpty(s1) && s1.endsWith(".apk")) {
                    pageReceivedError = false;
                }
                super.onReceivedError(view, i, s, s1);
            }
        });
    }

    public static void setWebChromeClient(WebView x5WebView, WebViewListener webViewListener) {
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                webViewListener.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                webViewListener.onReceivedTitle(webView, s);
            }



            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Uses the default handling, so this client grants no permission itself.
                super.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }
        });
    }

    public static void setWebViewDownloadListener(WebView x5WebView, WebViewListener webViewListener) {

        x5WebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Arguments are passed on in order: url, user agent, content disposition, mime
                // type and content length.
                webViewListener.onDownloadStart(s, s1, s2, s3, l);
            }
        });
    }
}
