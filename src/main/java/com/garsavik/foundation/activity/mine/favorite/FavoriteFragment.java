/*
 * Builds the favorites tab screen: it sets the title, creates a song favorites list and a cartoon
 * favorites list with their own toolbars hidden, and passes both to setUpFragments.
 */
package com.garsavik.foundation.activity.mine.favorite;

import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.BaseTabFragment;
import com.garsavik.foundation.activity.mine.favorite.cartoon.CartoonFavoriteFragment;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseTabFragment {
    /**
     * Order matters: the entries here are paired by index with the tab names built below.
     */
    protected List<BaseRecyclerFragment> fragments = new ArrayList();

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("我的收藏");
        SongFavoriteFragment songFavoriteFragment = new SongFavoriteFragment();
        songFavoriteFragment.hideToolBar();
        CartoonFavoriteFragment cartoonFavoriteFragment = new CartoonFavoriteFragment();
        cartoonFavoriteFragment.hideToolBar();
        fragments.add(songFavoriteFragment);
        fragments.add(cartoonFavoriteFragment);

        // 儿歌 labels the song list and 益智 the cartoon list, so reordering one list means reordering
        // the other.
        List<String> tabNames = new ArrayList<>();
        tabNames.add("儿歌");
        tabNames.add("益智");
        setUpFragments(fragments, tabNames);
    }
}
