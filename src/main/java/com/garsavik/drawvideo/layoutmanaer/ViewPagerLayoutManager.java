/*
 * Adds page snapping and page callbacks to a LinearLayoutManager. It attaches a PagerSnapHelper
 * when the RecyclerView has no fling listener yet and records the delta of the latest scroll.
 * After each completed layout, or when scrolling goes idle, it asks the snap helper which page it
 * would settle on. mSelectedPosition holds the last reported page, so the same page is not
 * reported twice in a row. A child-detach listener, registered while attached, reports pages
 * leaving the window.
 */
package com.garsavik.drawvideo.layoutmanaer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavik.drawvideo.listenter.OnViewPagerListener;

/**
 * A LinearLayoutManager that snaps one page at a time. The page left on screen when a scroll or a
 * layout ends is reported selected; a page leaving the window is reported released.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private int mDrift;//last scroll distance, positive towards the next page

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // PagerSnapHelper.attachToRecyclerView throws when a fling listener is already set, so an
        // existing one is left in place.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing here pairs with the add on attach, so reattaching never registers the listener
        // twice.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        selectSnapPage();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectSnapPage();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps only the latest delta; the detach callback reads it as the current direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private void selectSnapPage() {
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Returning early stops repeat callbacks when several layout passes or idle states end on
        // the same page.
        if (position == mSelectedPosition) {
            return;
        }
        // Starting from NO_POSITION (-1), the first page always counts as next; moving from 3 to 2
        // gives isNext false.
        boolean isNext = position > mSelectedPosition;
        mSelectedPosition = position;
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onPageSelected(isNext, snapView, position);
        }
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int position = getPosition(view);
            if (position == mSelectedPosition) {
                // Clearing the selection lets the page be reported again when it comes back, even
                // at the same position.
                mSelectedPosition = RecyclerView.NO_POSITION;
            }
            if (mOnViewPagerListener != null && position != RecyclerView.NO_POSITION) {
                // Zero or positive drift counts as moving toward the next page. Views whose
                // adapter position is unknown are not reported.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, view, position);
            }
        }
    };
}
