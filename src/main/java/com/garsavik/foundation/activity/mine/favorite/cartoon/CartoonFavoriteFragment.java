/*
 * Shows the saved cartoon favorites as a single-column list read from CartoonRecordUtil, and
 * reloads that list when the fragment starts again after being stopped. startLoadData builds a
 * fresh adapter each time, fills it from getAllFavorite, and shows the empty view when the result
 * is null or empty. Each row shows the cover, the name and the date the favorite was saved. Its
 * delete button asks for confirmation, then removes the entry from storage and from the adapter.
 * Tapping the row opens MovieActivity in cartoon mode at the stored play index.
 */
package com.garsavik.foundation.activity.mine.favorite.cartoon;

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
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CartoonFavoriteFragment extends BaseRecyclerFragment { //收藏的漫画
    private CartoonFavoriteAdapter cartoonFavoriteAdapter;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A grid with a span count of 1 lays the rows out as one column.
        return new GridLayoutManager(activity, 1);
    }

    @Override
    public void onClickRightTv() {
    }

    /**
     * Set in onStop and cleared in onStart, so onStart reloads only when it follows a stop, never
     * on the first start.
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
        if (stop) {
            // Rebuilds the list from storage, so changes made while the fragment was stopped
            // appear.
            startLoadData();
            stop=false;
        }
    }

    @Override
    protected void startLoadData() {
        // A new adapter replaces the old one instead of being cleared, so each reload starts from
        // an empty item list.
        cartoonFavoriteAdapter = new CartoonFavoriteAdapter(activity);
        recyclerView.setAdapter(cartoonFavoriteAdapter);
        List<CRCategoryObject> list = CartoonRecordUtil.getAllFavorite();
        cartoonFavoriteAdapter.addAll(list);
        if (list == null || list.size() < 1) {
            recyclerView.showEmpty();
        }
    }

    /**
     * The adapter's list is the on-screen state, and CartoonRecordUtil holds the stored state.
     * Deleting updates both, through removeFavoriteCate and the inherited remove.
     */
    class CartoonFavoriteAdapter extends RecyclerArrayAdapter<CRCategoryObject> {

        public CartoonFavoriteAdapter(Context context) {
            super(context);
        }

        @Override
        public CartoonPlayRecordViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CartoonPlayRecordViewHolder(parent, R.layout.record_download_item_layout);
        }

        class CartoonPlayRecordViewHolder extends BaseViewHolder<CRCategoryObject> {
            public TextView titleView;
            public TextView dateView;
            public ImageView imageView, deleteButton, downloadButton;

            public CartoonPlayRecordViewHolder(ViewGroup parent, int res) {
                super(parent, res);

                titleView = $(R.id.titleView);
                dateView = $(R.id.dateView);
                imageView = $(R.id.imageView);
                deleteButton = $(R.id.deleteButton);
                downloadButton = $(R.id.downloadButton);
                // The row layout also carries a download button, which favorites do not use, so it
                // is hidden.
                downloadButton.setVisibility(View.GONE);
            }

            @Override
            public void setData(final CRCategoryObject data) {
                // The cast assumes the item view holds RecyclerView.LayoutParams. Any exception
                // here only skips the margins and leaves the rest of the row binding intact.
                try {
                    // On tablets the side margins alternate by adapter position. With m as 5dp,
                    // even positions get m on the left and 2m on the right, and odd positions get
                    // the reverse. For example, position 3 gets 10dp left and 5dp right.
                    if (Constant.DEVICE_IS_PAD) {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)layoutParams;
                        int Margin5 = CommonUtil.dp2px(getContext(),5);
                        int position=getAdapterPosition();
                        if (position%2 == 0){
                            lp.leftMargin = Margin5;
                            lp.rightMargin = Margin5*2;
                        }else {
                            lp.rightMargin = Margin5;
                            lp.leftMargin = Margin5*2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlideImageUtils.loadRoundImage(activity, imageView, data.bannerCover, 4);
                titleView.setText(data.categoryName);
                // A favorite time of zero or less shows a fixed label. Otherwise the milliseconds
                // are formatted as year-month-day in the device's default time zone.
                if (data.categoryFavoriteDate > 0) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String date = df.format(new Date(data.categoryFavoriteDate));
                    dateView.setText(date);
                } else {
                    dateView.setText("已收藏");
                }

                deleteButton.setBackgroundResource(R.drawable.player_fav_unable);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConfirmDialog(v.getContext(), "删除取消收藏？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                try {
                                    // Storage is updated before the adapter row is removed. Once
                                    // the last row is gone, the empty view is shown.
                                    CartoonRecordUtil.removeFavoriteCate(data);
                                    remove(data);
                                    if (getCount() <= 0) {
                                        recyclerView.showEmpty();
                                    }
                                } catch (NullPointerException np) {
                                    np.printStackTrace();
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
                        try {
                            MobclickAgent.onEvent(getContext(), "GotoMovie", "CartoonHistory");
                            // MovieActivity receives the whole category, the play position saved
                            // for its id, and a flag marking it as cartoon content. Any exception
                            // during navigation is swallowed, so the tap does nothing.
                            Intent intent = new Intent(activity, MovieActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Cate", data);
                            bundle.putInt("index", CartoonRecordUtil.getPlayIndex(data.categoryId));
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
