/*
 * Builds the pages of a banner pager from a list of category items, one inflated image layout per
 * page. For category items the picture comes from a "focusUrl" in the item's view parameters, with
 * a fallback chosen by content type. For SSP ad items the ad's own image is shown, and clicks go
 * to the ad SDK through registerView. Non-ad pages get a click listener that, by content type,
 * opens a category list, plays a single video or opens a URL. It then reports a content_click
 * event whose slot is the page's one-based position.
 */
package com.garsavik.foundation.activity.home.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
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

public class CartoonFocusPagerAdapter extends PagerAdapter {

    /**
     * Used for Glide image loads only; the click handlers take their context from the tapped view
     * instead.
     */
    private Context context;

    /**
     * Kept as the reference passed to the constructor, not copied, and read by position in
     * instantiateItem.
     */
    private List<VideoCateItemDataBean> itemDataBeans;

    /**
     * Handed to each ad page's registerView so ad interactions are reported back to whoever built
     * the adapter.
     */
    private BUnionInteractionListener bUnionInteractionListener;

    public CartoonFocusPagerAdapter(Context context, List<VideoCateItemDataBean> data,BUnionInteractionListener bUnionInteractionListener){
        this.context = context;
        this.itemDataBeans = data;
        this.bUnionInteractionListener = bUnionInteractionListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving a pager with no pages.
        return itemDataBeans==null?0:itemDataBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // when it is that same view instance.
        return view==o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the view that instantiateItem added, so removing it detaches exactly
        // that page.
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // A fresh layout is inflated for every page; no views are reused between positions.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.song_fragment_focus_item_layout, null);
        final VideoCateItemDataBean itemDataBean = itemDataBeans.get(position);
        DataType dataType = itemDataBean.getDataType();
        final ImageView imageViewTmp = view.findViewById(R.id.song_fragment_focus_item_ima);
        switch (dataType){
            case VIDEO_CATE:{
                String picS = "";
                // The focus image URL is read from the item's viewParams JSON only when that
                // string is non-empty.
                if (!TextUtils.isEmpty(itemDataBean.getVideoCateDataBean().getViewParams())){
                    try {
                        JSONObject jsonObject = new JSONObject(itemDataBean.getVideoCateDataBean().getViewParams());
                        // getString throws when "focusUrl" is absent or the JSON is malformed; the
                        // catch then leaves picS empty so the fallbacks below apply.
                        picS = jsonObject.getString("focusUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without a focus URL, a VIDEO item uses its banner cover and a VIDEO_SINGLE item
                // uses its image rewritten by getImage16X9; other content types keep the empty
                // URL.
                if(TextUtils.isEmpty(picS) && itemDataBean.getVideoCateDataBean().getContentType().equals("VIDEO")){
                    picS = itemDataBean.getVideoCateDataBean().getBannercover();
                }else if(TextUtils.isEmpty(picS) && itemDataBean.getVideoCateDataBean().getContentType().equals("VIDEO_SINGLE")){
                    picS = getImage16X9(itemDataBean.getVideoCateDataBean().getImage());
                }
                GlideImageUtils.loadImage(context,imageViewTmp,picS);
                break;
            }
            case SSP:{
                // The ad container wraps the image and is registered as the only clickable view,
                // so taps on ad pages are handled by the ad SDK.
                BNativeAdContainer adContainer = view.findViewById(R.id.song_fragment_focus_item_ima_parent);
                BNativeAd bNativeAd = itemDataBean.getBlhNativeAdData();
                GlideImageUtils.loadImage(context,imageViewTmp,bNativeAd.filterOneImage().getUrl());
                bNativeAd.registerView(context, adContainer, Collections.singletonList(adContainer), bUnionInteractionListener);
                break;
            }
            default:{
                return view;
            }
        }
        // The page has to be attached to the container before it is returned, or the pager has
        // nothing to show at this position.
        container.addView(view);
        view.invalidate();
        // SSP pages rely on the ad registration above for clicks, so only category pages receive a
        // click listener here.
        if (itemDataBean.getDataType() == DataType.SSP) {
            //添加广告，不需要设置监听
        }else{
            imageViewTmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure here, such as a context that is not an Activity or a JSON error,
                    // is caught and logged, and the tap does nothing.
                    try{
                        if ("VIDEO".equals(itemDataBean.getVideoCateDataBean().getContentType())){
                            VideoCateDataBean videoCateDataBean = itemDataBean.getVideoCateDataBean();

                            // The bean is serialised with fastjson and parsed back with org.json
                            // because categoryFromJSONData takes an org.json JSONObject.
                            CRCategoryObject categoryObject = CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(videoCateDataBean)));
                            Activity context = (Activity) v.getContext();
                            Intent intent = new Intent(context, CategoryListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Cate", categoryObject);
                            bundle.putBoolean("isCartoon", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("pageid", "homedh");
                            // Slots are one-based: the first page, at position 0, is reported as
                            // banner_1.
                            map.put("slotid", "banner_"+(position+1));
                            map.put("actiontype", "list");
                            map.put("contenttype", "video");
                            BlhTjUtil.tj("content_click", map);
                        }else if ("VIDEO_SINGLE".equals(itemDataBean.getVideoCateDataBean().getContentType())){
                            Context context = imageViewTmp.getContext();
                            VideoCateDataBean videoCateDataBean = itemDataBean.getVideoCateDataBean();
                            //category
                            CRCategoryObject categoryObject = CRCategoryObject.categoryFromJSONData(new JSONObject(JSON.toJSONString(videoCateDataBean)));
                            // A one-episode list is built from the item's own fields, so the
                            // player gets a category holding just this video and indexOf below
                            // yields 0.
                            ArrayList<CREpisodeObject> episodeObjectArrayList = new ArrayList<>();
                            CREpisodeObject episodeObject = new CREpisodeObject();
                            episodeObject.episodeId = "" + videoCateDataBean.getVid();
                            episodeObject.episodeName = videoCateDataBean.getTitle();
                            episodeObject.cateId = "" + videoCateDataBean.getSubcateid();
                            episodeObject.episodeVideoURL = videoCateDataBean.getUrl();
                            episodeObject.episodeThumbURL = videoCateDataBean.getImage();
                            episodeObjectArrayList.add(episodeObject);
                            categoryObject.episodeItems = episodeObjectArrayList;
                            Intent intent = new Intent(context, MovieActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Cate", categoryObject);
                            bundle.putInt("index", episodeObjectArrayList.indexOf(episodeObject));
                            bundle.putBoolean("isCartoon", true);
                            bundle.putInt("source", 1);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            MobclickAgent.onEvent(context, "GotoMovie", "HomeTop");
                            Map<String, String> map = new HashMap<>();
                            map.put("pageid", "homedh");
                            map.put("slotid", "banner_"+(position+1));
                            map.put("actiontype", "play");
                            map.put("contenttype", "video");
                            BlhTjUtil.tj("content_click", map);
                        }else if ("URL".equals(itemDataBean.getVideoCateDataBean().getContentType()) &&
                                !TextUtils.isEmpty(itemDataBean.getVideoCateDataBean().getActionValue())){
                            String actionValue = itemDataBean.getVideoCateDataBean().getActionValue();
                            Activity context = (Activity) v.getContext();
                            // The "http" prefix also matches "https"; values with neither prefix
                            // open nothing but are still reported as a url click.
                            if(actionValue.startsWith("http")){
                                BeilehuBrowserActivity.openBeilehuBrowserActivity(context,
                                        actionValue,
                                        new BeilehuBrowserJsSdkHandler(),
                                        "");
                            }else if(actionValue.startsWith("blheg")){
                                RouterUtils.openRouterUrl(context,actionValue,"",-1);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("pageid", "homedh");
                            map.put("slotid", "banner_"+(position+1));
                            map.put("actiontype", "url");
                            map.put("contenttype", "url");
                            BlhTjUtil.tj("content_click", map);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
        return view;
    }

    /**
     * Keeps the part before the first "@" and appends fixed width and format parameters. For
     * example, "a.png@w_300" and "a.png" both become "a.png@w_600,f_png". A string made only of
     * "@" characters splits into an empty array and is returned unchanged.
     */
    public String getImage16X9(String url){
        String urla[] = url.split("@");
        if(urla.length>=1){
            url = urla[0]+"@w_600,f_png";
        }
        return url;
    }
}
