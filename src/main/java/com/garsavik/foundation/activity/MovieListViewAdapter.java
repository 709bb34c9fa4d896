/*
 * Feeds a list view with the episode thumbnails of one category and marks one selected position
 * with a play icon. Row views are recycled through a MovieItem stored as their tag. Thumbnails
 * load with Glide, using a 4:3 URL when the episode has one and otherwise one derived from its
 * regular thumbnail URL.
 */
package com.garsavik.foundation.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.CommonUtil;

public class MovieListViewAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater inflater;
    private CRCategoryObject mData;
    /**
     * Position of the row that shows the play icon; every other row hides it.
     */
    private int indexSelect = 0;

    public MovieListViewAdapter(Context context, CRCategoryObject data, int index) {
        this.context = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
        indexSelect = index;
    }

    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
        notifyDataSetChanged();
    }
    
    /**
     * Only swaps the reference; rows change on the next notifyDataSetChanged or getView pass.
     */
    public void setData(CRCategoryObject data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.episodeItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the episode.
        return position;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    
    /**
     * Holds a row's two image views so that recycled rows skip findViewById.
     */
    public class MovieItem {
        public ImageView imageView;
        public ImageView playIconView;
        
        public void setSelected(boolean selected){
            if (selected) {
                playIconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so rows keep the same layout whether they are
                // selected or not.
                playIconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieItem mi;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.movie_list_item, null);
            mi = new MovieItem();
            mi.imageView = (ImageView) convertView.findViewById(com.garsavik.ad.R.id.imageView);
            // Sizes are fixed in code at 142×99 dp for the thumbnail and 39×39 dp for the icon,
            // converted to pixels for the device.
            ViewGroup.LayoutParams fl = mi.imageView.getLayoutParams();
            fl.width = CommonUtil.dp2px(context, 142);
            fl.height = CommonUtil.dp2px(context, 99);
            mi.imageView.setLayoutParams(fl);
            
            mi.playIconView = (ImageView) convertView.findViewById(R.id.playIcon);
            ViewGroup.LayoutParams pl = mi.playIconView.getLayoutParams();
            pl.width = CommonUtil.dp2px(context, 39);
            pl.height = CommonUtil.dp2px(context, 39);
            mi.playIconView.setLayoutParams(pl);
        } else {
            // A recycled view already carries its holder, so it is reused and only the content is
            // refreshed below.
            mi = (MovieItem) convertView.getTag();
        }
        convertView.setTag(mi);
        mi.setSelected(position == indexSelect);
        CREpisodeObject movie = mData.episodeItems.get(position);
        movie.updateCacheState();
        movie.getState();
        
        GlideImageUtils.loadRoundImage(context, mi.imageView, movie.episodeThumbURL4x3 == null ? MovieListViewAdapter.getImage4x3(movie.episodeThumbURL) : movie.episodeThumbURL4x3, 4);
        return convertView;
    }

    /**
     * Keeps the text before the first "@" and appends a fixed suffix, so "a.jpg@x" becomes "a.jpg"
     * plus that suffix. The else branch is reached only when split returns nothing, for example a
     * URL made only of "@" characters.
     */
    public static String getImage4x3(String imageURL) {
        String[] lst = imageURL.split("@");
        if (lst.length >= 1) {
            return lst[0] + "@c_1,x_120,y_0,w_790,h_540%7Cs_0,w_300,Q_90,cond_ge";
        } else {
            return imageURL;
        }

    }

}
