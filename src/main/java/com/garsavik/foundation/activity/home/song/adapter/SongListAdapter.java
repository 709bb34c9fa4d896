package com.garsavik.foundation.activity.home.song.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.DataType;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone home list (the pad twin is SongPadListAdapter). SSP items show a native ad row, and VIDEO_CATE items show a category title with
 * four video tiles.
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int VIEW_TYPE_OPERATION = 11;
    private static final int VIEW_TYPE_SONG = 12;
    private Activity activity;
    private List<VideoCateItemDataBean> itemDataBeans;
    private BUnionInteractionListener bUnionInteractionListener;
    public SongListAdapter(Activity activity, List<VideoCateItemDataBean> itemDataBeans, BUnionInteractionListener bUnionInteractionListener) {
        this.activity=activity;
        this.itemDataBeans=itemDataBeans;
        this.bUnionInteractionListener=bUnionInteractionListener;
    }
    @Override
    public int getItemViewType(int position) {
        VideoCateItemDataBean videoCateItemDataBean=itemDataBeans.get(position);
        if(videoCateItemDataBean.getDataType()==DataType.SSP){
            return VIEW_TYPE_OPERATION;
        }else if(videoCateItemDataBean.getDataType()==DataType.VIDEO_CATE){
            return VIEW_TYPE_SONG;
        }
        // Every other data type gets the default view type 0.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        if (viewtype==VIEW_TYPE_OPERATION){
            // Inflated without a parent. The root of this layout must be a BNativeAdContainer,
            // because OperationViewHolder casts it.
            View inflate = View.inflate(activity, R.layout.item_blh_native_ad_3_1, null);
            return new OperationViewHolder(inflate);
        }else if (viewtype==VIEW_TYPE_SONG){
            View inflate = View.inflate(activity, R.layout.home_pad_list_item_cate_layout, null);
            return new SongListViewHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final VideoCateItemDataBean itemDataBean=itemDataBeans.get(position);
        if(viewHolder==null)return;


        if(viewHolder instanceof SongListViewHolder){
            SongListViewHolder listViewHolder=(SongListViewHolder) viewHolder;
             final VideoCateDataBean videoCateDataBean=itemDataBean.getVideoCateDataBean();
            listViewHolder.titleTv.setText(videoCateDataBean.getTitle());
            // Cycles the title backgrounds home_title1 to home_title9 by adapter position:
            // position 9 wraps to home_title1 and position 10 to home_title2. If the drawable is
            // missing, getIdentifier returns 0, which clears the background.
            int identifier = activity.getResources().getIdentifier("home_title" + (position % 9 + 1), "drawable", activity.getPackageName());
            listViewHolder.titleBacIma.setBackgroundResource(identifier);
            final List<VideoDataBean> items = videoCateDataBean.getItems();
            // The row always shows exactly four tiles. A category with fewer than four items is
            // hidden, and items beyond the fourth are ignored.
            if(items==null||items.size()<4){
                listViewHolder.itemView.setVisibility(View.GONE);
                Logger.e("HOME","");
            }else{
                String viewParams = videoCateDataBean.getViewParams();
                JSONObject jsonObject = null;
                // Missing or malformed view params leave jsonObject null, so every tile uses its
                // defaults.
                if(!TextUtils.isEmpty(viewParams)) {
                    try {
                        jsonObject = new JSONObject(viewParams);
                    } catch (Exception ignore) {
                        // malformed view params: fall back to defaults
                    }
                }
                for(int i = 0; i < 4; i++) {
                    // Per-tile overrides live under the keys "item0" to "item3", matching the tile
                    // index.
                    JSONObject sDataWrapper = jsonObject != null
                            ? jsonObject.optJSONObject("item" + i)
                            : null;
                    listViewHolder.setUpCateItem(videoCateDataBean, position, i, items.get(i), listViewHolder.imageViews.get(i), sDataWrapper);
                }
                // Holders are recycled, so visibility must be restored after a short category hid
                // this view.
                listViewHolder.itemView.setVisibility(View.VISIBLE);
            }


            // The title and the "more" button both open the full category list. Failures are
            // dropped silently.
            View.OnClickListener listener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        MobclickAgent.onEvent(v.getContext(), "GotoCateList", "HomeCateBellow");
                        // The bean is serialized with fastjson and reparsed as an org.json object,
                        // because categoryFromJSONData takes a JSONObject.
                        CRCategoryObject category = CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(itemDataBean.getVideoCateDataBean())));
                        NavigationManagement.navigationToVideoCateList(activity, category,false);
                    }catch (Exception e){
                    }
                }
            };
            listViewHolder.titleTv.setOnClickListener(listener);
            listViewHolder.moreRl.setOnClickListener(listener);

        }else if (viewHolder instanceof OperationViewHolder){
            OperationViewHolder holder=(OperationViewHolder)viewHolder;
            // A recycled holder may still hold the ad from its previous binding. That ad is
            // destroyed before the new one is bound.
            if(holder.bNativeAd!=null){
                holder.bNativeAd.destroy();
                holder.bNativeAd=null;
            }
            final BNativeAd blhNativeAdData = itemDataBean.getBlhNativeAdData();
            int identifier = activity.getResources().getIdentifier("home_title" + (position % 9 + 1), "drawable", activity.getPackageName());
            holder.titleBacIma.setBackgroundResource(identifier);
            // A null or empty ad title is shown as an empty string.
            String title=TextUtils.isEmpty(blhNativeAdData.getTitle())?"":blhNativeAdData.getTitle();
            holder.titleTv.setText(title);
            holder.bNativeAd = blhNativeAdData;
            GlideImageUtils.loadRoundImage(activity,(holder).simpleDraweeView, blhNativeAdData.filterOneImage().getUrl(), 4);
            holder.bNativeAd = blhNativeAdData;
            // The whole row is registered as the clickable area, and the ad container is that same
            // row view.
            blhNativeAdData.registerView(activity, holder.bNativeAdContainer, Collections.<View>singletonList(viewHolder.itemView),bUnionInteractionListener);
        }
    }

    @Override
    public int getItemCount() {
        return itemDataBeans==null?0:itemDataBeans.size();
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder{
        private BNativeAd bNativeAd;
        private BNativeAdContainer bNativeAdContainer;
        private ImageView titleBacIma;
        private TextView titleTv;
        private ImageView moreRl;
        private ImageView simpleDraweeView;
        public OperationViewHolder(View view) {
            super(view);
            // The layout root is the ad container. Any other root type throws ClassCastException
            // here.
            bNativeAdContainer = (BNativeAdContainer)view;
            titleBacIma=(ImageView) view.findViewById(R.id.home_cate_name_bg);
            titleTv=(TextView) view.findViewById(R.id.home_cate_name);
            moreRl=(ImageView) view.findViewById(R.id.home_cate_more);
            simpleDraweeView = (ImageView)view.findViewById(R.id.list_ad_ima);
        }
    }
    public class SongListViewHolder extends RecyclerView.ViewHolder{
         private ImageView titleBacIma;
         private TextView titleTv;
         private ImageView moreRl;
         private List<ImageView> imageViews=new ArrayList<>();



        public SongListViewHolder(View itemView) {
            super(itemView);
            // Margins and title sizes scale with the longer screen side against a 2048-unit design
            // width. For example, a 1920 px side gives margins of 1920*100/2048 = 93.75, truncated
            // to 93 px.
            int[] windowScreenSize = CommonUtil.getWindowScreenSize(activity);
            int maxSide = Math.max(windowScreenSize[0], windowScreenSize[1]);
            // Must be set before the cast below, because a view inflated without a parent has no
            // RecyclerView.LayoutParams of its own.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT
            ));
            RecyclerView.LayoutParams lp=(RecyclerView.LayoutParams)itemView.getLayoutParams();

            lp.leftMargin=lp.rightMargin= (int) (maxSide * 100 /2048f);

            itemView.setLayoutParams(lp);

            //标题 背景
            titleBacIma=(ImageView) itemView.findViewById(R.id.home_cate_name_bg);
            //这个布局比较特殊需要设置宽高
            View rlLayout = (View) titleBacIma.getParent();
            // The title background is 255×70 design units, which is exactly 255×70 px on a 2048 px
            // side. The params are changed in place and take effect when the view is laid out.
            rlLayout.getLayoutParams().width = (int) (maxSide * 255 / 2048f);
            rlLayout.getLayoutParams().height = (int) (maxSide * 70 / 2048f);


            titleTv=(TextView) itemView.findViewById(R.id.home_cate_name);
            moreRl=(ImageView) itemView.findViewById(R.id.home_cate_more);
            ViewGroup.LayoutParams moreRlParams = moreRl.getLayoutParams();
            moreRlParams.width = (int) (maxSide * 60 / 2048f);
            moreRlParams.height = (int) (maxSide * 24 / 2048f);


            LinearLayout firstColumn= (LinearLayout) itemView.findViewById(R.id.first_column);

            FrameLayout cate_item0=(FrameLayout) itemView.findViewById(R.id.home_list_item_cate_item1);
            FrameLayout cate_item1=(FrameLayout) itemView.findViewById(R.id.home_list_item_cate_item2);
            FrameLayout cate_item2=(FrameLayout) itemView.findViewById(R.id.home_list_item_cate_item3);
            FrameLayout cate_item3=(FrameLayout) itemView.findViewById(R.id.home_list_item_cate_item4);

            ImageView imageView0= cate_item0.findViewById(R.id.home_list_item_cate_item_ima);
            ImageView imageView1= cate_item1.findViewById(R.id.home_list_item_cate_item_ima);
            ImageView imageView2= cate_item2.findViewById(R.id.home_list_item_cate_item_ima);
            ImageView imageView3= cate_item3.findViewById(R.id.home_list_item_cate_item_ima);

            ImageView play0 = (ImageView) cate_item0.findViewById(R.id.home_list_item_cate_item_play);
            ImageView play1 = (ImageView)cate_item1.findViewById(R.id.home_list_item_cate_item_play);
            ImageView play2 = (ImageView)cate_item2.findViewById(R.id.home_list_item_cate_item_play);
            ImageView play3 = (ImageView)cate_item3.findViewById(R.id.home_list_item_cate_item_play);


            // Tile and play-icon sizes are fixed in dp, not scaled like the title.
            int playSize = CommonUtil.dp2px(activity, 38);
            int cate_item_height = CommonUtil.dp2px(activity, 113);
            int cate_item_width=CommonUtil.dp2px(activity, 165);
            firstColumn.getLayoutParams().height= cate_item_height;
            firstColumn.setLayoutParams(firstColumn.getLayoutParams());

            cate_item0.getLayoutParams().width =cate_item_width;
            cate_item0.getLayoutParams().height=cate_item_height;

            // All four tiles share this one LayoutParams object, so a later change to one tile's
            // params resizes all four. Its type comes from the first tile's parent, so the other
            // tiles' parents must accept the same type.
            cate_item0.setLayoutParams(cate_item0.getLayoutParams());
            cate_item1.setLayoutParams(cate_item0.getLayoutParams());
            cate_item2.setLayoutParams(cate_item0.getLayoutParams());
            cate_item3.setLayoutParams(cate_item0.getLayoutParams());

            play0.getLayoutParams().width=playSize;
            play0.getLayoutParams().height=playSize;
            play0.setLayoutParams(play0.getLayoutParams());
            // The four play icons share one LayoutParams object in the same way.
            play1.setLayoutParams(play0.getLayoutParams());
            play2.setLayoutParams(play0.getLayoutParams());
            play3.setLayoutParams(play0.getLayoutParams());

            // The list order must match the tile index 0 to 3 used in onBindViewHolder and
            // setUpCateItem.
            imageViews.add(imageView0);
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            imageViews.add(imageView3);
        }

        /**
         * dataPosition is the adapter position of the row, and position is the tile index 0 to 3.
         * An override image from sDataWrapper replaces the item's 4:3 image. An override action is
         * used only when actionType is "URL" and actionValue is non-empty.
         */
        public void setUpCateItem(final VideoCateDataBean videoCateDataBean, final int dataPosition, final int position, final VideoDataBean bean, ImageView view, JSONObject sDataWrapper){
            String imageUrl = null;
            String actionType = null;
            String actionValue = null;
            if (sDataWrapper != null) {
                imageUrl = sDataWrapper.optString("imageUrl", null);
                actionType = sDataWrapper.optString("actionType", null);
                actionValue = sDataWrapper.optString("actionValue", null);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = bean.getImage4x3();
            }
            GlideImageUtils.loadRoundImage(activity, view, imageUrl, 6);

            final String fActionType = actionType;
            final String fActionValue = actionValue;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 try{
                     // Otherwise the tap opens the player for the whole category, starting at this
                     // tile's index.
                     if ("URL".equals(fActionType) && !TextUtils.isEmpty(fActionValue)) {
                         String url = fActionValue;
                         if (url.startsWith("http")) {
                             BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, url,new BeilehuBrowserJsSdkHandler(),"");
                         }else if (url.startsWith("blheg")) {
                             RouterUtils.openRouterUrl(activity,url,"", -1);
                         }

                         // In this branch the click is reported after navigation, so an exception
                         // while opening the URL skips the report.
                         Map<String,String> params=new HashMap<>();
                         params.put("pageid","home");
                         // For example, the third row's first tile is reported as "list_3_1".
                         params.put("slotid", "list_" + (dataPosition + 1) + "_" + (position + 1));
                         params.put("actiontype","url");
                         params.put("contenttype","url");
                         BlhTjUtil.tj("content_click",params);
                     }else {
                         Context context=v.getContext();
                         // In this branch the click is reported before the intent is built, so it
                         // is counted even if building the category fails.
                         Map<String,String> params=new HashMap<>();
                         params.put("pageid","home");
                         params.put("slotid", "list_" + (dataPosition + 1) + "_" + (position + 1));
                         params.put("actiontype","list");
                         params.put("contenttype","video");
                         BlhTjUtil.tj("content_click",params);

                         MobclickAgent.onEvent(context, "GotoMovie", "HomeSubCateItem");
                         Intent intent=new Intent(context,MovieActivity.class);
                         Bundle bundle=new Bundle();
                         bundle.putSerializable("Cate", CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(videoCateDataBean))));
                         bundle.putInt("index", position);
                         bundle.putBoolean("isCartoon", false);
                         intent.putExtras(bundle);
                         context.startActivity(intent);
                         ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                     }
                 }catch (Exception e){
                  e.printStackTrace();
                 }
                }
            });
        }

    }
}
