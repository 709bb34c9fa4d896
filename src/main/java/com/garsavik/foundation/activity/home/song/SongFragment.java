/*
 * Builds the home song tab: a 16:9 focus pager, a horizontal row of quick-entry icons, a vertical
 * list and an optional floating ad image. updateUi() first sizes and configures the views in
 * updateLayout(), then binds the inherited uiData through updateUi(SongFragmentDataBean). Each
 * quick icon comes from createIconView, which either hands the view to a native ad for click
 * handling or attaches its own listener that routes by data type and content type. The first
 * successful bind also starts the push SDK and an interstitial load, and an UpdateMianLiuEvent
 * triggers a fresh loadData().
 */
package com.garsavik.foundation.activity.home.song;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.ad.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.drawvideo.DrawVideoActivity;
import com.garsavik.foundation.activity.home.cartoon.CartoonActivity;
import com.garsavik.foundation.activity.home.song.adapter.SongFocusPagerAdapter;
import com.garsavik.foundation.activity.home.song.adapter.SongListAdapter;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.CustomViewBean;
import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.foundation.http.bean.song.SongFragmentDataBean;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.InteractionAdUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.animutil.AnimalUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.widget.Indicatorviewpager.CircleIndicator;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.social.event.UpdateMianLiuEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Works on state inherited from SongBaseFragment (activity, layoutView, focusViewPager, iconLl,
 * listView, uiData, bUnionInteractionListener), so those views must already be inflated before any
 * update method runs.
 */
public class SongFragment extends SongBaseFragment {

    /**
     * Per-instance flag. It is cleared the first time updateUi gets past the error checks and the
     * ad block, so a recreated fragment will run the first-load work again.
     */
    private boolean isFirstLoad = true;

    /**
     * Layout setup must run before binding, because the RecyclerView gets its LayoutManager in
     * updateLayout and would not lay out its adapter without one. Any exception from either step
     * is only printed.
     */
    @Override
    public void updateUi() {
        try {
            updateLayout();
            updateUi(uiData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.garsavik.beilehu.android.R.layout.fragment_song_layout;
    }


    @Override
    protected void updateLayout() {
        // The fragment may not be attached yet. In that case the cached activity is null, and the
        // method returns without sizing anything.
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null) {
            return;
        }
        int[] screenPixel = CommonUtil.getWindowScreenSize(activity);
        // The shorter side of the window is used, so sizing is the same in both orientations.
        // Example: a 1080x1920 result gives 1080.
        int displayWidthDp = Math.min(screenPixel[0], screenPixel[1]);
        BLog.i("ScreenMatchUtil", "home song update ui:" + displayWidthDp);
        focusViewPager.getLayoutParams().width = displayWidthDp;
        // The pager height uses a 16:9 ratio. With 1080 this is 1080*9/16f = 607.5, truncated to
        // 607.
        focusViewPager.getLayoutParams().height = (int) (displayWidthDp * 9 / 16f);
        CircleIndicator circleIndicator = focusViewPager.findViewById(R.id.circleindicator);
        // The indicator dots get a 6dp radius and 5dp spacing, and sit 10dp above the pager's
        // bottom edge.
        int circleIndicatiorRadius = CommonUtil.dp2px(activity, 6);
        circleIndicator.configureIndicator(circleIndicatiorRadius,
                circleIndicatiorRadius, CommonUtil.dp2px(activity, 5),
                R.animator.circleindicator_scale_with_alpha, 0,
                R.drawable.circleindicator_white_radius,
                com.garsavik.beilehu.android.R.drawable.circleindicator_white_un_select_radius);
        ((FrameLayout.LayoutParams) circleIndicator.getLayoutParams())
                .bottomMargin = CommonUtil.dp2px(activity, 10);
        HorizontalScrollView horizontalScrollView = layoutView.findViewById(com.garsavik.beilehu.android.R.id
                .song_fragment_quick_scroll_layout);
        // Adds over-scroll bounce to the horizontal quick-entry strip.
        OverScrollDecoratorHelper.setUpOverScroll(horizontalScrollView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled so the list scrolls with its outer container instead of on
        // its own.
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void updateUi(SongFragmentDataBean data) {
        // Both a null bean and a missing focus section show the error view and skip everything
        // below, including the first-load push and interstitial work.
        if (data == null) {
            showError();
            return;
        }
        if(data.getFocusDataBean() == null){
            showError();
            return;
        }
        // A new adapter is built on every call, which replaces the pager's previous content.
        SongFocusPagerAdapter songFocusPagerAdapter = new SongFocusPagerAdapter(activity, data.getFocusDataBean(), bUnionInteractionListener);
        focusViewPager.setAdapter(songFocusPagerAdapter);

        // The row is cleared first so that repeated updates do not append duplicate icons.
        iconLl.removeAllViews();
        List<VideoCateItemDataBean> quickList = data.getQuickDataBean();
        int margin = CommonUtil.dp2px(activity, 5);
        if (quickList != null && quickList.size() > 0) {
            iconLl.setVisibility(View.VISIBLE);
            for (int i = 0; i < quickList.size(); i++) {
                View iconView = createIconView(quickList.get(i), bUnionInteractionListener, i);
                LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                // The first icon gets 15dp on the left and the last icon 15dp on the right; every
                // other edge gets 5dp. A single icon therefore gets 15dp on both sides.
                iconViewLp.leftMargin = i == 0 ? CommonUtil.dp2px(activity, 15) : margin;
                iconViewLp.rightMargin = i == quickList.size() - 1 ? CommonUtil.dp2px(activity, 15) : margin;
                iconLl.addView(iconView, iconViewLp);
            }
        } else {
            iconLl.setVisibility(View.GONE);
        }

        List<VideoCateItemDataBean> items = data.getListDataBean();
        // For a null or empty list the previous adapter, if any, stays in place.
        if (items != null && !items.isEmpty()) {
            SongListAdapter songListAdapter = new SongListAdapter(activity, data.getListDataBean(),
                    bUnionInteractionListener);
            listView.setAdapter(songListAdapter);
        }

        // 加载浮窗广告然后展示浮窗
        try {
            // The floating ad is shown only when it has an image to display; otherwise its layout
            // keeps whatever visibility it had before.
            BNativeAd bNativeAd = data.getFuchuangDataBean();
            if(bNativeAd!= null && bNativeAd.filterOneImage() != null) {
                bNativeAd.filterOneImage();
                final FrameLayout fuchuangAdLayout = layoutView.findViewById(com.garsavik.beilehu.android.R.id.fuchuang_ad_layout);
                int[] p = CommonUtil.getWindowScreenSize(activity);
                int displayWidthdp = Math.min(p[0], p[1]);
                // The floating square is a fifth of the shorter screen side, and its bottom margin
                // is 1.5 of that. Example: 1080 gives 216 and a margin of 324.
                int imaPixel = (int) ((displayWidthdp*1f)/5);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fuchuangAdLayout.getLayoutParams();
                lp.width = imaPixel;
                lp.height = imaPixel;
                lp.bottomMargin = (int) (imaPixel*1.5);
                ImageView closeIma = fuchuangAdLayout.findViewById(com.garsavik.beilehu.android.R.id.fuchuang_close_ima);
                closeIma.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button only slides the layout out; the ad data and the image
                        // view stay attached.
                        AnimalUtil.hideViewWithAnimal(activity, fuchuangAdLayout, com.garsavik.foundation.R.anim.slide_out_right);
                    }
                });
                BNativeAdContainer container = (BNativeAdContainer)fuchuangAdLayout.findViewById(com.garsavik.beilehu.android.R.id.blh_fuchuang_ad_parent);
                // The image view is found by tag and removed, so repeated updates do not stack
                // images inside the container.
                View oldImageView = container.findViewWithTag("fuchuang_ad_image");
                if (oldImageView != null) {
                    container.removeView(oldImageView);
                }
                ImageView imageView = new ImageView(activity);
                imageView.setTag("fuchuang_ad_image");
                container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                GlideImageUtils.loadImage(activity, imageView, bNativeAd.filterOneImage().getUrl());
                fuchuangAdLayout.setVisibility(View.VISIBLE);
                AnimalUtil.showViewWithAnimal(getActivity(), fuchuangAdLayout, com.garsavik.foundation.R.anim.activity_right_in);
                // The container is registered as the native ad's clickable view, with the shared
                // interaction listener receiving its events.
                bNativeAd.registerView(activity, container, Collections.singletonList(container), bUnionInteractionListener);
            }

            // This runs once per fragment instance, and only when this point is reached without an
            // exception.
            if (isFirstLoad) {
                isFirstLoad = false;
                BPushSdk.onAppStart();
                //首次打开app请求插屏广告
                InteractionAdUtil.startLoadAd(activity);
            }

            // The error view is hidden only after every step above has succeeded. Any exception is
            // reported to analytics and shows the error view instead.
            hideError();
        } catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
            showError();
        }

    }


    /**
     * SSP items are wrapped in a native ad container that handles their clicks. All other types
     * get a plain inflated view with a click listener. index is zero-based and is only used to
     * build the analytics slot id.
     */
    private View createIconView(VideoCateItemDataBean itemDataBean, BUnionInteractionListener bUnionInteractionListener, final int index) {
        if (itemDataBean.getDataType() == DataType.SSP) {
            BNativeAdContainer container = new BNativeAdContainer(activity);
            View view = LayoutInflater.from(activity).inflate(com.garsavik.beilehu.android.R.layout.home_quick_item, null);
            final ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            int[] p = CommonUtil.getWindowScreenSize(activity);
            int d = Math.min(p[0], p[1]);
            // The icon side scales from a 375-unit design width to 74 units. Example: 1080*74/375f
            // = 213.12, so both width and height become 213.
            lp.height = lp.width = (int) (d * 74 / 375f);
            imageView.setLayoutParams(lp);
            container.addView(view);
            BNativeAd nativeData = itemDataBean.getBlhNativeAdData();
            textView.setText(nativeData.getTitle());
            // Loads the ad's first filtered image with a corner radius of 4.
            GlideImageUtils.loadRoundImage(activity, imageView, nativeData.filterOneImage().getUrl(), 4);
            nativeData.registerView(activity, container, Collections.singletonList(container), bUnionInteractionListener);
            return container;
        } else {
            View view = LayoutInflater.from(activity).inflate(com.garsavik.beilehu.android.R.layout.home_quick_item, null);
            final ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            int[] p = CommonUtil.getWindowScreenSize(activity);
            int d = Math.min(p[0], p[1]);
            lp.height = lp.width = (int) (d * 74 / 375f);
            imageView.setLayoutParams(lp);
            if (itemDataBean.getDataType() == DataType.VIDEO_CATE) {
                VideoCateDataBean videoCateDataBean = itemDataBean.getVideoCateDataBean();
                // The icon URL comes from "iconUrl" in the viewParams JSON, with the title as the
                // label. If viewParams is empty, fails to parse or has no icon URL, the bean's
                // icon and subcatename are used instead.
                String imageViewResUrl = "";
                String desc = "";
                if (!TextUtils.isEmpty(videoCateDataBean.getViewParams())) {
                    try {
                        String viewParams = videoCateDataBean.getViewParams();
                        final JSONObject viewParmsJsonObject = new JSONObject(viewParams);
                        imageViewResUrl = viewParmsJsonObject.optString("iconUrl");
                        desc = videoCateDataBean.getTitle();
                        textView.setText(desc);
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.isEmpty(imageViewResUrl)) {
                    imageViewResUrl = videoCateDataBean.getIcon();
                    textView.setText(videoCateDataBean.getSubcatename());
                }
                // Skips the image load when the activity is gone, finishing or destroyed.
                if(!isDestroy(activity)) {
                    GlideImageUtils.loadRoundImage(activity, imageView, imageViewResUrl, 4);
                }
            } else if (itemDataBean.getDataType() == DataType.CUSTOM_VIEW) {
                CustomViewBean customViewBean = itemDataBean.getCustomViewBean();
                textView.setText(customViewBean.getTitle());
                GlideImageUtils.loadRoundImageForRes(activity, imageView, customViewBean.getImageResource(), 4);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read again at click time, and each content type logs its own
                    // content_click event.
                    if (itemDataBean.getDataType() == DataType.VIDEO_CATE) {
                        try {
                            String contentType = itemDataBean.getVideoCateDataBean().getContentType();
                            if ("VIDEO".equals(contentType)) {
                                Map<String, String> extrasVideo = new HashMap<>();
                                extrasVideo.put("pageid", "home");
                                // The slot id is one-based, so index 0 becomes "top_1".
                                extrasVideo.put("slotid", "top_" + (index + 1));
                                extrasVideo.put("actiontype", "list");
                                extrasVideo.put("contenttype", "video");
                                BlhTjUtil.tj("content_click", extrasVideo);
                                MobclickAgent.onEvent(activity,
                                        "GotoCateList",
                                        "HomeCate");
                                CRCategoryObject crCategoryObject = new CRCategoryObject();
                                crCategoryObject.categoryId = itemDataBean.getVideoCateDataBean().getSubcateid() + "";
                                NavigationManagement.navigationToVideoCateList(activity, crCategoryObject, false);
                            } else if ("VIDEO_SINGLE".equals(contentType)) {
                                // The bean is serialized to JSON with fastjson and parsed back
                                // into an episode, which becomes the only entry in a category.
                                // Because of this, the index put in the bundle is always 0.
                                String jsonString = com.alibaba.fastjson.JSONObject.toJSONString(itemDataBean.getVideoCateDataBean());
                                CREpisodeObject data = CREpisodeObject.episodeFromJSONData(new JSONObject(jsonString));
                                CRCategoryObject crCategoryObject = new CRCategoryObject();
                                crCategoryObject.gameType = data.episodeChannelId;
                                crCategoryObject.categoryId = data.cateId;
                                ArrayList<CREpisodeObject> arrayList = new ArrayList<>();
                                arrayList.add(data);
                                crCategoryObject.episodeItems = arrayList;
                                Intent intent = new Intent(activity, MovieActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Cate", crCategoryObject);
                                bundle.putInt("index", arrayList.indexOf(data));
                                bundle.putInt("source", 1);//标记跳转的源头
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                Map<String, String> extrasMoice = new HashMap<>();
                                extrasMoice.put("pageid", "home");
                                extrasMoice.put("slotid", "top_" + (index + 1));
                                extrasMoice.put("actiontype", "play");
                                extrasMoice.put("contenttype", "video");
                                BlhTjUtil.tj("content_click", extrasMoice);
                                UmengTjUtil.tongji("GotoMovie", "HomeCate");
                            } else if ("URL".equals(contentType)) {
                                if (!TextUtils.isEmpty(itemDataBean.getVideoCateDataBean().getActionValue())) {
                                    String url = itemDataBean.getVideoCateDataBean().getActionValue();
                                    // Only "http" and "blheg" prefixes open anything; any other
                                    // URL is ignored, but the click is still logged below.
                                    if (url.startsWith("http")) {
                                        BeilehuBrowserActivity.openBeilehuBrowserActivity(
                                                activity,
                                                url,
                                                new BeilehuBrowserJsSdkHandler(),
                                                "");
                                    } else if (url.startsWith("blheg")) {
                                        RouterUtils.openRouterUrl(activity, url,
                                                "", -1);
                                    }
                                }
                                Map<String, String> extras = new HashMap<>();
                                extras.put("pageid", "home");
                                extras.put("slotid", "top_" + (index + 1));
                                extras.put("actiontype", "url");
                                extras.put("contenttype", "url");
                                BlhTjUtil.tj("content_click", extras);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (itemDataBean.getDataType() == DataType.CUSTOM_VIEW) {
                        CustomViewBean customViewBean = itemDataBean.getCustomViewBean();
                        // A click on a custom view without a bean does nothing. Action types other
                        // than the two below are ignored.
                        if (customViewBean == null) {
                            return;
                        }
                        if ("YZDH".equals(customViewBean.getActionType())) {
                            Intent intent = new Intent(activity, CartoonActivity.class);
                            startActivity(intent);
                            MobclickAgent.onEvent(activity,
                                    "GotoCartoon",
                                    "HomeQuick");
                        }else if ("RMTJ".equals(customViewBean.getActionType())) {
                            Intent intent = new Intent(activity, DrawVideoActivity.class);
                            startActivity(intent);
                            MobclickAgent.onEvent(activity,
                                    "GotoRMTJ",
                                    "HomeQuick");
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Delivered on the main thread, so loadData() can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMianLiu(UpdateMianLiuEvent event) {
        loadData();
    }

    /**
     * Treats a null activity as destroyed. isDestroyed() only exists from API 17, so on older
     * versions only isFinishing() is checked.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
