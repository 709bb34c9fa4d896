/*
 * Binds a list of DrawVideoBean items to grid cells that each show one rounded thumbnail, and
 * reports taps through onItemListener. The adapter stores the caller's list reference, so
 * getItemCount and binding reflect items the caller adds once it notifies the adapter.
 */
package com.garsavik.foundation.activity.like.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsavik.beilehu.android.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.glide.GlideImageUtils;

import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.LikeViewHolder> {
    private onItemListener onItemListener;
    private final List<DrawVideoBean> drawVideoBeans;
    private final Activity activity;


    public LikeAdapter(Activity activity, List<DrawVideoBean> drawVideoBeans) {
        this.activity = activity;
        this.drawVideoBeans = drawVideoBeans;
    }

    @NonNull
    @Override
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_like, parent ,false);
        LikeViewHolder likeViewHolder = new LikeViewHolder(view);
        return likeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LikeViewHolder holder, int position) {
        // Loads the bean's image with corner argument 6, showing the default_thumb_long_draw
        // drawable until it arrives.
        GlideImageUtils.loadRoundImageWithPlaceHolder(this.activity, holder.likeImg, drawVideoBeans.get(position).getImage(), 6,this.activity.getResources().getDrawable(R.drawable.default_thumb_long_draw));
        // The click listener is replaced on every bind, so a recycled view reports the position of
        // its latest binding.
        holder.likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnItemListener is called are ignored.
                if (onItemListener != null) {
                    // The adapter position is passed as the id.
                    onItemListener.onListenerId(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawVideoBeans.size();
    }

    public class LikeViewHolder extends RecyclerView.ViewHolder{
        private ImageView likeImg;

        public LikeViewHolder(View view) {
            super(view);
            likeImg = (ImageView) view.findViewById(R.id.item_like_img);
        }
    }

    public void setOnItemListener(onItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface onItemListener{
        void onListenerId(int id);
    }
}
