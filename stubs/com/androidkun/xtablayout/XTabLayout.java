/*
 * Stands in for XTabLayout (com.androidkun.xtablayout, androidkun): the support design library's
 * TabLayout, whose setupWithViewPager makes a tab for each page title of the ViewPager's adapter
 * and keeps tabs and pages in step.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
