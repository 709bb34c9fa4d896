/*
 * RecyclerView adapter that shows a list of native ads, one row per BNativeAd, each with its title
 * and one image. Each row's root view is inflated as a BNativeAdContainer. At bind time that
 * container is registered with its ad and the shared interaction listener.
 */
package com.garsavik.foundation.activity.mine.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class MineOperateAdapter extends RecyclerView.Adapter<MineOperateAdapter.MineOperateViewHolder> {
    /**
     * This is the same list object the caller passed in, not a copy. getItemCount reads its size,
     * so any later change to the list needs a notify call on this adapter.
     */
    private List<BNativeAd> adDataList;
    private BUnionInteractionListener bUnionInteractionListener;
    private Activity mContext;

    public MineOperateAdapter(Activity mContext, List<BNativeAd> adDataList, BUnionInteractionListener bUnionInteractionListener) {
        this.mContext = mContext;
        this.adDataList = adDataList;
        this.bUnionInteractionListener = bUnionInteractionListener;
    }

    @NonNull
    @Override
    public MineOperateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a BNativeAdContainer, because this cast fails otherwise and
        // onBindViewHolder casts itemView again.
        BNativeAdContainer itemView = (BNativeAdContainer) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_openate_layout, parent, false);
        return new MineOperateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MineOperateViewHolder holder, int position) {
        BNativeAd bNativeAd = adDataList.get(position);
        holder.operateTv.setText(adDataList.get(position).getTitle());
        // Only the image returned by filterOneImage() is loaded into the row.
        GlideImageUtils.loadImage(mContext, holder.operateIma,bNativeAd.filterOneImage().getUrl());
        BNativeAdContainer adContainer = (BNativeAdContainer) holder.itemView;
        // The container is passed both as the ad view and as the only element of the view list.
        // Registration runs on every bind, including when a recycled holder receives a different
        // ad.
        bNativeAd.registerView(mContext, adContainer, Collections.singletonList(adContainer),bUnionInteractionListener);
    }

    @Override
    public int getItemCount() {
        return adDataList.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row rather than on each bind.
     */
    public class MineOperateViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout operateLl;
        private ImageView operateIma;
        private TextView operateTv;

        public MineOperateViewHolder(View itemView) {
            super(itemView);
            operateLl = itemView.findViewById(R.id.item_operate_ll);
            operateIma = itemView.findViewById(R.id.item_operate_ima);
            operateTv = itemView.findViewById(R.id.item_operate_text);
        }
    }
}
