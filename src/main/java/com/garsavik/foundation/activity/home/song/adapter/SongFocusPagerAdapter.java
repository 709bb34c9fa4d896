package com.garsavik.foundation.activity.home.song.adapter;

import android.app.Activity;

import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.http.bean.video.VideoItemDataBean;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;

import java.util.List;

/**
 * Phone home focus banner: the pages of its pad twin, SongPadFocusPagerAdapter, opening the phone
 * category list.
 */
public class SongFocusPagerAdapter extends SongPadFocusPagerAdapter {

    public SongFocusPagerAdapter(Activity activity, List<VideoItemDataBean> itemDataBeans, BUnionInteractionListener bUnionInteractionListener) {
        super(activity, itemDataBeans, bUnionInteractionListener);
    }

    @Override
    protected Class<? extends Activity> getCategoryListClass() {
        return CategoryListActivity.class;
    }
}
