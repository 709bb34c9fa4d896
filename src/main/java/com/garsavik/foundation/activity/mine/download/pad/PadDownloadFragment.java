/*
 * Reuses the song download list on pads, laying it out as a two-column grid, hiding leftIma when
 * hosted by PadMineActivity, and reloading the data each time the fragment is shown again after
 * being hidden.
 */
package com.garsavik.foundation.activity.mine.download.pad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavik.foundation.activity.mine.PadMineActivity;
import com.garsavik.foundation.activity.mine.download.SongDownloadFragment;

public class PadDownloadFragment extends SongDownloadFragment {
    @Override
    protected void initView() {
        super.initView();
        if (this.activity instanceof PadMineActivity) {
            this.leftIma.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this.activity, 2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Any exception from the reload is swallowed, with no toast or log.
            try {
                startLoadData();
            } catch (Exception e) {
            }
        }
    }
}
