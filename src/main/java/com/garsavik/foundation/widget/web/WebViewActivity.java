/*
 * Shows a web page in a ProgressWebView, taking the URL and an optional fixed title from the
 * launching intent's extras. initView looks up the views and configures the web view, then reads
 * the extras and loads the URL with a listener attached. The listener puts the page title in the
 * header unless a fixed title was supplied, and reveals the close button once a second page starts
 * loading. The back icon and the system back key both step back through web history before
 * leaving, and onDestroy tears the web view down.
 */
package com.garsavik.foundation.widget.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.foundation.R;
import com.garsavik.foundation.base.BaseActivity;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.StatusBarUtil;

public class WebViewActivity extends BaseActivity {

    /**
     * Extra key for the URL to load; initView throws if it is missing or empty.
     */
    public final static String WEBVIEW_ACTIVITY_KEY = "webview_activity_key";
    /**
     * Extra key for a fixed header title; a non-empty value takes precedence over titles reported
     * by pages.
     */
    public final static String WEBVIEW_ACTIVITY_TITLE = "webview_activity_title";

    private final String TAG = WebViewActivity.class.getSimpleName();

    private ImageView back, close, share;
    protected ProgressWebView webView;
    private TextView titleTV;
    /**
     * Set only when the intent supplied a non-empty title, which stops onGetTitle from overwriting
     * the header.
     */
    private boolean hasTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_layout;
    }

    @Override
    protected void beforeInitView() {
        if (hasStatusBarColor()) {
            StatusBarUtil.setColorBar(this, getResources().getColor(R.color.color_primary));
        }
    }

    @Override
    protected void initView() {
        webView = (ProgressWebView) getViewById(R.id.webview);
        // Settings are applied before loadUrl at the end of initView, so the first page already
        // loads with JavaScript and the zoom and viewport options.
        settingWebView();
        back = (ImageView) getViewById(R.id.back);
        close = (ImageView) getViewById(R.id.close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the back icon walks web history exactly like the
                // system back key.
                onBackPressed();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the activity at once, skipping any remaining web history.
                finish();
            }
        });
        share = (ImageView) getViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v(TAG, "on click share " + webView.getUrl());
            }
        });
        titleTV = (TextView) getViewById(R.id.title);
        Bundle bundle = getIntent().getExtras();
        // A null default means a missing key reaches the isEmpty check below and causes the
        // exception.
        String url = bundle.getString(WEBVIEW_ACTIVITY_KEY, null);
        String title = bundle.getString(WEBVIEW_ACTIVITY_TITLE, "");

        if (!TextUtils.isEmpty(title)) {
            hasTitle = true;
            titleTV.setText(title);
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("WebViewAcitivity url is error");
        }
        // The listener is attached before loadUrl so callbacks from the very first load are
        // delivered.
        webView.setOnLoadListener(onLoadListener);
        webView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // The null check covers a back press arriving before initView has assigned the web view.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 配置WebView
     */
    private void settingWebView() {
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Wide viewport plus overview mode make pages laid out for a wide screen start zoomed out
        // to fit; zoom stays pinch-only because the on-screen controls are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                // The view is hidden and its children removed before destroy; any exception during
                // teardown is swallowed so super.onDestroy still runs.
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception exception) {

        }
        super.onDestroy();
    }

    /**
     * A field initializer runs before initView, so this listener already exists when initView
     * attaches it.
     */
    private OnLoadListener onLoadListener = new OnLoadListener() {
        @Override
        public void onGetTitle(String title) {
            // Empty page titles are skipped, so the header keeps its previous text.
            if (!TextUtils.isEmpty(title) && !hasTitle) {
                titleTV.setText(title);
            }
        }

        @Override
        public void onStartSecondPage() {
            // The first time another page starts, close is shown so the user can leave without
            // stepping back page by page.
            if (close.getVisibility() != View.VISIBLE) {
                close.setVisibility(View.VISIBLE);
            }
        }
    };


}
