/*
 * Hosts the payment web page opened from MianLiuActivity, reusing the views and handler inherited
 * from BeilehuBrowserActivity. Its WebViewClient sorts each navigation: two fixed result-page
 * prefixes close the screen, http and https go to the base client, a custom scheme opens a mini
 * program through lqBrowserMsgHandler, and any other scheme is handed to a matching system
 * activity. Page callbacks drive the progress bar, an error/content switch and the host and title
 * labels. The static launcher registers the JS SDK handler and starts this activity for a result.
 */
package com.garsavik.foundation.activity.mine.mianliu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.activity.BrowserActivity;
import com.calnotix.android.browser.activity.LqPortraitBrowserActivity;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.browser.util.LqBrowserUtil;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;

import java.util.ArrayList;
import java.util.List;

public class MianLiuH5Activity extends BeilehuBrowserActivity {
    @Override
    protected void settingWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the load, so an empty URL leaves the current page as it
                // is.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Reaching either result page closes the screen and returns to MianLiuActivity,
                // whose onResume then refreshes the user if it had been stopped. These checks use
                // the URL's original case.
                if (url.startsWith("http://charge.51mrp.com/member-sell-h5/apply/page/play/result.do")) {
                    finish();
                    return true;
                }
                if (url.startsWith("http://charge.51mrp.com/member-sell-h5/apply/page/woiread/result.do")) {
                    finish();
                    return true;
                }
                // Lower-casing lets HTTP, http and https all match the one prefix test, since
                // "https" also starts with "http".
                String lowerCaseUrl = url.toLowerCase();
                if (lowerCaseUrl.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if (lowerCaseUrl.startsWith("blhwxminiapp:")) {
                    Uri uri = Uri.parse(url);
                    String miniProgramId = uri.getHost();
                    String query = uri.getEncodedQuery();
                    // The segments are copied into an ArrayList so the first one can be removed
                    // without touching the Uri.
                    List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
                    if (pathSegments.isEmpty()) {
                        return true;
                    }
                    int appType;
                    try {
                        // A missing or non-numeric first segment drops the link silently; true is
                        // still returned so the WebView never tries to load it.
                        appType = Integer.parseInt(pathSegments.remove(0));
                    } catch (NumberFormatException e) {
                        return true;
                    }
                    String path = LqBrowserUtil.getWxMiniProgramPath(pathSegments, query);
                    if (lqBrowserMsgHandler != null) {
                        lqBrowserMsgHandler.openWxMiniProgram(miniProgramId, appType, path);
                    }
                    return true;
                }

                // Any other scheme goes to an external app only when some activity resolves it
                // with MATCH_DEFAULT_ONLY; otherwise it is dropped, and true is returned in both
                // cases.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    startActivity(intent);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                headerProgress.setVisibility(View.VISIBLE);
                // isError is reset at each page start and set by onReceivedError, so
                // onPageFinished shows the error view only for a failure during the current load.
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                headerProgress.setVisibility(View.GONE);
                if (isError) {
                    statusView.showErrorView();
                } else {
                    statusView.showContentView();
                    String urlHost = LqJsSdkUtil.getUrlHost(url);
                    // When no host can be read the label is cleared rather than left showing the
                    // previous page's host.
                    headerHostTv.setText(TextUtils.isEmpty(urlHost) ? "" :
                            String.format(getString(R.string.lq_browser_host_rp), urlHost));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps the previous one on screen.
                if (!TextUtils.isEmpty(title)) {
                    webTitle.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LqBrowserUtil.downloadFile(MianLiuH5Activity.this, url, contentDisposition, mimetype);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        // setTextSize(SMALLER) sets the text zoom, but the following setTextZoom(100) overrides
        // it, so pages render at 100 percent.
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        webView.getSettings().setTextZoom(100);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The handler object is stored in LqBrowserMsgHandlerManager and only its key string travels
     * in the Intent, along with the URL and the host allow list.
     */
    public static void openBeilehuBrowserActivity(Activity activity, String url, LqBrowserMsgHandler handler, String callbackReqId) {
        String[] allowList = BrowserConstant.getAllowJsSdkHostList();
        String key = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler);
        Intent intent = new Intent(activity, MianLiuH5Activity.class);
        intent.putExtra(LqPortraitBrowserActivity.URL_KEY, url);
        intent.putExtra(LqPortraitBrowserActivity.JS_SDK_HANDLER_KEY, key);
        intent.putExtra(LqPortraitBrowserActivity.ALLOW_LIST_KEY, allowList);
        // The request id is added only when non-empty, so MianLiuActivity's "" adds nothing.
        if (!TextUtils.isEmpty(callbackReqId)) {
            intent.putExtra(BrowserActivity.REQUEST_ID, callbackReqId);
        }
        activity.startActivityForResult(intent, LqPortraitBrowserActivity.REQUEST_CODE);
    }

}
