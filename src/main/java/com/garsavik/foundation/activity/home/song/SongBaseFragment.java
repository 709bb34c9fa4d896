/*
 * Loads and shows the children's-song home screen, which is built from two answers that arrive
 * asynchronously: CMS song data from HttpDataService and ad (operation) data from BUnionSdk.
 * loadData fires both requests, and each callback stores its result, sets its ready flag and calls
 * mergeData. mergeData does nothing until both flags are set, then clears them, builds a
 * SongFragmentDataBean and passes it to the subclass's updateUi, or shows the error view. Ad data
 * has a 3000 ms timeout delivered through weakHandler, and a round counter drops answers that
 * arrive after a timeout or a newer request. No request starts until the user has accepted the
 * agreement dialog.
 */
package com.garsavik.foundation.activity.home.song;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.agreement.dialog.AgreementDialog;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.song.SongDataBean;
import com.garsavik.foundation.http.bean.song.SongFragmentDataBean;
import com.garsavik.foundation.http.bean.song.SongVideoDataResponse;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.widget.Indicatorviewpager.IndicatorViewPager;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.umeng.uverify.UMengManager;
import com.garsavik.social.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿歌相关布局基础Fragment
 */
public abstract class SongBaseFragment extends BaseFragment implements WeakHandler.IHandler {
    /**
     * Message code for the ad-data timeout. handleMsg treats it like an empty ad answer so the
     * screen is not held back by a slow ad request.
     */
    protected static final int ACTION_OPERATION_DATA_LOAD_TIMEOUT = 2001;

    /**
     * Built with this fragment as its IHandler, so the delayed timeout message posted on it
     * reaches handleMsg.
     */
    protected WeakHandler weakHandler = new WeakHandler(this);

    // Activity
    protected Activity activity;

    // Views
    protected View layoutView;
    /**
     * All views stay null until onCreateView has run initLayout.
     */
    protected PullToRefreshNestedScrollView pullToRefreshView;
    protected IndicatorViewPager focusViewPager;
    protected LinearLayout iconLl;
    protected RecyclerView listView;
    protected LinearLayout errorLl;
    protected ImageView errorIma;
    protected TextView errorTv;

    // 关键数据
    protected SongVideoDataResponse songData;
    /**
     * Set by each request's answer and cleared together in mergeData, so one merge happens per
     * pair of answers.
     */
    protected boolean songDataReady;
    protected Map<String, List<BNativeAd>> operationData;
    protected boolean operationDataReady;
    // Counts operation-data requests. An ad answer from an older or timed-out request is ignored.
    private int operationRound;
    /**
     * The last successfully built screen data. While it is null nothing has been shown yet, and
     * loadSongData and mergeData use that to decide whether to show placeholders.
     */
    protected SongFragmentDataBean uiData;

    /**
     * All three callbacks do nothing.
     */
    protected BUnionInteractionListener bUnionInteractionListener = new BUnionInteractionListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onRenderFailed(int i, String s) {

        }
    };

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        // Incrementing operationRound makes the still-pending ad request fail its round check when
        // it finally answers, so the screen is built without ads.
        switch (msg.what) {
            case ACTION_OPERATION_DATA_LOAD_TIMEOUT:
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
        // EventBus keeps registered subscribers, so this mirrors the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.activity = getActivity();
        layoutView = inflater.inflate(getLayoutRes(), null);
        // activity must already be set here, because initLayout may start loading and
        // startLoadData returns early when activity is null.
        initLayout();
        return layoutView;
    }

    /**
     * 初始化页面
     */
    protected void initLayout() {
        pullToRefreshView = layoutView.findViewById(R.id.song_fragment_pull_to_refresh_view);
        focusViewPager = layoutView.findViewById(R.id.song_fragment_focus_view_pager);
        iconLl = layoutView.findViewById(R.id.song_fragment_icon_ll);
        listView = layoutView.findViewById(R.id.song_fragment_recyclerview);
        errorLl = layoutView.findViewById(R.id.song_fragment_error_ll);
        errorIma = layoutView.findViewById(R.id.song_fragment_error_ima);
        errorTv = layoutView.findViewById(R.id.song_fragment_error_tv);

        // A pull before the agreement is accepted stops the spinner at once and reopens the dialog
        // instead of loading.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                if (!AgreementManager.getInstance().getAgreementService().isAgree(activity)) {
                    pullToRefreshView.onRefreshComplete();
                    showAgreement();
                    return;
                }
                loadData();
            }
        });

        // The retry error view is shown first. If loading starts, loadData replaces it with the
        // loading text while uiData is still null.
        showError();
        updateLayout();

        // Without agreement only the dialog appears; its agreeSuccess callback starts the requests
        // later.
        if (!AgreementManager.getInstance().getAgreementService().isAgree(activity)) {
            showAgreement();
        } else {
            startLoadData();
        }
    }

    private void showAgreement() {
        // The second argument is 1 on pads and 0 otherwise.
        AgreementManager.getInstance().getAgreementService().showErgeHomeAgreement(activity, Constant.DEVICE_IS_PAD ? 1 : 0, new AgreementDialog.OnAgreeListener() {
            @Override
            public void agreeSuccess() {
                // 某些必要初始化在此处进行
                // 数据请求在此处开始
                BeilehuApplication.instance().agreeInit(true);
                // Runs after agreeInit so that the initialisation done there precedes the first
                // requests.
                startLoadData();
                Map<String, Object> params = new HashMap<>();
                params.put("tabname", "tabEg");
                BlhTjUtil.tj("bview_home", params);
            }

            @Override
            public void agreeFail() {
            }
        });
    }

    private void startLoadData() {
        // activity is null before onCreateView, and nothing is requested then.
        if (activity == null) {
            return;
        }
        loadData();

        updateUser();
        UMengManager.getInstance().preLogin();
    }

    /**
     * 更新用户信息
     */
    private void updateUser() {
        // With a phone login the user is refreshed and the push alias is logged in with the
        // returned user id. Otherwise the alias is logged out with id 0.
        if (UserManager.getInstance().hasPhoneLogin()) {
            UserManager.getInstance().updateUser(new UpdateUserListener() {
                @Override
                public void onUpdateSuccess(long userId) {
                    BPushSdk.login(userId, InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
                }

                @Override
                public void onUpdateFailed(int i, String s) {
                }
            });
        } else {
            BPushSdk.logout(0L, InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
        }
    }

    /**
     * Both requests run at the same time, and the first one to answer waits in mergeData for the
     * other.
     */
    public void loadData() {
        loadSongData();
        loadOperationData();

        // The loading text appears only when nothing is on screen, so a refresh keeps the old
        // content visible.
        if (uiData == null) {
            showLoading();
        }
    }

    /**
     * 加载儿歌的数据
     */
    protected void loadSongData() {
        HttpDataService.getInstance().loadNewErgeData(activity, new HttpUtil.HttpCallBack<SongDataBean>() {
            @Override
            public void onResponse(SongDataBean data, int statusCode, String response) {
                // Answers that arrive after the home activity is destroyed are dropped without
                // setting songDataReady.
                if (activity instanceof HomeActivity && HomeActivity.isDestory) {
                    return;
                }
                // Success needs status 0, a body and isSuccess. The three CMS lists become the
                // focus, icon and more sections.
                if (statusCode == 0 && data != null && data.isSuccess()) {
                    songData = new SongVideoDataResponse();
                    SongVideoDataResponse.ResultBean resultBean = new SongVideoDataResponse.ResultBean();
                    // 处理焦点图数据
                    resultBean.setVideos(VideoCateDataBean.convertCMSCardData(data.getResult().getTop_items()));
                    // 处理 icon 数据
                    resultBean.setSubcates(VideoCateDataBean.convertCMSCardData(data.getResult().getIcon_items()));
                    // 处理更多数据
                    resultBean.setSubcates2(VideoCateDataBean.convertCMSCardData(data.getResult().getMore_items()));

                    songData.setResult(resultBean);
                    songDataReady = true;
                    // On the first successful load the user is refreshed again.
                    if (uiData == null) {
                        updateUser();
                    }
                    mergeData();
                } else {
                    // A failure still counts as an answer, so mergeData can go on and decide
                    // whether to show the error.
                    songData = null;
                    songDataReady = true;
                    mergeData();
                }
            }
        });
    }

    /**
     * 加载运营数据
     */
    protected void loadOperationData() {
        // Each request captures its own round number. For example, if round 3 times out, the
        // counter becomes 4, and a late loadSuccess carrying round 3 returns without effect. A new
        // loadData that raises the counter to 4 drops old answers in the same way.
        final int round = ++operationRound;
        try {
            BUnionLoadApi loadApi = BUnionSdk.getLoadApi();
            BAdConfig config = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(1)
                    .setGroupAd(true)
                    .setPlacementId("erge_s1_android")
                    .build();

            loadApi.loadGroupNativeAd(activity, config, new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {
                @Override
                public void loadSuccess(Map<String, List<BNativeAd>> data) {
                    if (round != operationRound) {
                        return;
                    }
                    operationDataReady = true;
                    operationData = data;
                    // Without this, the pending timeout would later fire, bump the round and mark
                    // ad data ready with null again.
                    weakHandler.removeMessages(ACTION_OPERATION_DATA_LOAD_TIMEOUT);
                    mergeData();
                }

                @Override
                public void loadFailed(int code, String msg) {
                    if (round != operationRound) {
                        return;
                    }
                    operationData = null;
                    operationDataReady = true;
                    weakHandler.removeMessages(ACTION_OPERATION_DATA_LOAD_TIMEOUT);
                    mergeData();
                }
            });

            // 设定运营数据超时
            weakHandler.removeMessages(ACTION_OPERATION_DATA_LOAD_TIMEOUT);
            weakHandler.sendEmptyMessageDelayed(ACTION_OPERATION_DATA_LOAD_TIMEOUT, 3000);
        } catch (Exception exception) {
            // If building or sending the ad request throws, the screen goes on without ads. No
            // timeout is posted in that case.
            operationDataReady = true;
            operationData = null;
            mergeData();
        }
    }

    /**
     * 合并数据
     */
    protected void mergeData() {
        // The refresh spinner stops on every answer, even before both answers are in.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
        if (!operationDataReady || !songDataReady) {
            return;
        }
        // Both flags are cleared, so the next merge needs a fresh pair of answers.
        operationDataReady = false;
        songDataReady = false;

        // When song data failed, the error view appears only if nothing was shown before.
        // Otherwise the old content stays on screen.
        if (songData == null) {
            if (uiData == null) {
                showError();
            }
            return;
        }

        boolean pushEnable = false;
        // Push is enabled for experiment group "A" on phones only, and debug builds force it on
        // for phones.
        pushEnable = "A".equals(ExpSDK.getInstance().getExpConfigTypeByExpKey(activity,
                "blhexp2021040913543745295")) && !Constant.DEVICE_IS_PAD;
        if (BeilehuApplication.isDebug && !Constant.DEVICE_IS_PAD) {
            pushEnable = true;
        }

        // Pads never receive ad data.
        uiData = new SongFragmentDataBean(songData, Constant.DEVICE_IS_PAD ? null : operationData, pushEnable);

        // 服务的错误
        if (uiData.isSuccess()) {
            updateUi(uiData);
            pullToRefreshView.onRefreshComplete();
        } else {
            showError();
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void updateLayout();

    protected abstract void updateUi(SongFragmentDataBean data);

    /**
     * Tapping does nothing while loading, because the retry listener is removed.
     */
    protected void showLoading() {
        errorLl.setOnClickListener(null);
        changeErrorMsg(R.drawable.empty_placeholder, "努力加载中...", View.VISIBLE);
    }

    protected void showError() {
        changeErrorMsg(R.drawable.empty_placeholder, "点击屏幕，重新加载", View.VISIBLE);
        errorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement a tap reopens the dialog instead of reloading.
                if (!AgreementManager.getInstance().getAgreementService().isAgree(activity)) {
                    showAgreement();
                    return;
                }
                loadData();
            }
        });
    }

    protected void hideError() {
        errorLl.setVisibility(View.GONE);
    }

    /**
     * Shared by the loading and error states: sets the image, the text and the visibility of the
     * one placeholder layout.
     */
    protected void changeErrorMsg(int drawable, String msg, int visibility) {
        errorIma.setImageResource(drawable);
        errorTv.setText(msg);
        errorLl.setVisibility(visibility);
    }
}
