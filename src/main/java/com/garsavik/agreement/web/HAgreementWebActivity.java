/*
 * Loads a web page whose URL and optional title arrive in the intent extras WEB_URL and TITLE.
 * onCreate sets a white status bar with dark text, inflates the layout and calls initView,
 * settingWebView and settingData in that order; later steps rely on the fields filled by earlier
 * ones. Page callbacks drive one of three visible states: loading with the progress bar, the page
 * itself, or the error text, which also acts as a retry button. Links never navigate in place:
 * http links reopen this activity and other schemes go to ACTION_VIEW. onDestroy clears and
 * destroys the WebView.
 */
package com.garsavik.agreement.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavik.agreement.R;
import com.garsavik.agreement.utils.StatusBarDarkUtils;

import java.lang.ref.WeakReference;

public class HAgreementWebActivity extends Activity {
    /**
     * Assigned in initView and cleared in removeWebView after the WebView is destroyed; the
     * webView field keeps the referent reachable meanwhile.
     */
    private WeakReference<WebView> weakReferenceWebView;
    private WebView webView;
    private FrameLayout layoutRoot;
    private ProgressBar progressBar;
    private TextView titleTv;
    private TextView errorTv;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkUtils.setColorBar(this, Color.WHITE, Color.WHITE);
        StatusBarDarkUtils.setStatusBarFontDark(this, true);
        setContentView(R.layout.activity_agreement_web_layout);
        initView();
        settingWebView();
        settingData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        // Creating the WebView in code and adding it to layout_root lets removeWebView detach it
        // from that parent later.
        weakReferenceWebView = new WeakReference<>(new WebView(this));
        webView = weakReferenceWebView.get();
        layoutRoot.addView(webView);
        // The params are the FrameLayout defaults set by addView; the 48dp top margin becomes
        // pixels via density plus 0.5 then truncation, e.g. density 2.0 gives (int) 96.5 = 96.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.topMargin = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        webView.setLayoutParams(layoutParams);
        progressBar = findViewById(R.id.agreement_progress_bar);
        titleTv = findViewById(R.id.agreement_title_tv);
        errorTv = findViewById(R.id.agreement_error_tips_tv);
        // Shown from the start; hidden when progress hits 100 or on a load error.
        progressBar.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets the error view on each new page start, so a successful retry brings the
                // page back.
                webView.setVisibility(View.VISIBLE);
                errorTv.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The field is qualified because the parameter has the same name; the WebView
                // turns INVISIBLE, keeping its space, while errorTv shows.
                HAgreementWebActivity.this.webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                errorTv.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                } else if (url.startsWith("http")) {
                    Intent intent = new Intent(HAgreementWebActivity.this, HAgreementWebActivity.class);
                    intent.putExtra("WEB_URL", url);
                    startActivity(intent);
                    return true;
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Only fills an empty title, so an intent TITLE takes priority and the first
                // non-empty page title stays for later pages.
                if (TextUtils.isEmpty(titleTv.getText())) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress arrives as 0 to 100; at 100 the bar is hidden.
                if (i >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reused by onBackClick to retry, reloading the same intent URL with a new timestamp.
     */
    private void settingData() {
        Intent intent = getIntent();
        if (intent != null) {
            setTitle(intent.getStringExtra("TITLE"));
            String web_url = intent.getStringExtra("WEB_URL");
            if (!TextUtils.isEmpty(web_url)) {
                // A URL with a query gets &blh_ts=<millis> appended, one without gets
                // ?blh_ts=<millis>, e.g. doc?x=2 becomes doc?x=2&blh_ts=<millis>.
                if (web_url.contains("?")) {
                    web_url += "&blh_ts=" + System.currentTimeMillis();
                } else {
                    web_url += "?blh_ts=" + System.currentTimeMillis();
                }
                webView.loadUrl(web_url);
                return;
            }
        }
        // Runs when there is no intent or no non-empty WEB_URL: shows a long toast and closes via
        // onBackPressed.
        Toast.makeText(this, "获取数据错误", Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    /**
     * This private overload is picked for String arguments over Activity.setTitle(CharSequence);
     * empty or null titles leave titleTv unchanged.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    public void onBackClick(View v) {
        // The error text triggers a reload; every other view goes back.
        if (v.getId() == R.id.agreement_error_tips_tv) {
            settingData();
        } else {
            onBackPressed();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onDestroy() {
        // Teardown comes first so the WebView is destroyed before the activity finishes its own
        // onDestroy.
        removeWebView();
        super.onDestroy();
    }

    private void removeWebView() {
        try {
            if (webView != null) {
                if (layoutRoot != null) {
                    // Removed from the layout before being stopped and destroyed; exceptions from
                    // any step are caught so super.onDestroy still runs.
                    layoutRoot.removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearView();
                webView.removeAllViews();
                webView.clearHistory();
                // Passing true clears disk cache files as well as memory.
                webView.clearCache(true);
                webView.clearSslPreferences();
                webView.clearFormData();
                webView.clearMatches();
                webView.destroy();
                if (weakReferenceWebView != null) {
                    weakReferenceWebView.clear();
                }
            }
        } catch (Exception e) {
        }
    }
}
