/*
 * Shows locally downloaded cartoon categories in a vertical list, each row with a cover, a title
 * and a downloaded-of-total episode count. startLoadData reads the records from CartoonRecordUtil
 * into a fresh adapter, and the stop flag set in onStop makes the next onStart rebuild the list.
 * Each row's delete button asks for confirmation, deletes the download and drops the row. Tapping
 * a row opens MovieActivity with the category and its stored play index.
 */
package com.garsavik.foundation.activity.mine.download.cartoon;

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
import android.widget.Toast;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.BaseRecyclerFragment;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.foundation.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CartoonDownloadFragment extends BaseRecyclerFragment {
    private CartoonDownloadAdapter cartoonDownloadAdapter;
    /**
     * Set in onStop and cleared in onStart after a reload, so the first start does not reload here
     * but every start that follows a stop does.
     */
    private boolean stop = false;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this.activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stop = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading only after a prior stop lets changes made to the download records while the
        // fragment was stopped show up.
        if (this.stop) {
            startLoadData();
            this.stop = false;
        }
    }

    @Override
    protected void startLoadData() {
        // A new adapter is built on every load, so a reload replaces the rows instead of appending
        // to the previous ones.
        this.cartoonDownloadAdapter = new CartoonDownloadAdapter(this.activity);
        this.recyclerView.setAdapter(this.cartoonDownloadAdapter);
        List<CRCategoryObject> datas = CartoonRecordUtil.getDownloadList();
        this.cartoonDownloadAdapter.addAll(datas);
        // A null or empty download list both fall back to the recycler's empty view.
        if (datas == null || datas.size() < 1) {
            recyclerView.showEmpty();
        }
    }

    @Override
    public void onClickRightTv() {

    }

    class CartoonDownloadAdapter extends RecyclerArrayAdapter<CRCategoryObject> {

        public CartoonDownloadAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same download item layout, whatever the viewType.
            return new CartoonPlayRecordViewHolder(parent, R.layout.record_download_item_layout);
        }

        /**
         * Binds one downloaded category to a row and wires its delete and open actions.
         */
        class CartoonPlayRecordViewHolder extends BaseViewHolder<CRCategoryObject> {
            public TextView titleView;
            public TextView dateView;
            public ImageView imageView;
            public ImageView deleteButton;
            public ImageView downloadButton;

            public CartoonPlayRecordViewHolder(ViewGroup parent, int res) {
                super(parent, res);

                titleView = (TextView) $(R.id.titleView);
                dateView = (TextView) $(R.id.dateView);
                // This ID comes from com.garsavik.ad.R, not the app's own R, so it must stay
                // defined there.
                imageView = (ImageView) $(com.garsavik.ad.R.id.imageView);
                deleteButton = (ImageView) $(R.id.deleteButton);
                downloadButton = (ImageView) $(R.id.downloadButton);
            }

            @Override
            public void setData(final CRCategoryObject categoryObject) {
                // The cover comes from the category's bannerCover, loaded through the
                // rounded-image helper with the value 4.
                GlideImageUtils.loadRoundImage(activity, imageView, categoryObject.bannerCover, 4);
                titleView.setText(categoryObject.categoryName);
                // Pairs the downloaded episode count from CartoonRecordUtil with the category's
                // total count, so 3 downloaded of 10 reads as 已缓存3集/共10集.
                dateView.setText(String.format("已缓存%s集/共%s集", CartoonRecordUtil.getCateDownloadCount(categoryObject), categoryObject.count));
                // Rows in this list never show the download button; only delete and the row tap
                // act.
                downloadButton.setVisibility(View.GONE);
                // setData runs on each bind, so both listeners are replaced each time and close
                // over the category now shown in this row.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConfirmDialog(activity, "删除本地视频？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The download is deleted before its row is removed. Any exception
                                // leaves the row in place and shows a failure toast, and the dialog is
                                // dismissed either way.
                                try {
                                    CartoonRecordUtil.deleteDownload(categoryObject);
                                    CartoonDownloadAdapter.this.remove(categoryObject);
                                    List<CRCategoryObject> datas = CartoonDownloadAdapter.this.getAllData();
                                    // Removing the last row shows the empty view, matching the
                                    // empty case in startLoadData.
                                    if (datas == null || datas.size() < 1) {
                                        recyclerView.showEmpty();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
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
                        Context context = CartoonDownloadFragment.this.activity;
                        MobclickAgent.onEvent(context, "GotoMovie", "Download");
                        Intent intent = new Intent(context, MovieActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Cate", categoryObject);
                        // The index is the play position CartoonRecordUtil has stored for this
                        // categoryId.
                        bundle.putInt("index", CartoonRecordUtil.getPlayIndex(categoryObject.categoryId));
                        bundle.putInt("source", 3);
                        bundle.putBoolean("isCartoon", true);
                        // The bundle keys are plain strings shared with the receiving activity, so
                        // renaming one here breaks the hand-off.
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Called right after startActivity so the fade pair replaces the default
                        // transition.
                        CartoonDownloadFragment.this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        }
    }
}
