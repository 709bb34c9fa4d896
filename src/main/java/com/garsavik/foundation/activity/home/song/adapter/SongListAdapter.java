package com.garsavik.foundation.activity.home.song.adapter;

import android.app.Activity;

import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;

import java.util.List;

/**
 * Phone home list: the same rows and taps as its pad twin, SongPadListAdapter.
 */
public class SongListAdapter extends SongPadListAdapter {

    public SongListAdapter(Activity activity, List<VideoCateItemDataBean> itemDataBeans, BUnionInteractionListener bUnionInteractionListener) {
        super(activity, itemDataBeans, bUnionInteractionListener);
    }
}
