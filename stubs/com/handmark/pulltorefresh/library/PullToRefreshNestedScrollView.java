/*
 * Stands in for the PullToRefreshNestedScrollView that the app names in the PullToRefresh package
 * (com.handmark.pulltorefresh.library): a PullToRefreshBase around a support NestedScrollView that
 * holds the children declared in the layout.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {

    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView scrollView = new NestedScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }
}
