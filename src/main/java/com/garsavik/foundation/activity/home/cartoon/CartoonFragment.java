/*
 * Builds the cartoon home page from two independent sources: cartoon content from the HTTP data
 * service and native ads from the union ad SDK. Each load sets its own ready flag and calls
 * mergeData. mergeData goes on only once both flags are set, clears them, and combines the results
 * into a CartoonFragmentDataBean. updateUi turns that bean into the focus pager, the quick icon
 * row, the list and an optional floating ad. The ad load is bounded by a three-second timeout
 * posted through the weak handler. A round counter makes late ad callbacks from superseded loads
 * do nothing.
 */
package com.garsavik.foundation.activity.home.cartoon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garsavik.agreement.AgreementManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.home.cartoon.adapter.CartoonFocusPagerAdapter;
import com.garsavik.foundation.activity.home.cartoon.adapter.CartoonListAdapter;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.DataType;
import com.garsavik.foundation.http.bean.cartoon.CartoonFragmentDataBean;
import com.garsavik.foundation.http.bean.cartoon.CartoonVideoDataResponse;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.foundation.http.bean.song.SongDataBean;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.foundation.util.animutil.AnimalUtil;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.widget.Indicatorviewpager.CircleIndicator;
import com.garsavik.foundation.widget.Indicatorviewpager.IndicatorViewPager;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.social.event.UpdateMianLiuEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CartoonFragment extends BaseFragment implements WeakHandler.IHandler{

    /**
     * Delivers delayed messages back to handleMsg. Here it carries only the ad-load timeout,
     * message 2001.
     */
    protected WeakHandler weakHandler = new WeakHandler(this);

    protected Activity activity;

    /**
     * Ad groups keyed as returned by the SDK's group load callback. It is null when the load
     * failed, timed out or threw.
     */
    protected Map<String,List<BNativeAd>> operationData;
    /**
     * One of the two readiness flags that mergeData waits on. It is reset to false after each
     * merge.
     */
    protected boolean operationDataReady;
    /**
     * Incremented by each ad load and by each timeout. A callback compares its captured value with
     * this field and is dropped when they differ.
     */
    protected int operationRound;
    /**
     * Once the user closes the floating ad, this stays true for the life of the fragment instance,
     * so later rebuilds do not show it again.
     */
    protected boolean fuchuangClosed;

    protected CartoonVideoDataResponse cartoonData;
    protected boolean cartoonDataReady;

    /**
     * Last merged page data. updateUi() reuses it to redraw after a layout change, and loadData
     * skips the loading view while it is non-null.
     */
    protected CartoonFragmentDataBean uiData;

    protected LinearLayout errorLl;
    protected ImageView errorIma;
    protected TextView errorTv;
    protected PullToRefreshNestedScrollView pullToRefreshView;
    protected IndicatorViewPager focusViewPager;
    protected LinearLayout iconLl;
    protected RecyclerView listView;

    protected View layoutView;

    /**
     * Shared listener handed to every ad view and adapter; all three callbacks are left empty.
     */
    protected BUnionInteractionListener bUnionInteractionListener = new BUnionInteractionListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onRenderFailed(int i, String s) {

        }
    };

    @Override
    public void handleMsg(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            // Timeout path. Say a load captured round 3: this bumps the counter to 4, so that
            // load's callback, if it arrives later, is ignored. The page then merges with no ad
            // data.
            case 2001:
                operationRound++;
                operationData = null;
                operationDataReady = true;
                mergeData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onMianLiu reloads the list when the free-data status changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.activity = getActivity();

        // Inflated without a parent, so the returned view gets its layout params only when the
        // fragment manager attaches it.
        layoutView = inflater.inflate(getLayoutRes(), null);
        initLayout();

        return layoutView;
    }

    protected int getLayoutRes(){
        return R.layout.fragment_song_layout;
    }

    protected void initLayout(){
        pullToRefreshView = (PullToRefreshNestedScrollView)layoutView.findViewById(R.id.song_fragment_pull_to_refresh_view);
        focusViewPager = (IndicatorViewPager)layoutView.findViewById(R.id.song_fragment_focus_view_pager);
        iconLl = (LinearLayout)layoutView.findViewById(R.id.song_fragment_icon_ll);
        listView = (RecyclerView) layoutView.findViewById(R.id.song_fragment_recyclerview);

        errorLl = (LinearLayout)layoutView.findViewById(R.id.song_fragment_error_ll);
        errorIma = (ImageView)layoutView.findViewById(R.id.song_fragment_error_ima);
        errorTv = (TextView)layoutView.findViewById(R.id.song_fragment_error_tv);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                loadData();
            }
        });

        // The retry view is shown first. loadData then swaps it for the loading text when a
        // request is actually made.
        showError();

        updateLayout();

        loadData();
    }

    public void loadData(){
        // No request is made until the user agrees; the page stays on the error view.
        if (!AgreementManager.getInstance().getAgreementService().isAgree(activity)) {
            pullToRefreshView.onRefreshComplete();
            return;
        }
        // Both loads are started together; the order in which they complete does not matter,
        // because mergeData waits for both flags.
        loadSongData();
        loadOperationData();
        // On a refresh with content already on screen, the existing page stays visible instead of
        // being covered by the loading text.
        if(uiData == null){
            showLoading();
        }
    }

    /**
     * 加载动画数据，接口以儿歌数据结构返回
     */
    protected void loadSongData(){
        HttpDataService.getInstance().loadNewCartoonData(activity,new HttpUtil.HttpCallBack<SongDataBean>() {
            @Override
            public void onResponse(SongDataBean response, int errorNo, String errorMsg) {
                // A failed content request still marks its side ready. mergeData then sees null
                // content and shows the retry view rather than waiting.
                if(errorNo != 0 || response == null || !response.isSuccess()){
                    cartoonData = null;
                    cartoonDataReady = true;
                    mergeData();
                    return;
                }

                // The response arrives in the song data shape and is copied into the cartoon
                // response type. Top items are converted to category beans, while icon and
                // more-items lists are passed through as they are.
                cartoonData = new CartoonVideoDataResponse();
                CartoonVideoDataResponse.ResultBean resultBean = new CartoonVideoDataResponse.ResultBean();
                resultBean.setTop_subcates(VideoCateDataBean.convertCMSCardData(response.getResult().getTop_items()));
                resultBean.setIcon_subcates(response.getResult().getIcon_items());
                resultBean.setMore_items(response.getResult().getMore_items());
                cartoonData.setResult(resultBean);

                cartoonDataReady = true;
                mergeData();
            }
        });
    }

    protected void loadOperationData(){
        try{
            BUnionLoadApi mBUnionLoadApi = BUnionSdk.getLoadApi();
            BAdConfig config = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(1)
                    .setGroupAd(true)
                    .setPlacementId("erge_yz_android")
                    .build();
            // Each load captures its own round number so that only the most recent load's callback
            // can affect state.
            final int round = ++operationRound;
            mBUnionLoadApi.loadGroupNativeAd(activity, config, new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {
                @Override
                public void loadSuccess(Map<String, List<BNativeAd>> map) {
                    if(round != operationRound){
                        return;
                    }
                    operationDataReady = true;
                    operationData = map;
                    // The callback has beaten the timeout, so the pending timeout message is
                    // dropped before it can bump the round and drop this result.
                    weakHandler.removeMessages(2001);
                    mergeData();
                }

                @Override
                public void loadFailed(int i, String s) {
                    if(round != operationRound){
                        return;
                    }
                    operationData = null;
                    operationDataReady = true;
                    weakHandler.removeMessages(2001);
                    mergeData();
                }
            });

            //3秒内没有回调时按无运营数据处理
            weakHandler.removeMessages(2001);
            weakHandler.sendEmptyMessageDelayed(2001,3000);
        }catch (Exception e){
            operationDataReady = true;
            operationData = null;
            mergeData();
        }
    }

    protected void mergeData(){

        // Example: content arrives first and sets its flag, but the ad flag is false, so this
        // returns. When the ad callback or timeout sets the second flag, the merge runs.
        if(!operationDataReady || !cartoonDataReady){
            return;
        }

        // Clearing both flags means a repeated callback cannot merge again. A new merge needs both
        // loads to report once more.
        operationDataReady = false;
        cartoonDataReady = false;

        // Without content there is nothing to build, even when ads arrived; ad data alone never
        // produces a page.
        if(cartoonData == null){
            pullToRefreshView.onRefreshComplete();
            showError();
            return;
        }

        // uiData is replaced even when the merged bean reports failure, so a later updateUi()
        // redraw works from this latest result.
        uiData = new CartoonFragmentDataBean(cartoonData,operationData);

        if(uiData.isSuccess()){
            updateUi(uiData);
            pullToRefreshView.onRefreshComplete();
        }else {
            pullToRefreshView.onRefreshComplete();
            showError();
        }
    }

    /**
     * Removing the click listener stops taps from starting another load while one is in progress.
     */
    protected void showLoading(){
        errorLl.setOnClickListener(null);
        changeErrorMsg(R.drawable.empty_placeholder,"努力加载中...",View.VISIBLE);
    }

    /**
     * Shared by the initial state, failed merges and rendering errors. Tapping the whole error
     * area reruns loadData.
     */
    protected void showError(){
        changeErrorMsg(R.drawable.empty_placeholder,"点击屏幕，重新加载",View.VISIBLE);
        errorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected void hideError(){
        errorLl.setVisibility(View.GONE);
    }

    /**
     * The views are assigned in initLayout, so calls made before the view exists do nothing.
     */
    protected void changeErrorMsg(int icon,String msg,int visibility){
        if(errorIma == null || errorTv == null || errorLl == null){
            return;
        }

        errorIma.setImageResource(icon);
        errorTv.setText(msg);
        errorLl.setVisibility(visibility);
    }

    /**
     * Sizes the parts that depend on screen dimensions. It runs at setup and again on
     * configuration change.
     */
    protected void updateLayout() {

        if(layoutView == null){
            return;
        }

        if(activity == null){
            activity = getActivity();
        }

        if(activity == null){
            return;
        }

        if(focusViewPager == null){
            return;
        }

        int[] screenSize = CommonUtil.getWindowScreenSize(activity);
        // Using the shorter side keeps the banner the same size in portrait and landscape.
        int width = Math.min(screenSize[0], screenSize[1]);
        BLog.i("ScreenMatchUtil","home cartoon update ui:" + width);
        focusViewPager.getLayoutParams().width = width;
        // The height follows a 16:9 ratio; for example, a width of 1080 gives 1080 * 9 / 16.0 =
        // 607.5, truncated to 607.
        focusViewPager.getLayoutParams().height = (int)(width * 9 / 16.0f);

        CircleIndicator circleIndicator = (CircleIndicator) focusViewPager.findViewById(com.garsavik.ad.R.id.circleindicator);
        int indicatorSize = CommonUtil.dp2px(activity,6f);
        // Dots are 6dp wide and high with 5dp spacing; the last two drawables give the selected
        // and unselected looks.
        circleIndicator.configureIndicator(indicatorSize,indicatorSize,CommonUtil.dp2px(activity,5f),com.garsavik.ad.R.animator.circleindicator_scale_with_alpha,0, com.garsavik.ad.R.drawable.circleindicator_white_radius,R.drawable.circleindicator_white_un_select_radius);
        ((FrameLayout.LayoutParams)circleIndicator.getLayoutParams()).bottomMargin = CommonUtil.dp2px(activity,10f);

        OverScrollDecoratorHelper.setUpOverScroll((HorizontalScrollView)layoutView.findViewById(R.id.song_fragment_quick_scroll_layout));

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off on the list so the outer pull-to-refresh scroll view
        // handles scrolling and the list lays out at full height inside it.
        listView.setHasFixedSize(true);

        listView.setNestedScrollingEnabled(false);
    }

    /**
     * Renders a merged bean. Content without a focus section is treated as an error. The call can
     * repeat on each load and each resize, so the containers are cleared or their adapters
     * replaced each time.
     */
    protected void updateUi(CartoonFragmentDataBean bean){
        if(layoutView == null){
            return;
        }

        if(bean == null){
            showError();
            return;
        }

        if(bean.getFocusDataBean() == null){
            showError();
            return;
        }

        CartoonFocusPagerAdapter adapter = new CartoonFocusPagerAdapter(activity,bean.getFocusDataBean(),bUnionInteractionListener);
        focusViewPager.setAdapter(adapter);

        // Icons are rebuilt from scratch on each call; without this clear, every refresh would
        // append a second row.
        iconLl.removeAllViews();
        List<VideoCateItemDataBean> quickDataBean = bean.getQuickDataBean();
        int iconMargin = CommonUtil.dp2px(activity, 5);
        if (quickDataBean == null || quickDataBean.isEmpty()) {
            iconLl.setVisibility(View.GONE);
        } else {
            iconLl.setVisibility(View.VISIBLE);
            for (int iconIndex = 0; iconIndex < quickDataBean.size(); iconIndex++) {
                VideoCateItemDataBean iconDataBean = quickDataBean.get(iconIndex);

                View iconView = createIconView(iconDataBean, bUnionInteractionListener, iconIndex);

                LinearLayout.LayoutParams iconlayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the outer ends get 15dp, and inner gaps get 5dp per side. A single icon is
                // both first and last, so it gets 15dp on both sides.
                iconlayoutLp.leftMargin = iconIndex == 0 ? CommonUtil.dp2px(activity, 15f) : iconMargin;
                iconlayoutLp.rightMargin = iconIndex == quickDataBean.size() - 1 ? CommonUtil.dp2px(activity, 15f) : iconMargin;
                iconLl.addView(iconView,iconlayoutLp);
            }
        }

        // A fresh adapter per render replaces any earlier list contents instead of appending to
        // them.
        CartoonListAdapter adapter2 = new CartoonListAdapter(activity,true,bUnionInteractionListener);
        listView.setAdapter(adapter2);
        adapter2.addAll(bean.getListDataBean());

        try{
            final BNativeAd fuchuangDataBean = bean.getFuchuangDataBean();
            // The floating ad is shown only if it has an image and the user has not closed it
            // during this fragment's life.
            if(!fuchuangClosed && fuchuangDataBean != null && fuchuangDataBean.filterOneImage() != null){
                final BImage bImage = fuchuangDataBean.filterOneImage();

                final FrameLayout fuchuangAdLayout = (FrameLayout)layoutView.findViewById(R.id.fuchuang_ad_layout);
                final int[] screenSize = CommonUtil.getWindowScreenSize(activity);
                // The ad is a square of one fifth of the shorter screen side. For example, with
                // 1080 that is 216, and the bottom margin is 1.5 times that, 324.
                final int adSize = (int)(1.0f * Math.min(screenSize[0],screenSize[1])  / 5);

                FrameLayout.LayoutParams fuchuangLayoutParams = (FrameLayout.LayoutParams)fuchuangAdLayout.getLayoutParams();
                fuchuangLayoutParams.width = adSize;
                fuchuangLayoutParams.height = adSize;
                fuchuangLayoutParams.bottomMargin = (int)(1.5 * adSize);

                ImageView fuchuangCloseImage = (ImageView)fuchuangAdLayout.findViewById(R.id.fuchuang_close_ima);
                fuchuangCloseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fuchuangClosed = true;
                        AnimalUtil.hideViewWithAnimal(activity,fuchuangAdLayout, com.garsavik.foundation.R.anim.slide_out_right);
                    }
                });

                final BNativeAdContainer fuchuang_ad_parent = (BNativeAdContainer)fuchuangAdLayout.findViewById(R.id.blh_fuchuang_ad_parent);
                // The tag lets later renders reuse the image view added the first time, rather
                // than stacking another one in the container.
                ImageView backImagePgView = (ImageView)fuchuang_ad_parent.findViewWithTag("fuchuang_back_image");
                if(backImagePgView == null){
                    backImagePgView = new ImageView(activity);
                    backImagePgView.setTag("fuchuang_back_image");
                    fuchuang_ad_parent.addView(backImagePgView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                }
                GlideImageUtils.loadImage(activity,backImagePgView,bImage.getUrl());

                fuchuangAdLayout.setVisibility(View.VISIBLE);
                AnimalUtil.showViewWithAnimal(getActivity(),fuchuangAdLayout,com.garsavik.foundation.R.anim.activity_right_in);

                // Registering the container hands its clicks and impressions to the ad SDK, which
                // reports them to the shared listener.
                fuchuangDataBean.registerView(activity,fuchuang_ad_parent, Collections.singletonList(fuchuang_ad_parent),bUnionInteractionListener);
            }

            // Reached only after every section has rendered without throwing; any exception above
            // keeps the retry view instead.
            hideError();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(activity,e);
            showError();
        }
    }

    /**
     * Builds one quick-entry view whose image side is scaled from a 74-unit size on a
     * 375-unit-wide screen. For example, a width of 750 gives 74 * 750 / 375 = 148 pixels. Ad
     * entries are returned wrapped in their ad container, and category entries get a click
     * handler.
     */
    private View createIconView(final VideoCateItemDataBean iconData, BUnionInteractionListener bUnionInteractionListener, final int position){
        View iconView = LayoutInflater.from(activity).inflate(R.layout.home_quick_item, null);
        ImageView imageView = (ImageView)iconView.findViewById(com.garsavik.ad.R.id.imageView);
        TextView textView = (TextView)iconView.findViewById(com.garsavik.ad.R.id.textView);

        int[] screenSize = CommonUtil.getWindowScreenSize(activity);
        ViewGroup.LayoutParams cp = imageView.getLayoutParams();
        cp.width = (int)(74f * screenSize[0] / 375f);
        cp.height = (int)(74f * screenSize[0] / 375f);
        imageView.setLayoutParams(cp);

        // For an ad entry, the container returned here is what goes into the row, not the bare
        // item view.
        if(iconData.getDataType() == DataType.SSP){
            BNativeAdContainer container = new BNativeAdContainer(activity);
            BNativeAd blhNativeAdData = iconData.getBlhNativeAdData();
            textView.setText(blhNativeAdData.getTitle());
            GlideImageUtils.loadRoundImage(activity,imageView,blhNativeAdData.filterOneImage().getUrl(),4);
            container.addView(iconView);
            blhNativeAdData.registerView(activity,container, Collections.singletonList(container), bUnionInteractionListener);

            return container;
        }else if(iconData.getDataType() == DataType.VIDEO_CATE){
            final VideoCateDataBean videoCateDataBean = iconData.getVideoCateDataBean();

            String imageUrl = "";
            // The newer format keeps the icon URL in a JSON string of view parameters. If that
            // string fails to parse, the URL stays empty and the fallback below applies.
            if (!TextUtils.isEmpty(videoCateDataBean.getViewParams())) {
                try {
                    JSONObject object = new JSONObject(videoCateDataBean.getViewParams());
                    imageUrl = object.getString("iconUrl");
                    textView.setText(videoCateDataBean.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When no icon URL came from the view parameters, the plain icon and subcategory name
            // are used, and that name replaces any title set above.
            if (TextUtils.isEmpty(imageUrl)) {//兼容以前
                imageUrl = videoCateDataBean.getIcon();
                textView.setText(videoCateDataBean.getSubcatename());
            }

            // Image loading is skipped once the activity is finishing or destroyed.
            if(!isDestroy(activity)){
                GlideImageUtils.loadRoundImage(activity,imageView,imageUrl,4);
            }
        }

        //广告点击不能拦截，视频导航要拦截
        if(iconData.getDataType() != DataType.SSP){
            // Every branch reports a click event whose slot is the 1-based position, so index 0 is
            // sent as "top_1".
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CRCategoryObject cc;
                        // The two video types differ only in the analytics events they send; both
                        // open the category list built from the bean serialized to JSON.
                        if ("VIDEO".equals(iconData.getVideoCateDataBean().getContentType())) {
                            Map map = new HashMap();
                            map.put("pageid", "homedh");
                            map.put("slotid", "top_" + (position + 1));
                            map.put("actiontype", "list");
                            map.put("contenttype", "video");
                            BlhTjUtil.tj("content_click", map);

                            UmengTjUtil.tongji("GotoMovie", "HomeCate");
                            JSONObject dataObj = new JSONObject(JSON.toJSONString(iconData.getVideoCateDataBean()));
                            cc = CRCategoryObject.categoryFromJSONData(dataObj);
                            NavigationManagement.navigationToVideoCateList(activity, cc,true);
                        } else if ("VIDEO_SINGLE".equals(iconData.getVideoCateDataBean().getContentType())) {
                            Map map = new HashMap();
                            map.put("pageid", "homedh");
                            map.put("slotid", "top_" + (position + 1));
                            map.put("actiontype", "play");
                            map.put("contenttype", "video");
                            BlhTjUtil.tj("content_click", map);

                            MobclickAgent.onEvent(activity, "GotoCateList", "HomeCate");
                            JSONObject dataObj = new JSONObject(JSON.toJSONString(iconData.getVideoCateDataBean()));
                            cc = CRCategoryObject.categoryFromJSONData(dataObj);
                            NavigationManagement.navigationToVideoCateList(activity, cc,true);
                        } else if ("URL".equals(iconData.getVideoCateDataBean().getContentType())) {
                            if (!TextUtils.isEmpty(iconData.getVideoCateDataBean().getActionValue())) {
                                String value = iconData.getVideoCateDataBean().getActionValue();
                                // Web addresses open in the in-app browser, and values with the
                                // app's own scheme prefix go to the router. Any other value is
                                // ignored, though the click is still reported.
                                if (value.startsWith("http")) {
                                    BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, value, new BeilehuBrowserJsSdkHandler(), "");
                                } else if (value.startsWith("blheg")) {
                                    RouterUtils.openRouterUrl(activity, value, "", -1);
                                }
                            }
                            Map map = new HashMap();
                            map.put("pageid", "homedh");
                            map.put("slotid", "top_" + (position + 1));
                            map.put("actiontype", "url");
                            map.put("contenttype", "url");
                            BlhTjUtil.tj("content_click", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return iconView;
    }

    /**
     * Called by the hosting activity on a configuration change. It re-measures the layout and
     * redraws the last merged data, and any failure is only printed.
     */
    @Override
    public void updateUi() {
        try{
            updateLayout();
            updateUi(uiData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each free-data status event reruns a full load of both content and ads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMianLiu(UpdateMianLiuEvent updateMianLiuEvent){
        //重新加载数据
        loadData();
    }

    /**
     * isDestroyed exists only from API level 17, so on older systems only null and finishing are
     * checked.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
