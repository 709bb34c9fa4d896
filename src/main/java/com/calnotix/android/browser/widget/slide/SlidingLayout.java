/*
 * Wraps the page in a FrameLayout that can drag it vertically to reveal a background view placed
 * beneath it. onInterceptTouchEvent records where the finger went down. It claims the gesture once
 * a move passes the touch slop in a direction the mode allows and the page cannot scroll further
 * that way. onTouchEvent then moves the page by half the finger distance and animates it back to
 * zero on release or cancel. The sliding flag and downY are shared by the two handlers.
 */
package com.calnotix.android.browser.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the page and a background view behind it (the page host caption). When the page is at
 * its edge, a drag slides it away to show the background; on release it slides back.
 * Sliding modes: 0 both edges, 1 pull down from the top, 2 pull up from the bottom, 3 none.
 */
public class SlidingLayout extends FrameLayout {

    private View backgroundView;
    /**
     * Starts in mode 1, pull down only, until setSlidingMode changes it.
     */
    private int slidingMode = 1;
    private int touchSlop;
    private float downY;
    private boolean sliding;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The view sits under the page, so it shows only where the page has slid away.
     */
    public void setBackgroundView(View view) {
        if (backgroundView != null) {
            removeView(backgroundView);
        }
        backgroundView = view;
        addView(view, 0);
    }

    public void setSlidingMode(int mode) {
        slidingMode = mode;
    }

    /**
     * Searches from the top of the child stack and skips the background view; returns null when
     * the layout holds nothing else.
     */
    private View getTargetView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != backgroundView) {
                return child;
            }
        }
        return null;
    }

    /**
     * A drag down (dy > 0) is allowed in modes 0 and 1, only while the page cannot scroll up. A
     * drag up is allowed in modes 0 and 2, only while it cannot scroll down. A dy of 0 falls to
     * the second branch.
     */
    private boolean canSlide(View target, float dy) {
        if (dy > 0) {
            return (slidingMode == 0 || slidingMode == 1) && !target.canScrollVertically(-1);
        }
        return (slidingMode == 0 || slidingMode == 2) && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTargetView();
        if (target == null || slidingMode == 3) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canSlide(target, dy)) {
                    sliding = true;
                }
                break;
        }
        // Once sliding turns true it stays true until the next down or until onTouchEvent ends the
        // gesture, so the rest of the gesture is routed here.
        return sliding || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View target = getTargetView();
        if (!sliding || target == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the distance gives resistance: a 300px drag moves the page 150px. Mode 1
                // clamps the offset to 0 and above, mode 2 to 0 and below, and mode 0 allows both.
                float offset = (event.getY() - downY) / 2;
                if (slidingMode == 1) {
                    offset = Math.max(0, offset);
                } else if (slidingMode == 2) {
                    offset = Math.min(0, offset);
                }
                target.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                target.animate().translationY(0).setDuration(200).start();
                return true;
        }
        // Any other action during a slide is also consumed, so it never reaches the default
        // handling.
        return true;
    }
}
