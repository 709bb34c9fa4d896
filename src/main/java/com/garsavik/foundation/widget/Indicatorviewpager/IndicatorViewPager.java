/*
 * Builds a ViewPager inside its own frame and lays a CircleIndicator over the bottom centre.
 * setAdapter hands the adapter to the pager first and then attaches the indicator, so the dots
 * match the adapter's page count at that time. The pager is exposed so callers can add listeners
 * or change pages.
 */
package com.garsavik.foundation.widget.Indicatorviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavik.beilehu.android.R;

/**
 * Banner pager: a {@link ViewPager} (inside its own frame) with a {@link CircleIndicator}
 * (id circleindicator) along the bottom.
 */
public class IndicatorViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final CircleIndicator circleIndicator;

    public IndicatorViewPager(Context context) {
        this(context, null);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout pagerFrame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        // ViewPager needs an id to save and restore its state; the ids also let layouts and code
        // find both children.
        viewPager.setId(R.id.indicator_view_pager);
        pagerFrame.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(pagerFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        circleIndicator = new CircleIndicator(context);
        circleIndicator.setId(R.id.circleindicator);
        // Added after the pager frame, so the FrameLayout draws the dots on top of the pages.
        addView(circleIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        // The one-argument form shows the dots.
        setAdapter(adapter, true);
    }

    /**
     * @param showIndicator whether the dots show under the pages
     */
    public void setAdapter(PagerAdapter adapter, boolean showIndicator) {
        // Must run before setViewPager, which reads the adapter to count its dots.
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);
        // Hidden dots still follow the pages, so they are correct if shown later.
        circleIndicator.setVisibility(showIndicator ? VISIBLE : GONE);
    }
}
