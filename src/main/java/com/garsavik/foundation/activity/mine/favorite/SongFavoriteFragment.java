/*
 * Lists the user's favorited episodes, each row with thumbnail, title, favorite date and an
 * unfavorite button. startLoadData fills a new adapter from CREpisodeObject.getFavorites, and the
 * stop flag reloads it on each start that follows a stop. On pads the row margins alternate by
 * position. Tapping a row builds a category whose episode list is the whole favorites list and
 * opens MovieActivity at that row. Confirming an unfavorite drops the row and shows the empty view
 * once none remain.
 */
package com.garsavik.foundation.activity.mine.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SongFavoriteFragment extends BaseRecyclerFragment {
    protected SongFavoriteAdapter songFavoriteAdapter;
    /**
     * Set in onStop and cleared after the reload in onStart, so only restarts after a stop reload
     * the list.
     */
    private boolean stop = false;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A span count of 1 makes the grid a single column.
        return new GridLayoutManager(this.activity, 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stop = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.stop) {
            startLoadData();
            this.stop = false;
        }
    }

    @Override
    protected void startLoadData() {
        // The title is reset on every load.
        this.titleTv.setText("我的收藏");
        // A fresh adapter per load means a reload replaces the rows rather than adding to them.
        this.songFavoriteAdapter = new SongFavoriteAdapter(this.activity);
        this.recyclerView.setAdapter(this.songFavoriteAdapter);
        List<CREpisodeObject> favorites = CREpisodeObject.getFavorites();
        songFavoriteAdapter.addAll(favorites);
        // A null or empty favorites list both show the empty view.
        if (favorites == null || favorites.isEmpty()) {
            recyclerView.showEmpty();
        }
    }

    @Override
    public void onClickRightTv() {
    }

    class SongFavoriteAdapter extends RecyclerArrayAdapter<CREpisodeObject> {

        public SongFavoriteAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongFavoriteViewHolder(parent, R.layout.record_download_item_layout);
        }

        class SongFavoriteViewHolder extends BaseViewHolder<CREpisodeObject> {
            public TextView titleView;
            public TextView dateView;
            public ImageView imageView;
            public ImageView deleteButton;
            public ImageView downloadButton;

            public SongFavoriteViewHolder(ViewGroup parent, int res) {
                super(parent, res);

                titleView = (TextView) $(R.id.titleView);
                dateView = (TextView) $(R.id.dateView);
                imageView = (ImageView) $(com.garsavik.ad.R.id.imageView);
                deleteButton = (ImageView) $(R.id.deleteButton);
                downloadButton = (ImageView) $(R.id.downloadButton);

                // Hidden once when the holder is created; setData never shows it again.
                downloadButton.setVisibility(View.GONE);
            }

            @Override
            public void setData(final CREpisodeObject epObject) {
                try {
                    // On pads, even positions get 5dp left and 10dp right, and odd positions get
                    // 10dp left and 5dp right, so position 0 reads 5/10 and position 1 reads 10/5.
                    // Any exception while adjusting is only printed, and binding goes on.
                    if (Constant.DEVICE_IS_PAD) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                        int margin = CommonUtil.dp2px(getContext(), 5);
                        if (getAdapterPosition() % 2 == 0) {//左边
                            params.leftMargin = margin;
                            params.rightMargin = margin * 2;
                        } else {//右边
                            params.rightMargin = margin;
                            params.leftMargin = margin * 2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlideImageUtils.loadRoundImage(activity, imageView, epObject.episodeThumbURL, 4);
                // A positive episodeFavoriteDate is read as epoch milliseconds and shown as a
                // yyyy-MM-dd date; zero or negative shows 已收藏 instead.
                if (epObject.episodeFavoriteDate > 0) {
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = fmt.format(new Date(epObject.episodeFavoriteDate));
                    dateView.setText(dateStr);
                } else {
                    dateView.setText("已收藏");
                }
                titleView.setText(epObject.episodeName);
                // The button's background is picked from the episode's current favorite state on
                // each bind.
                deleteButton.setBackgroundResource(epObject.isFavorited() ? R.drawable.player_fav_unable : R.drawable.player_fav);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConfirmDialog(v.getContext(), "删除取消收藏？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Only a NullPointerException is caught here; after it the dialog
                                // is still dismissed.
                                try {
                                    epObject.removeFromFavorite();
                                    SongFavoriteAdapter.this.remove(epObject);
                                    List<CREpisodeObject> datas = SongFavoriteAdapter.this.getAllData();
                                    if (datas == null || datas.size() < 1) {
                                        recyclerView.showEmpty();
                                    }
                                } catch (NullPointerException e) {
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
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Context context = SongFavoriteViewHolder.this.getContext();
                        MobclickAgent.onEvent(context, "GotoMovie", "Fav");

                        // The category is built on the fly from the episode's channel and category
                        // ids rather than loaded.
                        CRCategoryObject cateObject = new CRCategoryObject();
                        cateObject.gameType = epObject.episodeChannelId;
                        cateObject.categoryId = epObject.cateId;
                        // The cast needs getAllData to return an ArrayList; the player receives
                        // the whole favorites list as its episodes.
                        cateObject.episodeItems = (ArrayList) SongFavoriteAdapter.this.getAllData();

                        Intent intent = new Intent(context, MovieActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Cate", cateObject);
                        // The adapter position indexes that same favorites list, so the player
                        // starts on the tapped episode.
                        bundle.putInt("index", SongFavoriteViewHolder.this.getAdapterPosition());
                        bundle.putInt("source", 4);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        }
    }
}
