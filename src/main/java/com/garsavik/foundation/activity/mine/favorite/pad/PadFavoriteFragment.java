/*
 * A two-column variant of SongFavoriteFragment that hides leftIma after the base view setup. It
 * reloads its data each time it is shown again after being hidden.
 */
package com.garsavik.foundation.activity.mine.favorite.pad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavik.foundation.activity.mine.favorite.SongFavoriteFragment;

public class PadFavoriteFragment extends SongFavoriteFragment {

    @Override
    protected void initView() {
        super.initView();
        leftIma.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a fragment transaction hides or shows this fragment. Load errors are
        // swallowed, so a failed reload leaves the previous content on screen.
        if (!hidden) {
            try {
                startLoadData();
            } catch (Exception e) {

            }
        }
    }

}
