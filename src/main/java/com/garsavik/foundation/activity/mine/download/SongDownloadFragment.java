/*
 * Lists every locally cached episode and lets the user play, delete, pause or resume each one.
 * startLoadData reads all caches from CacheManager into a synthetic category, builds a fresh
 * adapter and shows either the rows or the empty view. onStart repeats that load when the fragment
 * comes back after onStop. Each row registers itself in an episodeId-to-holder map and uses one
 * shared download callback per episode, so progress reaches the holder that shows that episode
 * now, if any.
 */
package com.garsavik.foundation.activity.mine.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.CacheManager;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存列表
 */

public class SongDownloadFragment extends BaseRecyclerFragment {
    /**
     * Built by startLoadData. Its episodeItems list matches the adapter's rows and is passed whole
     * to MovieActivity, so a delete has to remove the episode from both.
     */
    private CRCategoryObject mCateObject;
    /**
     * Set in onStop and cleared in onStart after the reload, so onStart reloads only when it
     * follows a stop.
     */
    private boolean stop = false;
    /**
     * Replaced by a new instance on every load, which also starts new, empty callback and holder
     * maps.
     */
    private SongDownloadAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("缓存管理");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onClickRightTv(){
    }

    @Override
    public void onStop() {
        super.onStop();
        stop = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stop) {
            startLoadData();
            stop = false;
        }
    }


    /**
     * Adapter over the cached episodes. Rows find each other by episodeId, so download callbacks
     * do not depend on any one recycled view.
     */
    class SongDownloadAdapter extends RecyclerArrayAdapter<CREpisodeObject> {
        /**
         * One callback per episodeId, reused on every rebind so a row never adds a second
         * callback. A callback updates the views of the holder currently bound to its episodeId. A
         * reload builds a new adapter, which starts with an empty map.
         */
        private HashMap<String, RequestCallBack<File>> mDownloadingCallbackMap = new HashMap<String, RequestCallBack<File>>();
        /**
         * Maps each episodeId to the holder that bound it last. Callbacks look the holder up here
         * instead of capturing one, because a recycled holder may by then show another episode.
         */
        private HashMap<String, SongPlayRecordViewHolder> mBoundHolderMap = new HashMap<String, SongPlayRecordViewHolder>();

        public SongDownloadAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            SongPlayRecordViewHolder holder = new SongPlayRecordViewHolder(parent, R.layout.record_download_item_layout);
            return holder;
        }

        /**
         * Row for one episode. mBoundEpisodeId records which map entry this holder owns, so a
         * rebind can release it.
         */
        class SongPlayRecordViewHolder extends BaseViewHolder<CREpisodeObject> {
            public TextView titleView = (TextView) $(R.id.titleView);
            public TextView dateView = (TextView) $(R.id.dateView);
            public ImageView imageView = (ImageView) $(com.garsavik.ad.R.id.imageView);
            public ImageView deleteButton = (ImageView) $(R.id.deleteButton);
            public ImageView downloadButton = (ImageView) $(R.id.downloadButton);
            private String mBoundEpisodeId;

            public SongPlayRecordViewHolder(ViewGroup parent, int res) {
                super(parent, res);
            }

            /**
             * Maps cache state to the download button. NoCache gives an enabled resume button,
             * Downloading gives an enabled pause button, and any other state hides and disables
             * it. INVISIBLE keeps the button's space, so the row layout does not shift.
             */
            public void updateCacheUIState(CREpisodeObject.State state){
                if(state == CREpisodeObject.State.NoCache){
                    downloadButton.setEnabled(true);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setBackgroundResource(R.drawable.download_recover_active_btn);
                }else if(state == CREpisodeObject.State.Downloading){
                    downloadButton.setEnabled(true);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setBackgroundResource(R.drawable.download_pause_active_btn);
                }else {
                    downloadButton.setVisibility(View.INVISIBLE);
                    downloadButton.setEnabled(false);
                }
            }

            @Override
            public void setData(final CREpisodeObject epObject) {
                // Release the old entry only if it still points at this holder. Another holder may
                // already have bound that episode, and removing the entry would cut it off from
                // progress updates.
                if (mBoundEpisodeId != null && mBoundHolderMap.get(mBoundEpisodeId) == this) {
                    mBoundHolderMap.remove(mBoundEpisodeId);
                }
                mBoundEpisodeId = epObject.episodeId;
                // Claim the new episode, replacing whichever holder bound it before.
                mBoundHolderMap.put(mBoundEpisodeId, this);
                try {
                    if(Constant.DEVICE_IS_PAD){
                        // On pads, even and odd positions get mirrored margins: 5dp left and 10dp
                        // right, or 10dp left and 5dp right. Any exception is printed and ignored,
                        // so the row is still bound.
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                        int margin_5 = CommonUtil.dp2px( getContext(),5);
                        if(getAdapterPosition()%2 ==0){
                            lp.leftMargin = margin_5;
                            lp.rightMargin = margin_5*2;
                        }else {
                            lp.rightMargin = margin_5;
                            lp.leftMargin = margin_5*2;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The button is drawn from updateCacheState, which is called again on every bind.
                updateCacheUIState(epObject.updateCacheState());
                GlideImageUtils.loadRoundImage(activity, imageView, epObject.episodeThumbURL, 4);
                // Download date shown as yyyy-MM-dd in the default time zone. Progress text
                // overwrites it, and a successful download puts this same string back.
                final String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(epObject.episodeDownloadDate));
                dateView.setText(dateString);

                // Only an episode that is downloading now gets an observer. Its callback is made
                // on the first such bind and stored, and each later bind passes that same instance
                // to observeDownload.
                if(CacheManager.sharedManager().isDownloading(epObject.episodeId)){
                    RequestCallBack<File> callBack = mDownloadingCallbackMap.get(epObject.episodeId);
                    if (callBack == null) {
                        callBack = new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                if (h == null) return;
                                h.downloadButton.setVisibility(View.INVISIBLE);
                                h.downloadButton.setEnabled(false);
                                h.dateView.setText(dateString);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                if (h == null) return;
                                // The float cast avoids integer division. For example, current 512
                                // of total 2048 gives 0.25 × 100, shown as "25.0%".
                                h.dateView.setText(String.format("%.1f%%", (float) current / total * 100.0));
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                if (h == null) return;
                                // A failed observed download always falls back to the enabled
                                // resume button, without rereading the cache state.
                                h.downloadButton.setVisibility(View.VISIBLE);
                                h.downloadButton.setBackgroundResource(R.drawable.download_recover_active_btn);
                                h.downloadButton.setEnabled(true);
                            }
                        };
                        // Limits onLoading calls to about one every 200 ms, so the progress text
                        // is not redrawn for every chunk.
                        callBack.setRate(200);
                        mDownloadingCallbackMap.put(epObject.episodeId, callBack);
                    }
                    CacheManager.sharedManager().observeDownload(epObject.episodeId, callBack);
                }

                titleView.setText(epObject.episodeName);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConfirmDialog(v.getContext(), "删除本地视频？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                try {
                                    // A running download is stopped before its cache is removed.
                                    if (epObject.updateCacheState() == CREpisodeObject.State.Downloading) {
                                        CacheManager.sharedManager().stopDownloadEpisode(epObject);
                                    }
                                    CacheManager.sharedManager().removeCache(epObject);
                                    // Removes the episode from both the adapter and the category
                                    // list, so the list passed to MovieActivity stays in step with
                                    // the rows. When the adapter is left empty, the empty view is
                                    // shown.
                                    SongDownloadAdapter.this.remove(epObject);
                                    mCateObject.episodeItems.remove(epObject);
                                    List<CREpisodeObject> episodeObjectList = SongDownloadAdapter.this.getAllData();
                                    if (episodeObjectList == null || episodeObjectList.size() < 1) {
                                        recyclerView.showEmpty();
                                    }
                                } catch (NullPointerException e){
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts on the current state. Downloading pauses and redraws from the new
                        // state. NoCache starts the download and shows the pause button right
                        // away. Any other state just hides the button.
                        CREpisodeObject.State state = epObject.updateCacheState();
                        if (state == CREpisodeObject.State.Downloading) {
                            CacheManager.sharedManager().stopDownloadEpisode(epObject);
                            updateCacheUIState(epObject.updateCacheState());
                        } else if (state == CREpisodeObject.State.NoCache) {
                            Logger.v("CacheList", "NoCache " + epObject.episodeName);
                            // If a bind already stored a callback for this episode, that one is
                            // reused, so its onSuccess and onFailure run instead of the ones
                            // defined here.
                            RequestCallBack<File> callBack = mDownloadingCallbackMap.get(epObject.episodeId);
                            if (callBack == null) {
                                callBack = new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                        if (h == null) return;
                                        // Unlike the observer made in setData, success and failure
                                        // here redraw the button from the recomputed cache state.
                                        h.updateCacheUIState(epObject.updateCacheState());
                                        h.dateView.setText(dateString);
                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {
                                        SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                        if (h == null) return;
                                        h.dateView.setText(String.format("%.1f%%", (float) current / total * 100.0));
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        SongPlayRecordViewHolder h = mBoundHolderMap.get(epObject.episodeId);
                                        if (h == null) return;
                                        h.updateCacheUIState(epObject.updateCacheState());
                                    }
                                };
                                callBack.setRate(200);
                                mDownloadingCallbackMap.put(epObject.episodeId, callBack);
                            }
                            CacheManager.sharedManager().downloadEpisode(epObject, callBack);
                            // Set before any callback arrives, so the row shows the pause button
                            // as soon as the download starts.
                            updateCacheUIState(CREpisodeObject.State.Downloading);
                        } else {
                            updateCacheUIState(CREpisodeObject.State.Cached);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MobclickAgent.onEvent(activity, "GotoMovie", "Download");
                            Intent intent = new Intent(activity, MovieActivity.class);
                            Bundle bundle = new Bundle();
                            // Sends the whole category with this row's adapter position as index.
                            // The position matches the category list only while deletes keep the
                            // two lists in step.
                            bundle.putSerializable("Cate", mCateObject);
                            bundle.putInt("index", getAdapterPosition());
                            bundle.putInt("source", 3);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        }
    }

    @Override
    protected void startLoadData() {
        // A synthetic category with id -1 wraps the cache list for this screen and for
        // MovieActivity.
        mCateObject = new CRCategoryObject();
        mCateObject.categoryId = "-1";
        mCateObject.categoryName = "本地下载";
        mCateObject.episodeItems = CacheManager.sharedManager().allCaches(true);
        // A new adapter on every load starts with empty callback and holder maps.
        adapter = new SongDownloadAdapter(activity);
        setAdapter(adapter);
        // A null or empty cache list shows the empty view instead of rows.
        if (mCateObject.episodeItems != null && mCateObject.episodeItems.size() >= 1) {
            adapter.addAll(mCateObject.episodeItems);
        } else {
            recyclerView.showEmpty();
        }
    }
}
