/*
 * Builds a tablet layout for a home song screen: a left column holding a focus carousel and a
 * list, and an optional right column of quick-entry icons. Every size is scaled from the longer
 * screen side against a 2048-pixel reference. updateLayout sets up the carousel, icon column and
 * list once, and updateUi fills them from a SongFragmentDataBean, builds each icon through
 * createIconView and calls resizeLeftWidth to show or hide the right column. Icon clicks are
 * routed by data type and content type to a category list, a movie player, a browser, a router URL
 * or the cartoon screen, and send click statistics. An UpdateMianLiuEvent reloads the data.
 */
package com.garsavik.foundation.activity.home.song;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.home.cartoon.CartoonActivity;
import com.garsavik.foundation.activity.home.song.adapter.SongPadFocusPagerAdapter;
import com.garsavik.foundation.activity.home.song.adapter.SongPadListAdapter;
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
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.widget.Indicatorviewpager.CircleIndicator;
import com.garsavik.sdk.a.log.BLog;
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
 * Uses inherited state from SongBaseFragment: layoutView, activity, focusViewPager, listView,
 * iconLl and bUnionInteractionListener.
 */
public class SongPadFragment extends SongBaseFragment {
    /**
     * Left column: holds the focus carousel and the list, and its width is set by resizeLeftWidth.
     */
    private LinearLayout leftLl;
    /**
     * Right column that holds the icon scroll view; it is hidden when there are no quick icons.
     */
    private FrameLayout rightLl;
    /**
     * Scroll view for the quick icons, sized and given over-scroll bounce in updateLayout.
     */
    private ScrollView iconScrollView;

    @Override
    protected void initLayout() {
        // The pad views are looked up before super.initLayout(), so they are already set for
        // whatever the base setup runs next.
        leftLl = layoutView.findViewById(R.id.song_fragment_pad_left_ll);
        rightLl = layoutView.findViewById(R.id.song_fragment_pad_right_fl);
        iconScrollView = layoutView.findViewById(R.id.song_fragment_quick_scroll_layout);
        super.initLayout();
    }

    @Override
    protected void updateLayout() {
        // Falls back to getActivity() and stops if there is still no activity, because every size
        // below needs the screen size.
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null) {
            return;
        }
        int[] screenSize = CommonUtil.getWindowScreenSize(activity);
        // All scaling uses the longer side over 2048. On a 1200x1920 screen the factor is 0.9375,
        // so rightWidth = 196, iconWidth = 159 and the focus height = 539.
        int screenMax = Math.max(screenSize[0], screenSize[1]);
        BLog.i("ScreenMatchUtil", "home song pad update ui:" + screenMax);
        CircleIndicator indicator = focusViewPager.findViewById(com.garsavik.ad.R.id.circleindicator);
        // The page dots are hidden for the pad carousel.
        indicator.setVisibility(View.GONE);

        // Starts with the two-column widths; updateUi later switches to full width if no icons
        // arrive.
        boolean flag = false;
        resizeLeftWidth(screenMax, flag);
        int rightWidth = (int) (210 * screenMax / 2048f);
        int iconWidth = (int) (170 * screenMax / 2048f);
        focusViewPager.getLayoutParams().height = (int) (575 * screenMax / 2048f);
        final ViewPager viewpager = focusViewPager.getViewPager();
        ((View)viewpager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.onTouchEvent(event);
            }
        });

        focusViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.onTouchEvent(event);
            }
        });
        // Clipping is turned off on the pager, its FrameLayout parent and the focus view, so pages
        // drawn outside the pager bounds stay visible for the gallery look. The casts need the
        // parent to be a FrameLayout.
        viewpager.setClipChildren(false);
        ((FrameLayout)viewpager.getParent()).setClipChildren(false);
        ((FrameLayout)viewpager.getParent()).setClipToPadding(false);
        focusViewPager.setClipChildren(false);
        // At 2048 the pager is 960x540, a 16:9 page.
        viewpager.getLayoutParams().height = (int) (540 * screenMax / 2048f);
        viewpager.getLayoutParams().width = (int) (960 * screenMax / 2048f);

        // Keeps four pages alive on each side, so the neighbouring pages shown beside the current
        // one are already built.
        viewpager.setOffscreenPageLimit(4);
        //设置两边显示多少个页卡
        viewpager.setPageTransformer(true, new GalleryTransformer());
        // The margin casts need the scroll view to sit inside a FrameLayout. The right margin
        // reserves rightWidth beside the icons.
        OverScrollDecoratorHelper.setUpOverScroll(iconScrollView);
        ((FrameLayout.LayoutParams)iconScrollView.getLayoutParams()).rightMargin = rightWidth;
        ((FrameLayout.LayoutParams)iconScrollView.getLayoutParams()).width = iconWidth;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(linearLayoutManager);
        listView.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not scroll by itself inside the layout.
        listView.setNestedScrollingEnabled(false);
        // Forces a redraw and a new layout pass so the changed LayoutParams take effect.
        layoutView.invalidate();
        layoutView.requestLayout();
    }

    @Override
    protected void updateUi(final SongFragmentDataBean dataBean) {
        // A null bean or null focus data shows the error view and leaves the carousel, icons and
        // list unchanged.
        if (dataBean == null) {
            showError();
            return;
        }
        if (dataBean.getFocusDataBean() == null) {
            showError();
            return;
        }

        //刷新焦点图
        SongPadFocusPagerAdapter focusPagerAdapter = new SongPadFocusPagerAdapter(activity, dataBean.getFocusDataBean(), bUnionInteractionListener);
        focusViewPager.setAdapter(focusPagerAdapter, false);
        // Old icons are cleared first, so a reload does not add duplicates.
        iconLl.removeAllViews();
        List<VideoCateItemDataBean> iconList = dataBean.getQuickDataBean();
        int[] screenSize = CommonUtil.getWindowScreenSize(activity);
        int screenMax = Math.max(screenSize[0], screenSize[1]);
        int marginSize = CommonUtil.dp2px(activity, 5);
        int iconWidth = (int) (170 * screenMax / 2048f);
        // Icon cells are 170x220 at 2048, taller than wide to leave room for the title.
        int iconHeight = (int) (220 * screenMax / 2048f);
        if (iconList != null && !iconList.isEmpty()) {
            resizeLeftWidth(screenMax, false);
            rightLl.setVisibility(View.VISIBLE);
            for (int i = 0; i < iconList.size(); i++) {
                View iconView = createIconView(iconList.get(i), bUnionInteractionListener, i, iconWidth);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                // The first icon's top margin is a full icon height, which leaves a gap above the
                // column. The last icon gets a 15dp bottom margin and the rest get 5dp. With three
                // icons: i=0 gets 220/5dp, i=1 gets 5dp/5dp, i=2 gets 5dp/15dp.
                layoutParams.topMargin = (i == 0 ? iconHeight : marginSize);
                layoutParams.bottomMargin = (i == (iconList.size() - 1) ? CommonUtil.dp2px(activity, 15) : marginSize);
                iconLl.addView(iconView, layoutParams);
            }
        } else {
            // With no icons the left side takes the full width, and the right column gets width 0
            // and GONE.
            resizeLeftWidth(screenMax, true);
            rightLl.setVisibility(View.GONE);
        }

        //刷新列表
        SongPadListAdapter listAdapter = new SongPadListAdapter(activity, dataBean.getListDataBean(), bUnionInteractionListener);
        listView.setAdapter(listAdapter);

        hideError();
    }

    /**
     * Inflates one quick item, makes its image a square iconWidth wide and scales the title from
     * it. An ad item is returned wrapped in its ad container. Any other item is returned as the
     * inflated view with a click listener.
     */
    private View createIconView(final VideoCateItemDataBean itemDataBean, BUnionInteractionListener listener, final int position, int iconWidth) {
        View quickView = LayoutInflater.from(activity).inflate(R.layout.home_quick_item, null);
        ImageView imageView = quickView.findViewById(com.garsavik.ad.R.id.imageView);
        imageView.getLayoutParams().width = iconWidth;
        imageView.getLayoutParams().height = iconWidth;
        TextView titleTv = quickView.findViewById(com.garsavik.ad.R.id.textView);
        ((LinearLayout.LayoutParams)titleTv.getLayoutParams()).topMargin = (int) (10 * iconWidth / 170f);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (26 * iconWidth / 170f));
        // For ad items the image size comes from the shorter side over 375 instead of iconWidth.
        // For example, a shorter side of 1536 gives 74*1536/375 = 303. Clicks are handled through
        // registerView with the container and the given listener, not through an OnClickListener.
        if (itemDataBean.getDataType() == DataType.SSP) {
            BNativeAdContainer adContainer = new BNativeAdContainer(activity);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int[] screenSize = CommonUtil.getWindowScreenSize(activity);
            int screenMin = Math.min(screenSize[0], screenSize[1]);
            params.width = params.height = (int) (74 * screenMin / 375f);
            imageView.setLayoutParams(params);
            adContainer.addView(quickView);
            BNativeAd adData = itemDataBean.getBlhNativeAdData();
            titleTv.setText(adData.getTitle());
            GlideImageUtils.loadRoundImage(activity, imageView, adData.filterOneImage().getUrl(), 4);
            adData.registerView(activity, adContainer, Collections.singletonList(adContainer), listener);
            return adContainer;
        } else {
            if (itemDataBean.getDataType() == DataType.VIDEO_CATE) {
                VideoCateDataBean cateDataBean = itemDataBean.getVideoCateDataBean();

                // viewParams JSON can override the icon with iconUrl and the title with the bean's
                // title. getString throws when iconUrl is missing, which skips the title override
                // as well, because the title is read after it.
                String extIcon = "";
                String extTitle = "";
                if (!TextUtils.isEmpty(cateDataBean.getViewParams())) {
                    try {
                        JSONObject jsonObject = new JSONObject(cateDataBean.getViewParams());
                        String viewIcon = jsonObject.getString("iconUrl");
                        if (!TextUtils.isEmpty(viewIcon)) {
                            extIcon = viewIcon;
                        }
                        String viewTitle = cateDataBean.getTitle();
                        if (!TextUtils.isEmpty(viewTitle)) {
                            extTitle = viewTitle;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Falls back to the bean's own icon and subcategory name when no override was
                // found.
                String url = cateDataBean.getIcon();
                if (!TextUtils.isEmpty(extIcon)) {
                    url = extIcon;
                }
                String title = cateDataBean.getSubcatename();
                if (!TextUtils.isEmpty(extTitle)) {
                    title = extTitle;
                }
                titleTv.setText(title);
                GlideImageUtils.loadRoundImage(activity, imageView, url, 6);
            } else if (itemDataBean.getDataType() == DataType.CUSTOM_VIEW) {
                CustomViewBean viewBean = itemDataBean.getCustomViewBean();
                titleTv.setText(viewBean.getTitle());
                GlideImageUtils.loadRoundImageForRes(activity, imageView, viewBean.getImageResource(), 6);
            }
            // Only the image is clickable, not the title.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDataBean.getDataType() == DataType.VIDEO_CATE) {
                        try {
                            if ("VIDEO".equals(itemDataBean.getVideoCateDataBean().getContentType())) {
                                // The slot id is one-based: the first icon reports top_1.
                                Map tjMap = new HashMap<>();
                                tjMap.put("pageid", "home");
                                tjMap.put("slotid", "top_" + (position + 1));
                                tjMap.put("actiontype", "list");
                                tjMap.put("contenttype", "video");
                                BlhTjUtil.tj("content_click", tjMap);
                                MobclickAgent.onEvent(activity, "GotoCateList", "HomeCate");
                                CRCategoryObject cate = new CRCategoryObject();
                                // The numeric subcategory id becomes the string category id.
                                cate.categoryId = itemDataBean.getVideoCateDataBean().getSubcateid() + "";
                                NavigationManagement.navigationToVideoCateList(activity, cate, false);
                            } else if ("VIDEO_SINGLE".equals(itemDataBean.getVideoCateDataBean().getContentType())) {
                                // The category bean is serialized with fastjson and parsed back as
                                // an episode. The episode is wrapped in a one-item category, so
                                // the index passed is always 0.
                                String json = com.alibaba.fastjson.JSONObject.toJSONString(itemDataBean.getVideoCateDataBean());
                                CREpisodeObject object = CREpisodeObject.episodeFromJSONData(new JSONObject(json));
                                CRCategoryObject category = new CRCategoryObject();
                                category.gameType = object.episodeChannelId;
                                category.categoryId = object.cateId;
                                ArrayList<CREpisodeObject> movieList = new ArrayList<>();
                                movieList.add(object);
                                category.episodeItems = movieList;
                                Intent intent = new Intent(activity, MovieActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Cate", category);
                                bundle.putInt("index", movieList.indexOf(object));
                                bundle.putInt("source", 1);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);

                                Map tjMap = new HashMap<>();
                                tjMap.put("pageid", "home");
                                tjMap.put("slotid", "top_" + (position + 1));
                                tjMap.put("actiontype", "play");
                                tjMap.put("contenttype", "video");
                                BlhTjUtil.tj("content_click", tjMap);
                                UmengTjUtil.tongji("GotoMovie", "HomeCate");
                            } else if ("URL".equals(itemDataBean.getVideoCateDataBean().getContentType())) {
                                if (!TextUtils.isEmpty(itemDataBean.getVideoCateDataBean().getActionValue())) {
                                    String actionValue = itemDataBean.getVideoCateDataBean().getActionValue();
                                    // Only http and blheg values open something; any other value
                                    // opens nothing, but the URL click statistics are still sent.
                                    if (actionValue.startsWith("http")) {
                                        BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, actionValue, new BeilehuBrowserJsSdkHandler(), "");
                                    } else if (actionValue.startsWith("blheg")) {
                                        RouterUtils.openRouterUrl(activity, actionValue, "", -1);
                                    }
                                }
                                Map tjMap = new HashMap<>();
                                tjMap.put("pageid", "home");
                                tjMap.put("slotid", "top_" + (position + 1));
                                tjMap.put("actiontype", "url");
                                tjMap.put("contenttype", "url");
                                BlhTjUtil.tj("content_click", tjMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (itemDataBean.getDataType() == DataType.CUSTOM_VIEW) {
                        // Custom-view items always open CartoonActivity, whatever the bean holds.
                        Intent intent = new Intent(activity, CartoonActivity.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(activity, "GotoCartoon", "HomeQuick");
                    }
                }
            });
            return quickView;
        }
    }

    /**
     * Runs on the main thread and reloads data through the inherited loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMianLiu(UpdateMianLiuEvent event){
       loadData();
    }

    /**
     * The screenWidth argument receives the longer screen side from the callers. Full width gives
     * the left side the whole side and the right 0. Otherwise left is 1600/2048 and right is
     * 777/2048, so at 1920 that is left 1500, right 728 and padding 32. The carousel is kept as
     * wide as the left column.
     */
    private void resizeLeftWidth(int screenWidth, boolean fullWidth) {
        int leftWidth = 0;
        int rightWidth = 0;
        if (fullWidth) {
            leftWidth = (int) (2048 * screenWidth / 2048f);
            rightWidth = 0;
        } else {
            leftWidth = (int) (1600 * screenWidth / 2048f);
            rightWidth = (int) (777 * screenWidth / 2048f);
        }
        int padding = (int) (35 * screenWidth / 2048f);
        leftLl.getLayoutParams().width = leftWidth;
        leftLl.setPadding(padding, 0, padding, 0);
        rightLl.getLayoutParams().width = rightWidth;
        focusViewPager.getLayoutParams().width = leftWidth;
    }

    /**
     * The pad layout resource inflated by the base fragment.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_song_pad_layout;
    }
}
