/*
 * Tabbed screen for downloaded content, with a song list tab and a cartoon list tab, built once in
 * initView.
 */
package com.garsavik.foundation.activity.mine.download;

import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.BaseTabFragment;
import com.garsavik.foundation.activity.mine.download.cartoon.CartoonDownloadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存列表
 */

public class DownloadFragment extends BaseTabFragment {
    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("缓存管理");
        // Each child list hides its own toolbar, and the title is set once on this tab fragment
        // instead.
        SongDownloadFragment songDownloadFragment =  new SongDownloadFragment();
        songDownloadFragment.hideToolBar();
        CartoonDownloadFragment cartoonDownloadFragment =  new CartoonDownloadFragment();
        cartoonDownloadFragment.hideToolBar();
        List<BaseRecyclerFragment> fragments = new ArrayList<BaseRecyclerFragment>();
        fragments.add(songDownloadFragment);
        fragments.add(cartoonDownloadFragment);
        // Labels are given in the same order as the fragments, so the first label goes with the
        // song list and the second with the cartoon list.
        List<String> labels = new ArrayList<String>();
        labels.add("儿歌");
        labels.add("益智");
        setUpFragments(fragments,labels);
    }
}
