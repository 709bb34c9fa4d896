/*
 * Stands in for overscroll-decor's OverScrollDecoratorHelper (me.everything.android.ui.overscroll,
 * EverythingMe): a drag past the start or end of a scroll view moves the view itself along (at a
 * third of the finger's way) and it springs back when let go.
 */
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_MS = 200;

    private OverScrollDecoratorHelper() {
    }

    /**
     * setUpOverScroll returns nothing in this stub, whereas the overscroll-decor library returns
     * the IOverScrollDecor it attaches to the view.
     */
    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new OverScrollTouchListener(true));
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new OverScrollTouchListener(false));
    }

    private static class OverScrollTouchListener implements View.OnTouchListener {
        private final boolean horizontal;
        private float last;
        private boolean hasLast;
        private float offset;

        OverScrollTouchListener(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last = pos;
                    hasLast = true;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    if (!hasLast) {
                        last = pos;
                        hasLast = true;
                    }
                    float delta = pos - last;
                    last = pos;
                    boolean atStart = horizontal ? !v.canScrollHorizontally(-1) : !v.canScrollVertically(-1);
                    boolean atEnd = horizontal ? !v.canScrollHorizontally(1) : !v.canScrollVertically(1);
                    boolean over = (offset > 0) || (offset < 0)
                            || (delta > 0 && atStart) || (delta < 0 && atEnd);
                    if (!over) {
                        return false;
                    }
                    // Here a 30 px finger move always shifts the view 10 px, in both directions;
                    // the library divides by 3 only when pulling further out and by 1 when moving
                    // back toward rest.
                    float next = offset + delta / DRAG_RATIO;
                    // The view never crosses back over its resting place in one move.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        next = 0;
                    }
                    offset = next;
                    if (horizontal) {
                        v.setTranslationX(offset);
                    } else {
                        v.setTranslationY(offset);
                    }
                    return offset != 0;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hasLast = false;
                    if (offset != 0) {
                        offset = 0;
                        if (horizontal) {
                            // The view springs back over a fixed 200 ms in this stub; the library
                            // first lets the view decelerate with its release velocity before
                            // bouncing back.
                            v.animate().translationX(0).setDuration(BOUNCE_BACK_MS).start();
                        } else {
                            v.animate().translationY(0).setDuration(BOUNCE_BACK_MS).start();
                        }
                        return true;
                    }
                    return false;
            }
            return false;
        }
    }
}
