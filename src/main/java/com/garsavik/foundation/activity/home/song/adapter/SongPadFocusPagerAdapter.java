/*
 * Feeds a carousel of focus banners from a list of VideoItemDataBean, one freshly inflated
 * RelativeLayout page per item. instantiateItem picks the page image by data type. VIDEO items
 * take a focusUrl from their view-params JSON, or fall back to a cover chosen by content type. SSP
 * items show a native ad image and register the page's ad container with the ad. Non-ad pages get
 * a tap handler that opens a category list, a single-video player or a URL, depending on content
 * type, and reports a content_click event for the banner slot. Each page view is its own key, so
 * isViewFromObject compares by identity and destroyItem only detaches the view.
 */
package com.garsavik.foundation.activity.home.song.adapter;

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

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.cate.PadCategoryListActivity;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.video.VideoItemDataBean;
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

public class SongPadFocusPagerAdapter extends PagerAdapter{
    private Activity activity;
    /**
     * The caller's list is kept by reference. A null list gives zero pages, and the pager only
     * sees changes to the list after notifyDataSetChanged.
     */
    private List<VideoItemDataBean> itemDataBeans;
    /**
     * Handed unchanged to every SSP ad's registerView, so ad interactions are reported to whoever
     * built this adapter.
     */
    private BUnionInteractionListener bUnionInteractionListener;

    public SongPadFocusPagerAdapter(Activity activity, List<VideoItemDataBean> itemDataBeans, BUnionInteractionListener bUnionInteractionListener){
        this.activity=activity;
        this.itemDataBeans=itemDataBeans;
        this.bUnionInteractionListener=bUnionInteractionListener;
    }
    @Override
    public int getCount() {
        return itemDataBeans==null?0:itemDataBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // here.
        return view==o;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object){
        // The key is the view that instantiateItem added, so removing it undoes that addView.
        container.removeView((View) object);
    }
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position){
        // Inflated with a null parent, so the XML root's layout params are not applied. The page
        // is attached later through container.addView.
        final RelativeLayout layout=(RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.song_fragment_focus_item_layout,null);
        // position must be within the list; getCount guarantees this as long as the list has not
        // changed since the last notify.
        final VideoItemDataBean itemDataBean=itemDataBeans.get(position);


        final ImageView imageViewTmp=layout.findViewById(R.id.song_fragment_focus_item_ima);
        ImageView bottomImg = layout.findViewById(R.id.song_fragment_focus_item_bottom_ima);
        // The bottom image is hidden on every page, whatever its type.
        bottomImg.setVisibility(View.GONE);

        switch (itemDataBean.getDataType()){
            case VIDEO :
                String imageUrl="";
                // viewParams is a JSON string, and its focusUrl key overrides the normal cover.
                // Invalid JSON or a missing key throws inside the try and leaves imageUrl empty,
                // so the fallbacks below apply.
                if (!TextUtils.isEmpty(itemDataBean.getVideoDataBean().getViewParams())){
                    try {
                        imageUrl = new JSONObject(itemDataBean.getVideoDataBean().getViewParams()).getString("focusUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The fallback depends on content type: VIDEO uses the banner cover, and
                // VIDEO_SINGLE uses the plain image rewritten by getImage16X9. Any other content
                // type, such as URL, keeps an empty URL unless focusUrl was set.
                if(TextUtils.isEmpty(imageUrl)&&itemDataBean.getVideoDataBean().getContentType().equals("VIDEO")){
                    imageUrl=itemDataBean.getVideoDataBean().getBannercover();
                }else if (TextUtils.isEmpty(imageUrl)&&itemDataBean.getVideoDataBean().getContentType().equals("VIDEO_SINGLE")) {
                    imageUrl=getImage16X9(itemDataBean.getVideoDataBean().getImage());
                }
                GlideImageUtils.loadImage(this.activity,imageViewTmp, imageUrl);

                break;
            case SSP :
                // For ads, the whole image parent is the registered click view, so taps go to the
                // ad SDK rather than to a listener set below.
                BNativeAdContainer bNativeAdContainer = layout.findViewById(R.id.song_fragment_focus_item_ima_parent);
                BNativeAd blhNativeAdData = itemDataBean.getBlhNativeAdData();
                GlideImageUtils.loadImage(this.activity,imageViewTmp, blhNativeAdData.filterOneImage().getUrl());
                blhNativeAdData.registerView(activity, bNativeAdContainer, Collections.<View>singletonList(bNativeAdContainer),bUnionInteractionListener);
                break;
            default:
                return layout;
        }
        container.addView(layout);
        layout.invalidate();

        // Only non-ad pages navigate on tap. SSP pages get a null listener, so their taps reach
        // the ad container registered above.
        if(itemDataBean.getDataType()!=DataType.SSP){
            imageViewTmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure while building or launching the intent is caught and printed, so
                    // a malformed item cannot crash the banner tap.
                    try{
                        // VIDEO opens the category-list screen from getCategoryListClass, passing
                        // only a CRCategoryObject with the item's subcateid and isCartoon false.
                        if ("VIDEO".equals(itemDataBean.getVideoDataBean().getContentType())) {
                            CRCategoryObject category = new CRCategoryObject();
                            category.categoryId = itemDataBean.getVideoDataBean().getSubcateid() + "";
                            Intent intent=new Intent(activity,getCategoryListClass());
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("Cate", category);
                            bundle.putBoolean("isCartoon", false);
                            intent.putExtras(bundle);
                            ((Activity)activity).startActivity(intent);

                            Map<String,String> params=new HashMap<>();
                            params.put("pageid","home");
                            // Slot ids are one-based: the page at position 0 reports banner_1.
                            params.put("slotid", "banner_" + (position+1));
                            params.put("actiontype","list");
                            params.put("contenttype","video");
                            BlhTjUtil.tj("content_click",params);

                        }else if("VIDEO_SINGLE".equals(itemDataBean.getVideoDataBean().getContentType())) {
                            //跳转到单个视频播放页
                            Context context=imageViewTmp.getContext();
                            // VIDEO_SINGLE builds a one-episode category from the item so
                            // MovieActivity can play it directly. The index passed is that
                            // episode's place in the list, which is 0 for the single entry.
                            VideoCateDataBean videoDataBean = itemDataBean.getVideoDataBean();
                            CRCategoryObject category = new CRCategoryObject();
                            ArrayList<CREpisodeObject> crVideObjects = new ArrayList<>();
                            CREpisodeObject crVideoObject = new CREpisodeObject();
                            crVideoObject.episodeId = videoDataBean.getVid()+"";
                            crVideoObject.episodeName = videoDataBean.getTitle();
                            crVideoObject.cateId = videoDataBean.getSubcateid()+"";
                            crVideoObject.episodeVideoURL = videoDataBean.getUrl();
                            crVideoObject.episodeThumbURL = videoDataBean.getImage();
                            crVideObjects.add(crVideoObject);
                            category.episodeItems = crVideObjects;
                            category.categoryId=videoDataBean.getSubcateid()+"";

                            Intent intent=new Intent(context,MovieActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("Cate", category);
                            bundle.putInt("index",crVideObjects.indexOf(crVideoObject));
                           bundle.putInt("source", 1);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            // Besides the content_click report below, a GotoMovie event labelled
                            // HomeTop is sent through MobclickAgent.
                            MobclickAgent.onEvent(context, "GotoMovie", "HomeTop");

                            Map<String,String> params=new HashMap<>();
                            params.put("pageid","home");
                            params.put("slotid", "banner_" + (position+1));
                            params.put("actiontype","play");
                            params.put("contenttype","video");
                            BlhTjUtil.tj("content_click",params);

                        }else if ("URL".equals(itemDataBean.getVideoDataBean().getContentType())){
                            // For URL items, an actionValue starting with http opens the in-app
                            // browser, and one starting with blheg goes through the router. Any
                            // other value opens nothing, but the click is still reported.
                            if (!TextUtils.isEmpty(itemDataBean.getVideoDataBean().getActionValue())){
                                String url = itemDataBean.getVideoDataBean().getActionValue();
                                if (url.startsWith("http")) {
                                    BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, url,new BeilehuBrowserJsSdkHandler(),"");
                                }else if (url.startsWith("blheg")) {
                                    RouterUtils.openRouterUrl(activity,url,"",-1);
                                }
                            }

                            Map<String,String> params=new HashMap<>();
                            params.put("pageid","home");
                            params.put("slotid", "banner_" + (position+1));
                            params.put("actiontype","url");
                            params.put("contenttype","url");
                            BlhTjUtil.tj("content_click",params);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            imageViewTmp.setOnClickListener(null);
        }

        return layout;
    }


    public String getImage16X9(String image) {
        String[] img = image.split("@");
        if (img.length >= 1) {
            return img[0] + "@w_600,f_png";
        }
        return image;
    }



    /**
     * The category screen a VIDEO page opens; the phone pager opens the phone one.
     */
    protected Class<? extends Activity> getCategoryListClass() {
        return PadCategoryListActivity.class;
    }
}
