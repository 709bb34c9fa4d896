/*
 * Shows the locally stored cartoon play records in a vertical list. The user can clear them all
 * after a confirmation, toggle a favorite mark on each record, or reopen a record in MovieActivity
 * at the episode last watched. startLoadData builds a fresh adapter and fills it from
 * CartoonRecordUtil each time it runs. onStop sets a flag so the next onStart reloads, which picks
 * up records that changed while the screen was stopped. onClickRightTv works on the adapter
 * created by startLoadData and returns at once before that adapter exists. Favorite state is read
 * from and written to CartoonRecordUtil on each bind and click rather than kept in the view
 * holder.
 */
package com.garsavik.foundation.activity.mine.record.cartoon;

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
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CartoonRecordFragment extends BaseRecyclerFragment {
    private ConfirmDialog confirmDialog;
    /**
     * Set in onStop and checked in onStart, so the list reloads only when returning from the
     * stopped state and not on the first onStart.
     */
    private boolean stop = false;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        stop = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start leaves the flag false, so no reload happens here; after a stop,
        // reloading and then clearing the flag makes each return reload once.
        if (stop) {
            startLoadData();
            stop=false;
        }
    }

    private CartoonRecordAdapter cartoonRecordAdapter;

    /**
     * Replaces the adapter rather than clearing it, so each call discards the previous list. The
     * empty view is shown when CartoonRecordUtil returns null or an empty list; addAll receives
     * the list before that check.
     */
    @Override protected void startLoadData() {
        cartoonRecordAdapter = new CartoonRecordAdapter(activity);
        recyclerView.setAdapter(cartoonRecordAdapter);
        List<CRCategoryObject> data = CartoonRecordUtil.getAllPlayRecord();
        cartoonRecordAdapter.addAll(data);
        if (data == null || data.size() < 1) {
            recyclerView.showEmpty();
        }
    }

    @Override
    public void onClickRightTv() {
        // Guards against a tap that arrives before startLoadData has created the adapter.
        if (cartoonRecordAdapter == null) return;
        List<CRCategoryObject> records = cartoonRecordAdapter.getAllData();
        // With nothing to clear, only a toast is shown and no dialog opens.
        if (records == null || records.size() < 1) {
            ToastUtils.makeTextShort(activity, "播放记录已清空");
            return;
        }
        // Dismisses a dialog still on screen from an earlier tap so two confirmations never stack;
        // the field then points at the new dialog.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(activity, "确定清空播放记录", new ConfirmDialog.OnConfirmListener() {
            @Override public void onConfirm(Dialog dialog) {
                // Clears the on-screen list first, then the stored records, then shows the empty
                // view. Any exception is swallowed so the dialog is still dismissed below.
                try {
                    cartoonRecordAdapter.clear();
                    CartoonRecordUtil.removeAllPlayRecord();
                    recyclerView.showEmpty();
                } catch (Exception e) {}
                dialog.dismiss();
            }

            @Override public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Adapter over CRCategoryObject records; it keeps its own Context for round image loading in
     * the view holders.
     */
    class CartoonRecordAdapter extends RecyclerArrayAdapter<CRCategoryObject> {
        private Context context;

        public CartoonRecordAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CartoonPlayRecordViewHolder(parent, R.layout.record_play_item_layout);
        }

        class CartoonPlayRecordViewHolder extends BaseViewHolder<CRCategoryObject> {
            ImageView imageView;
            ImageView historyFav;
            TextView name;
            TextView times;

            public CartoonPlayRecordViewHolder(ViewGroup parent, int viewType) {
                super(parent, viewType);
                // The image view id comes from a different R class than the other three views.
                imageView = $(com.garsavik.ad.R.id.imageView);
                name = $(R.id.history_name);
                times = $(R.id.history_times);
                historyFav = $(R.id.history_fav);
            }

            @Override public void setData(final CRCategoryObject data) {
                GlideImageUtils.loadRoundImage(context, imageView, data.bannerCover, 4);
                name.setText(data.categoryName);
                // The stored play index is zero-based: an index of 2 is shown as episode 3 in the
                // text, while the raw 2 is passed to MovieActivity on click.
                final int index = CartoonRecordUtil.getPlayIndex(data.categoryId);
                int count = data.count;
                times.setText(String.format("上次观看第%s集/共%s集", index + 1, count));
                // player_fav_unable marks a record that is already a favorite and player_fav one
                // that is not; the click listener below flips between the two.
                historyFav.setImageResource(CartoonRecordUtil.cateIsFavorite(data) ? R.drawable.player_fav_unable : R.drawable.player_fav);
                historyFav.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Favorite state is read again at click time rather than captured at bind,
                        // so the toggle follows the stored state even if it changed after binding.
                        if (CartoonRecordUtil.cateIsFavorite(data)) {
                            CartoonRecordUtil.removeFavoriteCate(data);
                            historyFav.setImageResource(R.drawable.player_fav);
                        } else {
                            CartoonRecordUtil.addFavorite(data, null);
                            historyFav.setImageResource(R.drawable.player_fav_unable);
                        }
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Logs an analytics event, then sends the record, its zero-based play
                        // index and isCartoon=true to MovieActivity with a fade transition. Any
                        // exception is swallowed, so the tap then does nothing.
                        try {
                            MobclickAgent.onEvent(getContext(), "GotoMovie", "CartoonHistory");
                            Intent intent = new Intent(activity, MovieActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Cate", data);
                            bundle.putInt("index", index);
                            bundle.putBoolean("isCartoon", true);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
}
