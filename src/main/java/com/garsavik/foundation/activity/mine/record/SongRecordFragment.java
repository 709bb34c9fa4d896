/*
 * Lists stored play history and lets the user clear it after confirming. Each row toggles its
 * episode's favorite state, and a tap opens the player on that entry. The stop flag reloads the
 * list when the fragment starts again, so entries added while it was stopped appear. startLoadData
 * builds a new adapter each time, and onClickRightTv reads that adapter, so clearing does nothing
 * until a load has run.
 */
package com.garsavik.foundation.activity.mine.record;

import android.app.Activity;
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
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.CRHistoryObject;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SongRecordFragment extends BaseRecyclerFragment {

    /**
     * True between onStop and the next onStart, so a restart reloads the history but the very
     * first onStart does not.
     */
    private boolean stop = false;

    @Override
    public void onStop() {
        super.onStop();
        stop = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the flag after reloading, so later starts reload only after another stop.
        if (stop) {
            startLoadData();
            stop = false;
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected void startLoadData() {
        // Title and clear button are set again on every load. The button calls onClickRightTv, the
        // same method RecordFragment calls on the visible tab.
        titleTv.setText("播放记录");
        rightTv.setText("清空");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightTv();
            }
        });

        // A new adapter replaces the old one on each load, so reloading after a stop does not
        // duplicate rows.
        songRecordAdapter = new SongRecordAdapter(activity);
        recyclerView.setAdapter(songRecordAdapter);

        List<CRHistoryObject> historys = CRHistoryObject.getHistory();
        songRecordAdapter.addAll(historys);
        // A null or empty history shows the empty view instead of rows.
        if (historys == null || historys.isEmpty()) {
            recyclerView.showEmpty();
        }
    }

    private SongRecordAdapter songRecordAdapter;

    private ConfirmDialog confirmDialog;

    @Override
    public void onClickRightTv() {
        // Before the first load there is no adapter and so nothing to clear.
        if (null == songRecordAdapter) return;
        List<CRHistoryObject> mPlayHistoryList = songRecordAdapter.getAllData();
        // With no rows the toast says the history is already cleared, and no dialog opens.
        if (mPlayHistoryList == null || mPlayHistoryList.size() < 1) {
            ToastUtils.makeTextShort(activity, "播放记录已清空");
            return;
        }

        // Closes a dialog left open by an earlier tap, so only one confirm dialog is showing at a
        // time.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new ConfirmDialog(activity, "确定清空播放记录", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                try {
                    // Clears the stored history first, then the adapter rows, then shows the empty
                    // view. An exception skips the remaining steps, but the dialog is still
                    // dismissed.
                    CRHistoryObject.clearAll();
                    songRecordAdapter.clear();
                    recyclerView.showEmpty();
                } catch (Exception e) {
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Each row shows an entry's thumbnail, name, play count and favorite toggle, and holds the
     * context used for image loading.
     */
    class SongRecordAdapter extends RecyclerArrayAdapter<CRHistoryObject> {

        private Context context;

        public SongRecordAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongPlayRecordViewHolder(parent, R.layout.record_play_item_layout);
        }

        class SongPlayRecordViewHolder extends BaseViewHolder<CRHistoryObject> {
            ImageView imageView = $(com.garsavik.ad.R.id.imageView);
            TextView name = $(R.id.history_name);
            TextView times = $(R.id.history_times);
            ImageView historyFav = $(R.id.history_fav);

            public SongPlayRecordViewHolder(ViewGroup parent, int res) {
                super(parent, res);
            }

            @Override
            public void setData(final CRHistoryObject data) {
                try {
                    // On tablets, row margins alternate by position parity. With a margin of 5dp,
                    // even positions get 5dp on the left and 10dp on the right; odd positions get
                    // 10dp on the left and 5dp on the right.
                    if (Constant.DEVICE_IS_PAD) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                        int margin = CommonUtil.dp2px(getContext(), 5);
                        if (getAdapterPosition() % 2 == 0) {
                            params.leftMargin = margin;
                            params.rightMargin = margin * 2;
                        } else {
                            params.rightMargin = margin;
                            params.leftMargin = margin * 2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlideImageUtils.loadRoundImage(context, imageView, data.episodeObject.episodeThumbURL, 4);
                name.setText(data.episodeObject.episodeName);
                times.setText("已播放： " + data.times);
                // A favorited episode shows player_fav_unable and any other shows player_fav. The
                // click handler below keeps the same mapping after toggling.
                historyFav.setBackgroundResource(data.episodeObject.isFavorited() ? R.drawable.player_fav_unable : R.drawable.player_fav);
                historyFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read again at click time, so repeated taps alternate
                        // between adding and removing.
                        if (data.episodeObject.isFavorited()) {
                            data.episodeObject.removeFromFavorite();
                            historyFav.setBackgroundResource(R.drawable.player_fav);
                        } else {
                            data.episodeObject.addToFavorite();
                            historyFav.setBackgroundResource(R.drawable.player_fav_unable);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), "GotoMovie", "History"); // 历史记录点击量

                        // Builds a category from every episode now in the adapter, in list order,
                        // so the player gets the whole history with index pointing at the tapped
                        // entry.
                        CRCategoryObject category = new CRCategoryObject();
                        category.gameType = data.episodeObject.episodeChannelId;
                        category.categoryId = data.episodeObject.cateId;
                        ArrayList<CREpisodeObject> temporaryList = new ArrayList<>();
                        for (int i = 0; i < getAllData().size(); i++) {
                            temporaryList.add(getAllData().get(i).episodeObject);
                        }
                        category.episodeItems = temporaryList;

                        Intent intent = new Intent(SongPlayRecordViewHolder.this.getContext(), MovieActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Cate", category);
                        // getDataPosition is this row's index in the data list, which matches its
                        // place in temporaryList.
                        bundle.putInt("index", getDataPosition());
                        bundle.putInt("source", 5);
                        intent.putExtras(bundle);
                        SongPlayRecordViewHolder.this.getContext().startActivity(intent);
                        ((Activity) SongPlayRecordViewHolder.this.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        }
    }
}
