/*
 * Adds a 3dp progress bar as a child along the top of the web view and drives it from load
 * progress. Its own clients report titles and the start of the second page load to the listener.
 * Setting another WebViewClient or WebChromeClient replaces these and ends that reporting.
 */
package com.garsavik.foundation.widget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge; tells its {@link OnLoadListener} the page
 * titles and when a second page starts.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private OnLoadListener onLoadListener;
    /**
     * Counts every onPageStarted call, redirects included, and is never reset.
     */
    private int startedPages;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Uses a range of 0..100, to match the values onProgressChanged reports.
        progressBar.setMax(100);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startedPages++;
                // Fires only when the count is exactly 2, so at most once for the lifetime of the
                // view.
                if (startedPages == 2 && onLoadListener != null) {
                    onLoadListener.onStartSecondPage();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and comes back when the next load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The listener may be null; titles that arrive before it is set are not stored.
                if (onLoadListener != null) {
                    onLoadListener.onGetTitle(title);
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }
}
