/*
 * Draws one dot per page of a ViewPager and marks the current page's dot. configureIndicator and
 * setViewPager both rebuild every dot through createIndicators, which then selects the pager's
 * current item. After that, page changes reach select through the listener, which resets the
 * previous dot and styles and animates the new one. lastPosition is the state shared between the
 * rebuild and each selection.
 */
package com.garsavik.foundation.widget.Indicatorviewpager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a {@link ViewPager}; the current page's dot takes the selected
 * drawable and plays the given animator.
 */
public class CircleIndicator extends LinearLayout {

    /**
     * Sizes and the margin are in pixels, because they go straight into LayoutParams; the margin
     * applies on both sides, so 8 makes a 16px gap between dots.
     */
    private int indicatorWidth = 12;
    private int indicatorHeight = 12;
    private int indicatorMargin = 8;
    /**
     * A resource value of 0 here and in the two backgrounds below means none is set, and that step
     * is skipped.
     */
    private int animatorResId;
    private int selectedBackground;
    private int unselectedBackground;
    private ViewPager viewPager;
    /**
     * -1 means no dot is selected.
     */
    private int lastPosition = -1;

    /**
     * Only page selection matters here; scrolling is ignored.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param animatorReverseId unused here: the dot that loses the selection just takes the
     *                          unselected drawable
     */
    public void configureIndicator(int width, int height, int margin, int animatorId, int animatorReverseId,
                                   int indicatorBackground, int indicatorUnselectedBackground) {
        indicatorWidth = width;
        indicatorHeight = height;
        indicatorMargin = margin;
        animatorResId = animatorId;
        selectedBackground = indicatorBackground;
        unselectedBackground = indicatorUnselectedBackground;
        // Before a pager is set, this rebuild stops early, so configuration can come first.
        createIndicators();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from a previous pager so that it no longer drives these dots.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        // pager must not be null here.
        viewPager.addOnPageChangeListener(pageChangeListener);
        createIndicators();
    }

    private void createIndicators() {
        // Reset together so that select never touches an index from the old set of dots.
        removeAllViews();
        lastPosition = -1;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // The dot count is fixed here; only another call to this method changes it.
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            if (unselectedBackground != 0) {
                // Without an unselected background, the dot is an empty view of the given size.
                dot.setBackgroundResource(unselectedBackground);
            }
            LayoutParams lp = new LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = indicatorMargin;
            lp.rightMargin = indicatorMargin;
            addView(dot, lp);
        }
        // Example: 3 pages with current item 1 gives dots 0 and 2 unselected and dot 1 selected.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Out-of-range positions are ignored, for example any position when there are no pages.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Also skips the reset when a previous selection no longer fits the child count.
        if (lastPosition >= 0 && lastPosition < getChildCount() && unselectedBackground != 0) {
            getChildAt(lastPosition).setBackgroundResource(unselectedBackground);
        }
        View current = getChildAt(position);
        if (selectedBackground != 0) {
            current.setBackgroundResource(selectedBackground);
        }
        if (animatorResId != 0) {
            // A new animator is inflated for each selection, because one animator can hold only
            // one target.
            Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorResId);
            animator.setTarget(current);
            animator.start();
        }
        lastPosition = position;
    }
}
