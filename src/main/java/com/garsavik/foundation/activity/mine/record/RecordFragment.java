/*
 * Builds the play-history screen as two tabs, song history first and cartoon history second. It
 * tracks which tab is visible so the shared clear button acts on that tab's fragment. The fragment
 * list and tab-name list must stay in the same order, because onPageSelected indexes the fragment
 * list by page position.
 */
package com.garsavik.foundation.activity.mine.record;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.BaseTabFragment;
import com.garsavik.foundation.activity.mine.record.cartoon.CartoonRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseTabFragment {

    protected BaseRecyclerFragment currentFragment;
    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("播放记录");
        rightTv.setText("清空");
        rightTv.setVisibility(View.VISIBLE);

        SongRecordFragment song = new SongRecordFragment();
        // Each child hides its own toolbar, so only this fragment's title and clear button are
        // shown.
        song.hideToolBar();

        CartoonRecordFragment cartoon = new CartoonRecordFragment();
        cartoon.hideToolBar();

        final List fragments = new ArrayList<>();
        fragments.add(song);
        fragments.add(cartoon);

        // The song tab is page 0, so it is current before any page change fires.
        currentFragment = song;

        List<String> tabName = new ArrayList<>();
        tabName.add("儿歌");
        tabName.add("益智");

        setUpFragments(fragments, tabName);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the same list given to setUpFragments, so position 1 selects the cartoon
                // fragment. The cast expects every entry to be a BaseRecyclerFragment.
                currentFragment = (BaseRecyclerFragment) fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes to whichever tab is visible; each tab decides how to clear its own
                // records.
                if (currentFragment != null) currentFragment.onClickRightTv();
            }
        });
    }
}
