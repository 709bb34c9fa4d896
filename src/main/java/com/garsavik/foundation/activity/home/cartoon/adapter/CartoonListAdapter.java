/*
 * Feeds a home-page recycler list in which each entry is either a video category or a native ad,
 * chosen from the item's data type through getViewType and OnCreateViewHolder. A category entry
 * shows a title over a rotating background drawable and a grid of image tiles laid out two per
 * row, sized from the screen's shorter side. Each tile either opens a URL from per-tile view
 * parameters or plays the category starting at that tile's index. An ad entry shows the ad's title
 * and image and hands its whole view to the ad SDK for clicks. Category and tile taps report
 * content_click events whose slot names the list entry and tile.
 */
package com.garsavik.foundation.activity.home.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.foundation.http.bean.video.VideoDataBean;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartoonListAdapter extends RecyclerArrayAdapter<VideoCateItemDataBean> {

    private static final String TAG = "CartoonListAdapter";

    /**
     * View type codes returned by getViewType and matched in OnCreateViewHolder; a data type other
     * than VIDEO_CATE or SSP maps to 0.
     */
    private static final int VIEW_TYPE_VIDEO_CATE = 1;

    private static final int VIEW_TYPE_SSP = 2;

    /**
     * Cast to Activity when tile sizes are computed and when browser, router or category-list
     * pages are opened, so it must be an Activity.
     */
    private Context context;

    private BUnionInteractionListener bUnionInteractionListener;

    /**
     * Forwarded to MovieActivity as "isCartoon" when a category tile starts playback.
     */
    private boolean isCartoon;

    public CartoonListAdapter(Context context, boolean mIsCartoon, BUnionInteractionListener bUnionInteractionListener) {
        super(context);
        this.context = context;
        this.isCartoon = mIsCartoon;
        this.bUnionInteractionListener = bUnionInteractionListener;
    }

    @Override
    public int getViewType(int position) {
        VideoCateItemDataBean dataBean = getItem(position);

        switch (dataBean.getDataType()){
            case VIDEO_CATE:{
                return VIEW_TYPE_VIDEO_CATE;
            }
            case SSP:{
                return VIEW_TYPE_SSP;
            }
        }
        return 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout; the ad layout's root must be a BNativeAdContainer
        // because HomeListSSPViewHolder casts itemView to it.
        if(viewType == VIEW_TYPE_VIDEO_CATE){
            return new HomeListVideoCateViewHolder(parent,R.layout.home_list_item_cate_layout);
        }else if(viewType == VIEW_TYPE_SSP){
            return new HomeListSSPViewHolder(parent,R.layout.item_blh_native_ad_3_1);
        }
       return null;
    }
    //渲染分类视频
    private class HomeListVideoCateViewHolder extends BaseViewHolder<VideoCateItemDataBean>{

        private ImageView titleBacIma;
        private TextView titleTv;
        private ImageView moreRl;
        private LinearLayout itemsParentLl;
        /**
         * Pixel sizes scaled from a 375-unit design width onto the screen's shorter side, computed
         * once when the holder is created.
         */
        private int imageFlHeight;
        private int imageFlWidth;
        private int imagePlaySize;

        public HomeListVideoCateViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            titleBacIma = itemView.findViewById(R.id.home_cate_name_bg);
            titleTv = itemView.findViewById(R.id.home_cate_name);
            moreRl = itemView.findViewById(R.id.home_cate_more);
            itemsParentLl = itemView.findViewById(R.id.home_list_item_cate_items_parent_layout);

            int[] widthHeight = CommonUtil.getWindowScreenSize((Activity) context);
            // Using the shorter side gives the same sizes in either orientation. For a 750-pixel
            // short side the play icon is 76, the tile height 226 and the tile width 330 pixels,
            // each truncated to int.
            float guide = Math.min(widthHeight[0],widthHeight[1]);

            imagePlaySize = (int) (38 * guide / 375);
            imageFlHeight = (int) (113 * guide/375);
            imageFlWidth = (int) (165 * guide/375);
        }

        @Override
        public void setData(final VideoCateItemDataBean item) {
            final VideoCateDataBean videoCateDataBean = item.getVideoCateDataBean();
            titleTv.setText(videoCateDataBean.getTitle());
            final Context context = getContext();
            // Backgrounds cycle through home_title1 to home_title9 by adapter position; for
            // example, position 10 gives home_title2.
            int identifier = context.getResources().getIdentifier("home_title" + (getAdapterPosition() % 9 + 1), "drawable", context.getPackageName());
            titleBacIma.setBackgroundResource(identifier);
            // Holders are recycled, so rows from a previous bind are removed before the new ones
            // are added.
            itemsParentLl.removeAllViews();
            List<VideoDataBean> videoDataBeans = videoCateDataBean.getItems();
            // Categories with fewer than four videos are hidden, though the title and more
            // listeners below are still set on them.
            if(videoDataBeans==null || videoDataBeans.size()<4){
                itemView.setVisibility(View.GONE);
                Logger.i(TAG,"item size < 4"+videoCateDataBean.getTitle());
            }else{
                itemView.setVisibility(View.VISIBLE);
                String viewparam = videoCateDataBean.getViewParams();
                JSONObject viewParamJson = null;
                // Defaults to four tiles, that is two rows, when viewParams is empty, malformed or
                // has no "itemCount".
                int itemCount = 4;
                if(!TextUtils.isEmpty(viewparam)){
                    try {
                        viewParamJson = new JSONObject(viewparam);
                        itemCount = viewParamJson.optInt("itemCount",4);
                    } catch (Exception e) {}
                }
                // Odd counts are rounded down to even, for example 5 becomes 4, since each row
                // needs a left and a right tile.
                if(itemCount%2==1){
                    itemCount -= 1;
                }
                // For example, an itemCount of 8 with 5 videos becomes 4, which is two full rows.
                if(itemCount>videoDataBeans.size()){
                    // keep whole rows only, each row shows two items
                    itemCount = videoDataBeans.size() - videoDataBeans.size() % 2;
                }
                // Each pass builds one row from tiles i and i+1, whose optional overrides come
                // from the keys item{i} and item{i+1}, for example item2 and item3 for the second
                // row.
                for(int i=0;i<itemCount;i+=2){
                    JSONObject leftViewParam = null;
                    JSONObject rightViewParam = null;
                    if(viewParamJson!=null){
                        leftViewParam = viewParamJson.optJSONObject("item"+i);
                        rightViewParam = viewParamJson.optJSONObject("item"+(i+1));
                    }
                    // Rows are inflated without a parent, so their layout params are set here by
                    // hand, with the height fixed to the tile height.
                    LinearLayout linearLayoutTmp = (LinearLayout) View.inflate(context,R.layout.home_list_item_cate_row_layout,null);
                    LinearLayout.LayoutParams linearLayoutTmpP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutTmpP.height = imageFlHeight;
                    linearLayoutTmp.setLayoutParams(linearLayoutTmpP);
                    //left
                    FrameLayout leftFrameLayout = linearLayoutTmp.findViewById(R.id.home_list_item_cate_item_left);
                    ImageView leftImageView = leftFrameLayout.findViewById(R.id.home_list_item_cate_item_ima);
                    ImageView leftImageViewPlay = leftFrameLayout.findViewById(R.id.home_list_item_cate_item_play);
                    leftFrameLayout.getLayoutParams().width = imageFlWidth;
                    leftFrameLayout.getLayoutParams().height = imageFlHeight;
                    leftImageViewPlay.getLayoutParams().width = imagePlaySize;
                    leftImageViewPlay.getLayoutParams().height = imagePlaySize;
                    // The index i is both the position in the category's items, later used as the
                    // player's start index, and the tile number in the reported slot.
                    setUpCateItem(videoCateDataBean,i,videoDataBeans.get(i),leftImageView,leftViewParam);
                    //right
                    FrameLayout rightFrameLayout = linearLayoutTmp.findViewById(R.id.home_list_item_cate_right);
                    ImageView rightImageView = rightFrameLayout.findViewById(R.id.home_list_item_cate_item_ima);
                    ImageView rightImageViewPlay = rightFrameLayout.findViewById(R.id.home_list_item_cate_item_play);
                    rightFrameLayout.getLayoutParams().width = imageFlWidth;
                    rightFrameLayout.getLayoutParams().height = imageFlHeight;
                    rightImageViewPlay.getLayoutParams().width = imagePlaySize;
                    rightImageViewPlay.getLayoutParams().height = imagePlaySize;

                    setUpCateItem(videoCateDataBean,i+1,videoDataBeans.get(i+1),rightImageView,rightViewParam);
                    itemsParentLl.addView(linearLayoutTmp,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            //title more click
            View.OnClickListener onMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any error during conversion or navigation is swallowed without logging, so a
                    // failing tap does nothing.
                    try{
                        //GoToCateList ,click
                        MobclickAgent.onEvent(v.getContext(),"GotoCateList","HomeCateBellow");
                        CRCategoryObject categoryObject = CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(item.getVideoCateDataBean())));
                        NavigationManagement.navigationToVideoCateList((Activity) context,categoryObject,true);
                    }catch (Exception e){
                    }
                }
            };
            // The title text and the more icon share one listener, and both open the full category
            // list.
            titleTv.setOnClickListener(onMoreClickListener);
            moreRl.setOnClickListener(onMoreClickListener);
        }

        /**
         * Per-tile overrides may replace the image and set a URL action; without them the tile
         * shows the video's 4:3 image and plays the category on tap.
         */
        private void setUpCateItem(final VideoCateDataBean videoCateDataBean, final int position, VideoDataBean videoDataBean, ImageView imageView, JSONObject viewParamJson){
            String imaUrl = null;
            String actionType = null;
            String actionValue = null;
            if(viewParamJson != null){
                // optString with a null fallback yields null for absent keys, so the image falls
                // back to the video's own 4:3 image below.
                imaUrl = viewParamJson.optString("imageUrl",null);
                actionType = viewParamJson.optString("actionType",null);
                actionValue = viewParamJson.optString("actionValue",null);
            }
            String imageUrlT = TextUtils.isEmpty(imaUrl)?videoDataBean.getImage4x3():imaUrl;
            GlideImageUtils.loadRoundImage(context,imageView,imageUrlT,4);
            final String fActionType = actionType;
            final String fActionValue = actionValue;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Only actionType "URL" with a non-empty value opens a link; "http" also
                        // matches "https", and other prefixes open nothing but are still reported.
                        if("URL".equals(fActionType) && !TextUtils.isEmpty(fActionValue)){
                            if(fActionValue.startsWith("http")){
                                BeilehuBrowserActivity.openBeilehuBrowserActivity((Activity) context,
                                        fActionValue,
                                        new BeilehuBrowserJsSdkHandler(),
                                        "");
                            }else if(fActionValue.startsWith("blheg")){
                                RouterUtils.openRouterUrl((Activity) context,fActionValue,"",-1);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("pageid", "homedh");
                            // The slot joins the one-based data position and tile index; for
                            // example, data position 2 and tile 3 give list_3_4.
                            map.put("slotid", "list_"+(getDataPosition()+1)+"_"+(position+1));
                            map.put("actiontype", "url");
                            map.put("contenttype", "url");
                            BlhTjUtil.tj("content_click", map);
                        }else {
                            //列表点击
                            Context context = v.getContext();
                            Map<String, String> map = new HashMap<>();
                            map.put("pageid", "homedh");
                            map.put("slotid", "list_"+(getDataPosition()+1)+"_"+(position+1));
                            map.put("actiontype", "list");
                            map.put("contenttype", "video");
                            BlhTjUtil.tj("content_click", map);
                            //友盟点击小图
                            MobclickAgent.onEvent(context,"GotoMovie","HomeSubCateItem");
                            //播放
                            Intent intent = new Intent(context, MovieActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole category is passed with index set to this tile, so
                            // playback starts at that video. The bean goes through fastjson and
                            // org.json because categoryFromJSONData takes an org.json JSONObject.
                            CRCategoryObject categoryObject = CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(videoCateDataBean)));
                            bundle.putSerializable("Cate", categoryObject);
                            bundle.putInt("index", position);
                            bundle.putBoolean("isCartoon", isCartoon);
                            bundle.putInt("source", 1);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    private class HomeListSSPViewHolder extends BaseViewHolder<VideoCateItemDataBean>{

        private BNativeAdContainer bNativeAdContainer;
        private ImageView titleBacIma;
        private TextView titleTv;
        private ImageView moreRl;
        private ImageView listAdImage;

        public HomeListSSPViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            // The layout root is the ad container itself, so the whole list entry becomes the ad's
            // clickable area when registered below.
            bNativeAdContainer = (BNativeAdContainer) itemView;
            titleBacIma = $(R.id.home_cate_name_bg);
            titleTv = $(R.id.home_cate_name);
            moreRl = $(R.id.home_cate_more);
            listAdImage = $(R.id.list_ad_ima);
        }

        @Override
        public void setData(VideoCateItemDataBean item) {
            BNativeAd bNativeAd = item.getBlhNativeAdData();
            final Context context = getContext();
            // Uses the same nine-drawable background cycle by adapter position as the category
            // entries.
            int i = context.getResources().getIdentifier("home_title" + (getAdapterPosition() % 9 + 1), "drawable", context.getPackageName());
            titleBacIma.setBackgroundResource(i);
            int drawableId = context.getResources().getIdentifier("home_more0" + (getAdapterPosition() % 3 + 1), "drawable", context.getPackageName());
            // A null ad title is shown as empty text.
            String title = bNativeAd.getTitle()== null?"":bNativeAd.getTitle();
            titleTv.setText(title);
            // The ad image is loaded with the same corner radius of 4 as category tiles. The
            // container is then registered with the ad SDK as the only clickable view.
            GlideImageUtils.loadRoundImage(getContext(),listAdImage,bNativeAd.filterOneImage().getUrl(),4);
            //可点击区域，点击区域，注册监听器
            bNativeAd.registerView(context,
                    bNativeAdContainer,
                    Collections.singletonList(bNativeAdContainer),
                    bUnionInteractionListener);
        }
    }
}
