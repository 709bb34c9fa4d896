/*
 * WebView that, when a touch goes down at the top, moves its scroll offset to 1 pixel and sets it
 * back to 0 on release, so at the start of the gesture getScrollY reads 1 rather than 0. Every
 * event then goes on to normal WebView handling.
 */
package com.calnotix.android.browser.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class LqBrowserWebView extends WebView {

    public LqBrowserWebView(Context context) {
        super(context);
    }

    public LqBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LqBrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getScrollY() <= 0) {
                    scrollTo(0, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resets only if the offset is still exactly 1; if the gesture scrolled the page
                // elsewhere, that position is kept.
                if (getScrollY() == 1) {
                    scrollTo(0, 0);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
