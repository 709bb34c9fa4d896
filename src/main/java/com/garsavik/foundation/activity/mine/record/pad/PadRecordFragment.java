/*
 * Adapts SongRecordFragment for pads: it hides the left title-bar image, lays records out in a
 * two-column grid, and reloads the data each time the fragment becomes visible again.
 */
package com.garsavik.foundation.activity.mine.record.pad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavik.foundation.activity.mine.record.SongRecordFragment;

public class PadRecordFragment extends SongRecordFragment {
    @Override protected void initView() {
        super.initView();
        leftIma.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reload errors are swallowed so that showing the fragment never fails because of
            // them.
            try {
                startLoadData();
            } catch (Exception e) {
            }
        }
    }
}
