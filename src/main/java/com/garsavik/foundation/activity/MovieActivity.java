/*
 * Runs the full-screen video player: it plays a category's episodes one after another in a
 * VideoView, with an episode thumbnail list, auto-hiding controls, favorite and download buttons,
 * casting to TV devices, and banner and patch ads. The episode list comes from a serialized
 * category in the intent extras, or from a network request keyed by subcategory id and vid. Both
 * paths end in playEpisode, which points the VideoView at a cached file or the remote URL, starts
 * it, records history and may start a patch ad. Listeners, timers and async callbacks all read and
 * write shared fields such as categoryObject, mIndex, curEpisodeObject and currentPosition, so
 * bindControl must run after categoryObject is set and before the controls are used. While a cast
 * device is connected, local playback stays paused, the controls are not auto-hidden, and cast SDK
 * callbacks handle next-episode and stop until reply() returns to local play.
 */
package com.garsavik.foundation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.gyf.immersionbar.ImmersionBar;
import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.Network;
import com.garsavik.ad.util.WebViewUtil;
import com.garsavik.ad.v2.banner.BannerAdListener;
import com.garsavik.ad.v2.banner.BannerLoader;
import com.garsavik.ad.v2.patch.PatchAgentListener;
import com.garsavik.ad.v2.patch.agent.PatchAgent;
import com.garsavik.ad.v2.vsmallpatch.VSmallPatchAdListener;
import com.garsavik.ad.v2.vsmallpatch.agent.VSmallPatchAgent;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.CacheManager;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.CashiSource;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.mine.fuli.NormalDialog;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.CRHistoryObject;
import com.garsavik.foundation.http.bean.mine.VipHintBean;
import com.garsavik.foundation.http.bean.rec.ResourceRecBean;
import com.garsavik.foundation.http.bean.video.VideoDataBean;
import com.garsavik.foundation.lelink.LinkDeviceDialog;
import com.garsavik.foundation.lelink.LinkGuideVipDialog;
import com.garsavik.foundation.lelink.LinkListener;
import com.garsavik.foundation.lelink.LinkManager;
import com.garsavik.foundation.lelink.LinkModeSelectDialog;
import com.garsavik.foundation.rateapp.RateAppSdk;
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.CuHuoUtils;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.LFFileUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.TimeTJUtils;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.httputil.BaseArrayBean;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.LoadingImageView;
import com.garsavik.foundation.view.RippleView;
import com.garsavik.foundation.view.YouYuanTextView;
import com.garsavik.sdk.a.ads.BAdsSdk;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.freeflow.FreeFlowListener;
import com.garsavik.sdk.a.freeflow.FreeFlowSdk;
import com.garsavik.sdk.a.image.BImageLoader;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.social.user.UserManager;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频播放
 */
@Route(path = "/view/video/player", extras = 11)
public class MovieActivity extends Activity {

    /**
     * Log tag shared by every Log, Logger and BLog call in this activity.
     */
    protected static final String TAG = "LFMovieActivity";
    /**
     * What codes tipsHandler understands: one closes the cast tips bubble after its timeout, and
     * one is sent from onDestroy to check how long the bubble was on screen.
     */
    protected static final int MSG_CLOSE_TIPS_LAYOUT = 10001;
    protected static final int MSG_ACTIVITY_DESTORY = 10002;

    /**
     * Position of the playing episode in categoryObject.episodeItems. It is also the highlighted
     * row of the thumbnail list and the starting point for next-episode wraparound.
     */
    public int mIndex;

    @ViewInject(R.id.load_image_view)
    private LoadingImageView loadingImageView;

    @ViewInject(com.garsavik.ad.R.id.listView)
    private ListView mThumbListView;

    /**
     * Rebuilt each time an episode list is set up. itemSelectChanged dereferences it, so
     * playEpisode must not run before one of the list-setup paths has assigned it.
     */
    private MovieListViewAdapter mListViewAdapter;

    @ViewInject(R.id.movie_error_layout)
    private LinearLayout errorLayout;

    @ViewInject(R.id.listContentView)
    private RelativeLayout listControl;

    /**
     * Shown only to users who are not VIP while banners are enabled (see bindControl and onStart).
     * Tapping it opens the cashier.
     */
    @ViewInject(R.id.noad)
    ImageView noAdImagView;

    //播放列表点击监听
    @OnItemClick(R.id.listView)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bound to the thumbnail ListView by view injection. Tapping the row that is already
        // playing does nothing. Otherwise the position becomes the new index, a patch ad is
        // allowed again and that episode starts. Any exception is swallowed so a bad tap cannot
        // crash the player.
        try {
            if (position == mIndex) {
                return;
            }
            if (categoryObject == null || categoryObject.episodeItems == null) {
                return;
            }
            // The modulo keeps the index inside the list. For example, position 5 in a list of 5
            // episodes gives index 0.
            mIndex = position % categoryObject.episodeItems.size();
            canLoadPatch = true;
            playEpisode(mIndex);
        } catch (Exception e) {
        }
    }

    private ViewGroup rootView;
    private ClingDevice mSelectInfo;
    /**
     * Playlist handed to the cast SDK in mp4 list mode. judgeLinkMode rebuilds it from each
     * playlist response.
     */
    private DramaInfoBean dramaInfoBean[];
    private Button tapBtn;
    private Button playPauseBtn;
    private Button backBtn;
    private Button unlockBtn;
    private Button lockBtn;
    private RippleView tvBtn;
    private Button favBtn;
    private Button downloadBtn;
    private Button lelinkFinish;
    private TextView lelinkHelp;
    /**
     * Keep references to the favorite and download listeners assigned in bindControl.
     */
    private View.OnClickListener onFavButtonClick;
    private View.OnClickListener onDownloadButtonClick;

    @ViewInject(R.id.playControl)
    private RelativeLayout playControl;
    @ViewInject(R.id.playProgress)
    private LinearLayout playProgress;
    private SeekBar seekBar;
    @ViewInject(R.id.titleView)
    private YouYuanTextView titlelView;
    public CRCategoryObject categoryObject;
    /**
     * Requested video id. loadRelatedVideos sends it only when positive and uses it to choose the
     * starting episode when the response contains a matching vid.
     */
    public int vid;
    /**
     * Page-size style request parameter for loadRelatedVideos. When it is 0 or negative it is
     * replaced by 40 before the request.
     */
    public int vps;
    /**
     * Last known playback position in milliseconds. The seekbar timer and user seeks update it,
     * and it is used to resume after returning from the background or after casting ends.
     */
    public int currentPosition;
    /**
     * When true, download, cache, favorite and history handling go through CartoonRecordUtil
     * instead of the episode object's own methods.
     */
    private boolean isCartoon;
    private boolean controlVisible = false;
    /**
     * While true, taps on the video only toggle the unlock button, and hideButtons/showButtons are
     * not used for taps.
     */
    boolean bScreenLockMode = false;

    /**
     * Full wake lock created in onCreate with reference counting turned off. One release therefore
     * drops it however many times onStart has re-acquired it.
     */
    private PowerManager.WakeLock mWklk = null;
    /**
     * Set at the start of onDestroy. Late error and recommendation callbacks check it and stop.
     */
    private boolean isDestroy = false;

    private LinearLayout videoLinkDefault;
    private TextView lelinkName;

    LinkModeSelectDialog linkModeSelectDialog;       // 投屏模式选择
    /**
     * Play source reported with analytics events. Once settingListLayout sets it to 6,
     * processIntent and playRouterVideo no longer overwrite it from later intents.
     */
    private int source = 1;       //播放来源，默认1

    /**
     * True while a cast session is active. It makes hideButtons return early and gates playNext.
     */
    private boolean isConnect = false;      //连接成功标识
    /**
     * True while the cast-button guide is on screen. It makes hideButtons return early so the
     * highlighted button stays visible.
     */
    private boolean tvGuideIsShow = false;      //引导标识

    private LinearLayout tipsLayout;
    private TextView tipsText;
    private TextView tipsLink;
    private ImageView tipsCloseBtn;
    /**
     * Set when the user taps the cast button, the tips link or the tips close button. onDestroy
     * then skips the short-display check on the tips timestamp.
     */
    private boolean clickTipsClose = false;

    private List<ClingDevice> clingDeviceList = new ArrayList<ClingDevice>();

    /**
     * Counts every data source set during this activity's life. The second one triggers the
     * activation report in setMediaPlayerDataSource.
     */
    private int playVideoCount = 0;     //播放视频次数（主要用于判断是否满足激活B的标准）

    private NormalDialog normalDialog;

    private LinearLayout leftResRecommendLayout;
    private TextView chBackBtn;        //外部跳转返回按钮

    private RelativeLayout bannerAdLayout;
    private BannerLoader bannerManager;
    private RelativeLayout patchAdLayout;
    private PatchAgent patchAgent;
    private RelativeLayout vSmallPatchAdLayout;
    private VSmallPatchAgent vSmallPatchAgent;
    /**
     * Epoch milliseconds of the last patch ad request. startLoadPatchAd compares it with
     * AdManager's patch delay to throttle requests.
     */
    public long lastPatchLoadTime = 0L;

    /**
     * No-argument Handler created during field initialization, so it is bound to the main-thread
     * looper. It also runs hideLockBtnRunnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLOSE_TIPS_LAYOUT) {
                // Fades the bubble only if it is still visible, because the user may already have
                // closed it.
                if (tipsLayout != null && tipsLayout.getVisibility() == View.VISIBLE) {
                    fadeOut(tipsLayout);
                }
                // Drops every pending message and runnable on this handler, including a queued
                // hideLockBtnRunnable.
                tipsHandler.removeCallbacksAndMessages(null);
            } else if (msg.what == MSG_ACTIVITY_DESTORY) {
                // If the bubble was last shown less than 15 seconds before leaving, the stored
                // time is reset to 0 so showTipsLayout's 30-minute check passes next time. For
                // example, shown at t and destroyed at t+10 s, the key becomes 0.
                long currentTime = System.currentTimeMillis();
                Long lastShowTime = (Long) SPUtil.getParam(MovieActivity.this, "video_link_tips_time_key", 0L);
                if (currentTime - lastShowTime < 15000) {
                    SPUtil.setParam(MovieActivity.this, "video_link_tips_time_key", 0L);
                }
                tipsHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Acts only when the user releases the thumb. Progress is in milliseconds because the seekbar
     * timer sets the max to the video duration, so it maps straight to seekTo.
     */
    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            int progress = bar.getProgress();
            if (mVideoView != null) {
                mVideoView.seekTo(progress);
                currentPosition = progress;
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }
    };

    /**
     * Shows the free-data button, with its specific background, only when the reported operator
     * equals "CUCC" ignoring case. Any other operator, or a disconnect, hides it.
     */
    FreeFlowListener freeFlowListener = new FreeFlowListener() {
        @Override
        public void onConnect(String operator) {
            Button button = (Button) findViewById(R.id.free_flow_btn);
            if (button != null) {
                if ("CUCC".equalsIgnoreCase(operator)) {
                    button.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.cucc_freeflow);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onDisconnect(String operator) {
            Button button = (Button) findViewById(R.id.free_flow_btn);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    };

    //锁屏状态下自动隐藏解锁按钮
    private Runnable hideLockBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (unlockBtn != null && unlockBtn.getVisibility() == View.VISIBLE) {
                fadeOut(unlockBtn);
            }
        }
    };

    /**
     * Audio and connectivity service lookups are answered from the application context. Every
     * other service is resolved through the activity's own base context as usual.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                } else if (Context.CONNECTIVITY_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * playPauseBtn reads this state to choose between pause and resume. pause sets PAUSED,
     * continuePlay sets PREPARED and playback completion sets IDLE.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED,
        PLAYER_PAUSED
    }

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private VideoView mVideoView = null;
    /**
     * Episode currently loaded in the player. Favorite, download, error and cast handling all act
     * on it.
     */
    CREpisodeObject curEpisodeObject;

    /**
     * Builds the player. It injects views, goes full screen, takes the wake lock and wires the
     * VideoView and static buttons. Then processIntent loads the episode list, and the tips text,
     * banner ad, free-data listener and cast device discovery are started last.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        // Fills the @ViewInject fields and binds itemClick. It has to come after setContentView so
        // the views exist.
        ViewUtils.inject(this);

        Intent intent = getIntent();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On KitKat and later, hides the navigation bar in sticky immersive mode on top of the
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }

        // Keeps the screen on during playback. onStop releases the lock and onStart re-acquires it
        // after the activity returns from the background.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWklk = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "cn");
        mWklk.setReferenceCounted(false);
        mWklk.acquire();

        rootView = (ViewGroup) findViewById(R.id.movie_root_view);

        mVideoView = (VideoView) findViewById(R.id.movieVideoView);
        videoLinkDefault = (LinearLayout) findViewById(R.id.video_link_default);
        lelinkName = (TextView) findViewById(R.id.video_lelink_name);
        lelinkFinish = (Button) findViewById(R.id.video_lelink_finish);
        lelinkHelp = (TextView) findViewById(R.id.video_lelink_help);
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        tipsText = (TextView) findViewById(R.id.tips_text);
        tipsLink = (TextView) findViewById(R.id.tips_goto_link);
        tipsCloseBtn = (ImageView) findViewById(R.id.tips_close_btn);
        leftResRecommendLayout = (LinearLayout) findViewById(R.id.resource_rec_layout);
        chBackBtn = (TextView) findViewById(R.id.ch_back_btn);

        // On end of an episode, the video_end event is reported, the index wraps to the next
        // episode (index 4 of 5 becomes 0) and playback continues with patch ads allowed again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    if (categoryObject == null || categoryObject.episodeItems == null) {
                        return;
                    }
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    Log.i(TAG, "play to end onCompletion");

                    Map<String, Object> map = new HashMap<>();
                    map.put("vid", categoryObject.episodeItems.get(mIndex).episodeId);
                    map.put("src", 0);
                    map.put("source", source);
                    if (categoryObject != null) {
                        // A subcategory is reported only when the category id parses to a positive
                        // number. An empty id counts as 0.
                        int subcateon = !TextUtils.isEmpty(categoryObject.categoryId) ? Integer.parseInt(categoryObject.categoryId) : 0;
                        if (subcateon > 0) {
                            map.put("subcate_id", categoryObject.categoryId);
                        }
                    }
                    BlhTjUtil.tj("video_end", map);
                    mIndex = (mIndex + 1) % categoryObject.episodeItems.size();
                    canLoadPatch = true;
                    playEpisode(mIndex);
                } catch (Exception e) {
                }
            }
        });

        // The loading spinner shown in setMediaPlayerDataSource stays up until the player reports
        // it is prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (loadingImageView != null) {
                    loadingImageView.setVisibility(View.GONE);
                }
            }
        });

        // An empty listener still makes the cast overlay clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        videoLinkDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Logs the error code and hides the spinner. The detailed bvideo_error event is sent once
        // per episode, since playEpisode resets isRepeat. After destroy it returns true so the
        // error counts as handled. Otherwise it returns false and leaves the VideoView's own error
        // handling in place.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    MobclickAgent.onEvent(MovieActivity.this, "PlayError", "" + what);
                    if (loadingImageView != null) {
                        loadingImageView.setVisibility(View.GONE);
                    }

                    if (isCartoon) {
                        // Deletes the downloaded copy of the failing cartoon episode, so isCached
                        // reports false and the next attempt streams it.
                        CartoonRecordUtil.deleteDownloadVideo(categoryObject, curEpisodeObject);
                    }

                    Map<String, Object> map = new HashMap<>();
                    if (!isRepeat) {
                        isRepeat = true;
                        map.put("iscache", isCached(curEpisodeObject) ? 1 : 0);
                        if (isHevcSupported()) {
                            map.put("sup_hevc", 1);
                        } else {
                            map.put("sup_hevc", 0);
                        }
                        map.put("vid", curEpisodeObject.episodeId);
                        map.put("src", 0);
                        int subcateid = TextUtils.isEmpty(categoryObject.categoryId) ? 0 :
                                Integer.parseInt(categoryObject.categoryId);
                        if (subcateid > 0) {
                            map.put("subcate_id", categoryObject.categoryId);
                        }
                        BlhTjUtil.tj("bvideo_error", map);
                    }
                    if (isDestroy) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        Logger.d(TAG, "isCartoon:" + isCartoon);

        tapBtn = (Button) findViewById(R.id.functionButton);
        playPauseBtn = (Button) findViewById(R.id.pauseButton);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Starts at 1 rather than 0. The seekbar timer likewise writes 1 when the position is 0.
        seekBar.setProgress(1);
        seekBar.setOnSeekBarChangeListener(change);

        backBtn = (Button) findViewById(R.id.backButton);

        unlockBtn = (Button) findViewById(R.id.unlockButton);
        lockBtn = (Button) findViewById(R.id.lock_btn);
        tvBtn = (RippleView) findViewById(R.id.tvButton);

        favBtn = (Button) findViewById(R.id.favButton);
        downloadBtn = (Button) findViewById(R.id.downloadButton);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Lock mode only switches on from here. Switching it off goes through the unlock button
        // wired in bindControl.
        lockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bScreenLockMode) {
                    bScreenLockMode = true;
                    hideButtons(true);
                }
            }
        });

        lelinkFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });

        lelinkHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens only when a help URL is configured, that is, the constant is
                // non-empty.
                if (Constant.CRC_ANDROID_LELINK_LINK_HELP_URL.length() > 0) {
                    WebViewUtil.openDeepLink(BaseApplication.getContext(), Constant.CRC_ANDROID_LELINK_LINK_HELP_URL);
                }
            }
        });

        // With the FirstPlayPatch config set to "1", a patch ad may load before the first episode.
        // Otherwise only later episode changes allow one.
        if ("1".equals(ConfigManager.getInstance(this).getConfigParams("FirstPlayPatch"))) {
            canLoadPatch = true;
        }

        // Loads the episode list and starts playback. The tips text and the banner (with its delay
        // flag) follow and do not depend on it.
        processIntent(intent);
        //加载投屏提示文案
        loadVideoLinkTips();
        startLoadBannerAd(true);

        // 添加免流监听
        FreeFlowSdk.registerListener(freeFlowListener);

        // Replays the connect callback when a free-data connection already exists, so the button
        // is right without waiting for a new event.
        if (FreeFlowSdk.isConnect()) {
            freeFlowListener.onConnect("CUCC");
        }

        // 检测是否有组网设备，展示tips
        if (LinkManager.getInstance().getClingDeviceList().size() > 0) {
            showTipsLayout();
        }

        // The listener is set before browsing starts so that discovery results reach this
        // activity.
        LinkManager.getInstance().setLinkListener(linkListener);
        LinkManager.getInstance().leLinkBrowse();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.w(TAG, "onNewIntent");
        processIntent(intent);
    }

    /**
     * Finishes the activity if there is no intent or no extras. A serialized category under "Cate"
     * is played directly. Without one, the router extras name a vid and subcategory that are
     * fetched from the network.
     */
    private void processIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        categoryObject = (CRCategoryObject) bundle.getSerializable("Cate");
        isCartoon = bundle.getBoolean("isCartoon", false);
        // Keeps source at 6 once a recommended resource has been opened from this screen.
        // Otherwise it takes the intent's value, defaulting to 1.
        if (source != 6) {
            source = bundle.getInt("source", 1);
        }

        mIndex = bundle.getInt("index", 0);
        if (categoryObject != null) {
            playIntentSubcate();
        } else {
            playRouterVideo(intent, bundle);
        }
    }

    /**
     * Handles a category passed in the intent. With no episodes, the list is fetched by
     * subcategory. With one episode, its vid is kept so the fetched list starts at it. With
     * several, controls are bound and the episode at mIndex plays at once.
     */
    private void playIntentSubcate() {
        List<CREpisodeObject> episodeItems = categoryObject.episodeItems;
        subcateid = categoryObject.categoryId;
        if (episodeItems == null || episodeItems.size() < 1) {
            mIndex = 0;
            loadRelatedVideos();
            return;
        } else if (episodeItems.size() == 1) {
            curEpisodeObject = episodeItems.get(0);
            try {
                // vid drives the index match in loadRelatedVideos. A non-numeric id is only
                // reported and vid keeps its old value.
                vid = Integer.parseInt(curEpisodeObject.episodeId);
            } catch (NumberFormatException e) {
                MobclickAgent.reportError(MovieActivity.this, e);
            }
            mListViewAdapter = new MovieListViewAdapter(MovieActivity.this, categoryObject, mIndex);
            mThumbListView.setAdapter(mListViewAdapter);
            updateRecResourceList(categoryObject.categoryId);
            loadRelatedVideos();
        } else {
            mListViewAdapter = new MovieListViewAdapter(MovieActivity.this, categoryObject, mIndex);
            mThumbListView.setAdapter(mListViewAdapter);
            updateRecResourceList(categoryObject.categoryId);
            bindControl();
            hideButtons(false);
            playEpisode(mIndex);
        }
    }

    private String subcateid;

    /**
     * Reads the router bundle: the return-button target, the subcategory (default "65"), vid, vps
     * and the cartoon flag. Then it fetches the list from index 0. Any exception, such as a
     * non-numeric vid, finishes the activity.
     */
    private void playRouterVideo(Intent intent, Bundle bundle) {
        //处理路由跳转，获取指定vid的资源播放
        try {
            Bundle routerBundle = intent.getBundleExtra("router");

            //外部传递的subcate_id
            if (routerBundle != null) {
                String chBackUrl = routerBundle.getString("chBackUrl");
                String chBackName = routerBundle.getString("chBackName");
                CuHuoUtils.processCuHuoBack(MovieActivity.this, chBackBtn, chBackUrl, chBackName);

                // "65" is the same fallback subcategory that loadRelatedVideos applies when no
                // usable id is found.
                subcateid = routerBundle.getString("router_subcateId", "65");
                String _vid = routerBundle.getString("router_vid");
                String _vps = routerBundle.getString("router_vps");
                isCartoon = routerBundle.getBoolean("isCartoon", false);
                vid = TextUtils.isEmpty(_vid) ? 0 : Integer.parseInt(_vid);
                vps = TextUtils.isEmpty(_vps) ? 0 : Integer.parseInt(_vps);
                if (source != 6) {
                    source = bundle.getInt("source", 1);
                }
            }
            mIndex = 0;
            loadRelatedVideos();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Fills the cast tips bubble's text from the server. On an error code or missing text, the
     * layout keeps its default text.
     */
    private void loadVideoLinkTips() {
        Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(this));
        HttpDataService.getInstance().loadVipHintData(params, "video_play_tp", new HttpUtil.HttpCallBack<BaseObjectBean<VipHintBean>>() {
            @Override
            public void onResponse(BaseObjectBean<VipHintBean> result, int errorNo, String errorMsg) {
                if (errorNo != 0) {
                    return;
                }
                if (result.getResult() == null || result.getResult().getText() == null) {
                    return;
                }
                VipHintBean vipHintBean = result.getResult();
                tipsText.setText(vipHintBean.getText());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.w(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.w(TAG, "onPause");
    }

    private long videoStartTime;

    @Override
    protected void onStart() {
        super.onStart();

        Log.w(TAG, "onStart");

        // Start of the viewing period that onStop reports as bvideo_duration.
        videoStartTime = System.currentTimeMillis();
        MobclickAgent.onResume(this);

        // VIP users never see the no-ad button, even if bindControl made it visible earlier.
        if (UserManager.getInstance().isErgeVip() || UserManager.getInstance().isSVip()) {
            if (noAdImagView != null) {
                noAdImagView.setVisibility(View.GONE);
            }
        }
        // Only after onStop: re-acquires the wake lock, resumes and seeks to the saved position.
        // It pauses again if the cast overlay is visible or a patch ad is showing. Otherwise it
        // reloads the banner if one existed.
        if (viewIsBackground) {
            if (mWklk != null) {
                mWklk.acquire();
            }
            if (mVideoView != null) {
                continuePlay();
                mVideoView.seekTo(currentPosition);
                currentPosition = mVideoView.getCurrentPosition();
                if (videoLinkDefault != null && videoLinkDefault.getVisibility() == View.VISIBLE) {
                    mVideoView.pause();
                }
                if (patchAgent != null && patchAgent.hasPatchShow()) {
                    patchAgent.restart();
                    mVideoView.pause();
                } else {
                    if (bannerManager != null) {
                        startLoadBannerAd(false);
                    }
                }
            }
            viewIsBackground = false;
        }
    }

    /**
     * Set in onStop and cleared in onStart, so the resume logic runs only after the activity was
     * really backgrounded.
     */
    private boolean viewIsBackground = false;

    @Override
    protected void onStop() {
        Log.w(TAG, "onStop");
        try {
            viewIsBackground = true;
            // Whole seconds since onStart. Only periods longer than 3 s and shorter than 5 hours
            // (18000 s) are reported. For example, a 2 s visit is dropped.
            long durationTime = (System.currentTimeMillis() - videoStartTime) / 1000;
            if (durationTime > 3 && durationTime < 60 * 60 * 5) {
                HashMap<String, Object> tjMap = new HashMap<>();
                tjMap.put("#duration", durationTime);
                BlhTjUtil.tj("bvideo_duration", tjMap);
            }

            MobclickAgent.onPause(this);
            // Releases the wake lock before pausing playback, paired with the re-acquire in
            // onStart.
            mWklk.release();
            pause();
            if (bannerManager != null) {
                bannerManager.onPause();
            }
            if (patchAgent != null) {
                patchAgent.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * seekbarTimer is replaced in each doRealPlayStart. playControlTimer is replaced after every
     * cancel because a cancelled java.util.Timer cannot schedule new tasks.
     */
    Timer seekbarTimer = null;
    Timer playControlTimer = new Timer();

    /**
     * Fetches the episode list for a subcategory and plays it. The subcategory comes from
     * subcateid, then from the current episode's cateId, and finally falls back to "65". The
     * request carries vps, vid (only when positive) and the numeric subcategory id.
     */
    public void loadRelatedVideos() {
        if (TextUtils.isEmpty(subcateid) || "0".equals(subcateid) || "-1".equals(subcateid)) {
            if (curEpisodeObject != null) {
                subcateid = curEpisodeObject.cateId;
            }
            if (TextUtils.isEmpty(subcateid) || "0".equals(subcateid) || "-1".equals(subcateid)) {
                subcateid = "65";
            }
        }

        Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(this));

        // Stores the default back into the field, so later calls send 40 too.
        vps = vps > 0 ? vps : 40;
        params.put("vps", vps);

        if (vid > 0) {
            params.put("vid", vid);
        }
        params.put("subcateId", TextUtils.isEmpty(subcateid) ? 0 : Integer.parseInt(subcateid));

        HttpDataService.getInstance().loadCartoonListData(params, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
            @Override
            public void onResponse(BaseObjectBean<String> result, int errorNo, String errorMsg) {
                try {
                    if (errorNo == 0 && result != null) {
                        String json = result.getResult();
                        JSONObject jsonObj = new JSONObject(json);
                        JSONArray items = jsonObj.getJSONArray("items");
                        // When no category exists yet, one is built from the response and its
                        // episode list is emptied. The response items are then added in order,
                        // duplicates by equals are skipped, and mIndex takes the response position
                        // of the item whose vid matches.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject itemObj = items.getJSONObject(i);
                            if (categoryObject == null) {
                                categoryObject = CRCategoryObject.categoryFromJSONData(jsonObj);
                                categoryObject.episodeItems.clear();
                            }
                            CREpisodeObject episode = CREpisodeObject.episodeFromJSONData(itemObj);
                            if (!categoryObject.episodeItems.contains(episode)) {
                                categoryObject.episodeItems.add(episode);
                                String compareVid = itemObj.getString("vid");
                                if (compareVid.equals(String.valueOf(vid))) {
                                    mIndex = i;
                                }
                            }
                        }

                        // Puts an index that is out of range back at the first episode. For
                        // example, mIndex 7 with 5 episodes becomes 0.
                        if (mIndex >= categoryObject.episodeItems.size() || mIndex < 0) {
                            mIndex = 0;
                        }

                        curEpisodeObject = categoryObject.episodeItems.get(mIndex);
                        //刷新动画列表
                        mListViewAdapter = new MovieListViewAdapter(MovieActivity.this, categoryObject, mIndex);
                        mThumbListView.setAdapter(mListViewAdapter);
                        updateRecResourceList(categoryObject.categoryId);
                        bindControl();
                        hideButtons(false);
                        playEpisode(mIndex);
                    } else {
                        // On a failed request, an already loaded list keeps playing at mIndex.
                        // With nothing to play, the tap-to-retry error view appears.
                        if (curEpisodeObject != null && categoryObject != null && categoryObject.episodeItems != null
                                && categoryObject.episodeItems.size() > 0) {
                            playEpisode(mIndex);
                        } else {
                            showError();
                        }
                    }
                } catch (Exception e) {
                    // A parse or setup exception is handled like a failed request: replay if
                    // something is loaded, error view otherwise.
                    if (curEpisodeObject != null && categoryObject != null && categoryObject.episodeItems != null
                            && categoryObject.episodeItems.size() > 0) {
                        playEpisode(mIndex);
                    } else {
                        showError();
                    }
                }
            }
        });
    }

    /**
     * Shows the cast tips at most once every 30 minutes (1,800,000 ms since the stored time). The
     * show time is saved first, the bubble closes itself after 15 s, and the cast button starts
     * its animation.
     */
    private void showTipsLayout() {
        long currentTime = System.currentTimeMillis();
        Long lastShowTime = (Long) SPUtil.getParam(MovieActivity.this, "video_link_tips_time_key", 0L);
        if (currentTime - lastShowTime > 1800000L) {
            SPUtil.setParam(MovieActivity.this, "video_link_tips_time_key", System.currentTimeMillis());
            fadeIn(tipsLayout);
            BlhTjUtil.tj("bprojection_tips_show");
            //内部Handler延时消失
            tipsHandler.sendEmptyMessageDelayed(MSG_CLOSE_TIPS_LAYOUT, 15000L);
            if (tvBtn != null) {
                tvBtn.isPlayAnim(true);
            }
        }
    }

    /**
     * Refreshes the title, download icon and favorite icon for the episode about to play. The
     * download button is disabled once the episode counts as downloaded.
     */
    public void updateButtonState(CREpisodeObject curEpisode) {
        titlelView.setText(curEpisode.episodeName);

        downloadBtn = (Button) findViewById(R.id.downloadButton);
        boolean isDownload = false;
        //下载图标，下载按钮
        if (isCartoon) {
            isDownload = CartoonRecordUtil.cartoonVideoIsDownload(categoryObject, curEpisode);
        } else {
            // For regular episodes, any cache state other than NoCache, including one still in
            // progress, counts as downloaded.
            isDownload = curEpisode.updateCacheState() != CREpisodeObject.State.NoCache;
        }
        if (isDownload) {
            downloadBtn.setBackgroundResource(R.drawable.player_downloaded);
            downloadBtn.setEnabled(false);
        } else {
            downloadBtn.setBackgroundResource(R.drawable.player_download);
            downloadBtn.setEnabled(true);
        }

        //收藏图标
        favBtn = (Button) findViewById(R.id.favButton);
        boolean isFav = false;
        if (isCartoon) {
            isFav = CartoonRecordUtil.isFavorite(categoryObject, curEpisode);
        } else {
            isFav = curEpisode.isFavorited();
        }
        favBtn.setBackgroundResource(isFav ? R.drawable.player_fav_unable : R.drawable.player_fav);
    }

    /**
     * Wires the controls that need a loaded category: tap area, play/pause, unlock, cast, tips,
     * no-ad, favorite and download. It also shows the cast-button guide, which is labelled and not
     * set to always show. Without a category, the activity finishes instead.
     */
    public void bindControl() {
        if (categoryObject == null) {
            finish();
            return;
        }

        //点击视频播放布局
        tapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bScreenLockMode) {
                    // In lock mode a tap only toggles the unlock button. Showing it re-arms the
                    // 3-second auto-hide so there is only one pending hide.
                    if (unlockBtn.getVisibility() == View.VISIBLE) {
                        fadeOut(unlockBtn);
                    } else {
                        fadeIn(unlockBtn);
                        tipsHandler.removeCallbacks(hideLockBtnRunnable);
                        tipsHandler.postDelayed(hideLockBtnRunnable, 3000);
                    }
                } else {
                    toogleButtons();
                }
            }
        });
        //播放暂停按钮
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pauseButton) {
                    if (mVideoView != null) {
                        // Resumes when the state is PAUSED and pauses otherwise. A pause also
                        // offers the rate dialog with code 1.
                        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PAUSED) {
                            continuePlay();
                        } else {
                            pause();
                            RateAppSdk.showRateDialog(MovieActivity.this, 1, null);
                        }
                    }
                }
            }
        });
        //解锁按钮
        unlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bScreenLockMode) {
                    bScreenLockMode = false;
                    fadeOut(unlockBtn);
                    showButtons();
                }
            }
        });
        //投屏按钮
        tvBtn.setVisibility(View.VISIBLE);

        //投屏按钮引导
        NewbieGuide.with(MovieActivity.this).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                tvGuideIsShow = true;
                tipsLayout.setVisibility(View.GONE);            //将投屏提示气泡布局隐藏
                Map<String, Object> map = new HashMap<>();
                map.put("source", "video");
                BlhTjUtil.tj("bprojection_guide", map);
                showButtons();
            }

            @Override
            public void onRemoved(Controller controller) {
                tvGuideIsShow = false;
                hideButtons(true);
            }
        }).setLabel("tv_guide_vip").alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tvBtn, HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.tv_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                view.findViewById(R.id.tv_guide_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The guide's own button closes the guide and then acts as
                                        // a tap on the cast button, which opens the device dialog.
                                        controller.remove();
                                        tvGuideIsShow = false;
                                        tvBtn.performClick();
                                    }
                                });
                                ImageView im_guide = (ImageView) view.findViewById(R.id.im_guide);
                                if (UserManager.getInstance().isErgeVip()) {
                                    im_guide.setBackgroundResource(R.mipmap.icon_lelink_guide_vip);
                                }
                            }
                        })
                ).show();

        //点击投屏
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any cast entry point saves the current time as the tips show time, so the
                // 30-minute check keeps the bubble from coming back soon.
                SPUtil.setParam(MovieActivity.this, "video_link_tips_time_key", System.currentTimeMillis());
                tipsLayout.setVisibility(View.GONE);
                Map<String, Object> map = new HashMap<>();
                map.put("source", "video");
                BlhTjUtil.tj("bprojection_click", map);

                showLelinkDialog();
                tvBtn.isPlayAnim(false);
                clickTipsClose = true;
            }
        });
        //点击tips关闭按钮
        tipsCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setParam(MovieActivity.this, "video_link_tips_time_key", System.currentTimeMillis());
                fadeOut(tipsLayout);
                BlhTjUtil.tj("bprojection_tips_close");
                clickTipsClose = true;
            }
        });
        //tips去投屏
        tipsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.setParam(MovieActivity.this, "video_link_tips_time_key", System.currentTimeMillis());
                fadeOut(tipsLayout);
                Map<String, Object> map = new HashMap<>();
                map.put("source", "tips");
                BlhTjUtil.tj("bprojection_click", map);

                showLelinkDialog();
                tvBtn.isPlayAnim(false);
                clickTipsClose = true;
            }
        });

        // Shown only to non-VIP users when banners are enabled. onStart hides it again for either
        // VIP type.
        if (!UserManager.getInstance().isErgeVip() && AdManager.getInstance().showBanner()) {
            noAdImagView.setVisibility(View.VISIBLE);
        }
        noAdImagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengTjUtil.tongji("ClickVipOnVideoPlay");
                BlhTjUtil.tj("bclick_no_ad");
                openCashier(CashiSource.VIDEO_CLICK_NO_AD);
            }
        });

        // Alias for this activity, used inside the anonymous listeners to reach curEpisodeObject.
        MovieActivity self = this;
        //点击收藏按钮
        favBtn.setOnClickListener(onFavButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favorite state and icon. Status 1 means added and 2 means removed.
                // Adding also offers the rate dialog with code 3.
                if (isCartoon) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("source", 2);
                    map.put("vid", curEpisodeObject.episodeId);
                    if (CartoonRecordUtil.isFavorite(categoryObject, curEpisodeObject)) {
                        CartoonRecordUtil.removeFavorite(categoryObject, curEpisodeObject);
                        favBtn.setBackgroundResource(R.drawable.player_fav);
                        map.put("status", 2);
                    } else {
                        CartoonRecordUtil.addFavorite(categoryObject, curEpisodeObject);
                        favBtn.setBackgroundResource(R.drawable.player_fav_unable);
                        map.put("status", 1);

                        RateAppSdk.showRateDialog(MovieActivity.this, 3, null);
                    }
                    BlhTjUtil.tj("bclick_fav", map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("source", 2);
                    map.put("vid", curEpisodeObject.episodeId);
                    if (self.curEpisodeObject.isFavorited()) {
                        self.curEpisodeObject.removeFromFavorite();
                        favBtn.setBackgroundResource(R.drawable.player_fav);
                        map.put("status", 2);
                    } else {
                        self.curEpisodeObject.addToFavorite();
                        favBtn.setBackgroundResource(R.drawable.player_fav_unable);
                        map.put("status", 1);

                        RateAppSdk.showRateDialog(MovieActivity.this, 3, null);
                    }
                    BlhTjUtil.tj("bclick_fav", map);
                }
                Log.v(TAG, "click fav ep");
            }
        });
        //点击下载按钮
        downloadBtn.setOnClickListener(onDownloadButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes tap = true so the Wi-Fi check in asyncDownload is skipped. The icon
                // switches to downloaded right away, without waiting for the download.
                MovieActivity.this.asyncDownload(self.curEpisodeObject, true);

                downloadBtn.setBackgroundResource(R.drawable.player_downloaded);
                Map<String, Object> map = new HashMap<>();
                map.put("source", 2);
                map.put("vid", curEpisodeObject.episodeId);
                BlhTjUtil.tj("bvideo_download", map);
            }
        });
    }

    private LinkDeviceDialog linkDialog;

    /**
     * Replaces any open device dialog with a new one and fills it with the devices LinkManager
     * already knows.
     */
    private void showLelinkDialog() {
        if (linkDialog != null) {
            linkDialog.dismiss();
            linkDialog = null;
        }
        linkDialog = new LinkDeviceDialog(MovieActivity.this, new LinkDeviceDialog.LeLinkDialogListener() {
            @Override
            public void onBrowse() {
                // Only warns when the phone is not on Wi-Fi. Browsing still starts.
                if (CommonUtil.getNetworkTypeInt(MovieActivity.this) != ConnectivityManager.TYPE_WIFI) {
                    Toast.makeText(MovieActivity.this, "手机未连接至WiFi网络。", Toast.LENGTH_SHORT).show();
                }
                LinkManager.getInstance().leLinkBrowse();
            }

            @Override
            public void onConnect(ClingDevice info) {
                connect(info);
            }

            @Override
            public void onNeedPay() {
                // The first time payment is needed, a guide dialog is shown and the flag is
                // cleared. Later requests go straight to the cashier.
                if ((Boolean) SPUtil.getParam(MovieActivity.this, "is_first_show_lelink_vip_guide", true)) {
                    LinkGuideVipDialog dialog = new LinkGuideVipDialog(MovieActivity.this, new LinkGuideVipDialog.OnClickListener() {
                        @Override
                        public void gotoPay() {
                            openCashier(CashiSource.VIDEO_LELINK);
                        }

                        @Override
                        public void logoutIknow() {
                            // 不交互
                        }
                    });
                    dialog.show();
                    SPUtil.setParam(MovieActivity.this, "is_first_show_lelink_vip_guide", false);
                } else {
                    openCashier(CashiSource.VIDEO_LELINK);
                }
            }
        });
        linkDialog.show();
        clingDeviceList = LinkManager.getInstance().getClingDeviceList();
        setBrowseList(clingDeviceList);
    }

    /**
     * Empty lists are ignored, so the dialog keeps whatever devices it already shows.
     */
    public void setBrowseList(List<ClingDevice> devices) {
        if (linkDialog != null && devices.size() > 0) {
            linkDialog.setLeLinkData(devices);
        }
    }

    /**
     * Remembers the chosen device for startPlay, tells the listener and dialog that connecting has
     * started, then asks the cast SDK to connect.
     */
    public void connect(ClingDevice info) {
        this.mSelectInfo = info;
        if (linkListener != null) {
            linkListener.connectStart();
        }
        if (linkDialog != null) {
            linkDialog.connect(mSelectInfo);
        }
        LinkSourceSDK.getInstance().startConnect(mSelectInfo);
    }

    /**
     * Called once a device connects. It sends the current episode to the device, shows the cast
     * overlay with the device name, pauses local playback and starts the cast duration timer. It
     * reads mSelectInfo, so connect must have run first.
     */
    public void startPlay() {
        judgeLinkMode();
        isConnect = true;
        if (linkDialog != null) {
            linkDialog.play();
        }
        videoLinkDefault.setVisibility(View.VISIBLE);
        lelinkName.setText(mSelectInfo.getName());
        pause();

        TimeTJUtils.start("bprojection_duration");
    }

    /**
     * Builds the default cast URL as DATA_HOST + "/api/v1/bv/video/" + subcategory + "_" + vid +
     * ".m3u8". For example, category "12" and vid "345" give ".../12_345.m3u8". The category id
     * wins over the episode's cateId, and "0" is used when both are empty.
     */
    final void judgeLinkMode() {
        String _vid = curEpisodeObject.episodeId;       //当前剧集在播放的vid
        String mode;
        String subcateid;

        if (!TextUtils.isEmpty(categoryObject.categoryId)) {
            mode = Config.DATA_HOST + "/api/v1/bv/video/" + categoryObject.categoryId + "_" + _vid + ".m3u8";
            subcateid = categoryObject.categoryId;
        } else if (!TextUtils.isEmpty(curEpisodeObject.cateId)) {
            mode = Config.DATA_HOST + "/api/v1/bv/video/" + curEpisodeObject.cateId + "_" + _vid + ".m3u8";
            subcateid = curEpisodeObject.cateId;
        } else {
            mode = Config.DATA_HOST + "/api/v1/bv/video/" + "0" + "_" + _vid + ".m3u8";
            subcateid = "";
        }

        if (linkListener != null) {
            linkListener.playStart();
        }

        // The stored mode defaults to "m3u8_list", which casts the URL above. In "mp4_list" mode,
        // a device that supports playlists gets a fetched playlist. Otherwise the episode's own
        // URL is cast if it is non-empty.
        if (((String) SPUtil.getParam(MovieActivity.this, "video_link_mode_key", "m3u8_list")).equals("mp4_list")) {
            if (mSelectInfo != null && mSelectInfo.isSupportPlayList() && !TextUtils.isEmpty(_vid)
                    && !TextUtils.isEmpty(subcateid)) {
                HttpDataService.getInstance().getLinkMp4List(this, subcateid, _vid, new HttpUtil.HttpCallBack<BaseArrayBean<VideoDataBean>>() {
                    @Override
                    public void onResponse(BaseArrayBean<VideoDataBean> result, int errorNo, String msg) {
                        if (errorNo != 0 || result.getResult() == null || result.getErrorCode() != 0)
                            return;
                        List<VideoDataBean> listBean = result.getResult();
                        dramaInfoBean = new DramaInfoBean[listBean.size()];
                        for (int i = 0; i < listBean.size(); i++) {
                            DramaInfoBean bean = new DramaInfoBean();
                            bean.name = listBean.get(i).getTitle();
                            // Each entry gets a two-slot URL array, of which only slot 0 is
                            // filled, with quality "high".
                            bean.urls = new DramaInfoBean.UrlBean[2];
                            DramaInfoBean.UrlBean urlBean = new DramaInfoBean.UrlBean();
                            urlBean.url = listBean.get(i).getUrl();
                            urlBean.id = listBean.get(i).getVid() + "";
                            urlBean.category = "high";
                            bean.urls[0] = urlBean;
                            dramaInfoBean[i] = bean;
                        }

                        if (dramaInfoBean != null && dramaInfoBean.length > 0) {
                            // The playlist starts at the vid that was playing locally.
                            LinkSourceSDK.getInstance().startPlayList(dramaInfoBean, _vid);
                        }
                    }
                });
            } else if (!curEpisodeObject.episodeVideoURL.isEmpty()) {
                LinkPlayerInfo linkPlayerInfo = new LinkPlayerInfo.Builder()
                        .url(curEpisodeObject.episodeVideoURL)
                        .title(curEpisodeObject.episodeName).build();
                LinkSourceSDK.getInstance().startPlay(linkPlayerInfo);
            }
        } else {
            LinkPlayerInfo linkPlayerInfo = new LinkPlayerInfo.Builder()
                    .url(mode)
                    .title("")
                    .build();
            LinkSourceSDK.getInstance().startPlay(linkPlayerInfo);
        }
    }

    /**
     * Advances casting to the next episode while connected, wrapping to 0 after the last one. The
     * thumbnail list selection is not updated here.
     */
    public void playNext() {
        if (!isConnect) return;
        mIndex += 1;
        if (mIndex >= categoryObject.episodeItems.size()) {
            mIndex = 0;
        }
        CREpisodeObject episodeObject = categoryObject.episodeItems.get(mIndex);
        LinkPlayerInfo linkPlayerInfo = new LinkPlayerInfo.Builder()
                .url(episodeObject.episodeVideoURL)
                .title(episodeObject.episodeName).build();
        LinkSourceSDK.getInstance().startPlay(linkPlayerInfo);
        Logger.d(TAG, "---onNext");
    }

    /**
     * Returns from casting to local play. It hides the overlay, stops the cast, ends the duration
     * timer, restarts the current episode, seeks to the last local position and reloads the
     * banner. Without a VideoView, the activity finishes instead.
     */
    public void reply() {
        if (mVideoView == null) {
            finish();
            return;
        }
        Toast.makeText(MovieActivity.this, "投屏已结束", Toast.LENGTH_SHORT).show();
        videoLinkDefault.setVisibility(View.GONE);
        LinkSourceSDK.getInstance().stopPlay();
        TimeTJUtils.end("bprojection_duration");
        playEpisode(mIndex);
        continuePlay();
        isConnect = false;
        hideButtons(false);
        mVideoView.seekTo(currentPosition);
        startLoadBannerAd(false);
    }

    public void leLinkConnectFail() {
        if (linkDialog != null) {
            linkDialog.clearInfo();
        }
    }

    /**
     * The confirm dialog is built once and reused. Only the right button ends casting, through
     * reply.
     */
    public void exitDialog() {
        if (normalDialog == null) {
            normalDialog = new NormalDialog(this, "确定要结束投屏吗？", "",
                    "取消", "结束", new NormalDialog.OnBtnOnclickListener() {
                @Override
                public void left(View view) {

                }

                @Override
                public void right(View view) {
                    TimeTJUtils.end("bprojection_duration");
                    LinkSourceSDK.getInstance().stopPlay();
                    reply();
                }
            });
        }
        normalDialog.show();
    }

    /**
     * Receives cast SDK events. Discovery results feed the tips bubble and the device dialog, a
     * connection success starts casting and drops the banner, and a stop or completion either
     * returns to local play or moves to the next episode.
     */
    LinkListener linkListener = new LinkListener() {
        @Override
        public void browseSuccess(List<ClingDevice> devices) {
            if (devices.size() > 0) {
                showTipsLayout();
            }
            if (linkDialog != null) {
                linkDialog.setLeLinkData(devices);
            }
        }

        @Override
        public void browseFail(final int errorCode, final String errorMsg) {
            // Failures may arrive off the main thread, so UI changes are posted to it. Code 4
            // clears the dialog's device list. Code 3 shows a search-timeout toast.
            MovieActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == 4 && linkDialog != null) {
                        linkDialog.clearDevices();
                    } else if (errorCode == 3) {
                        ToastUtils.makeTextShort(MovieActivity.this, "搜索超时，请检查网络");
                    }
                }
            });
        }

        @Override
        public void getHistorySuccess(List<ClingDevice> devices) {
            if (linkDialog != null) {
                linkDialog.setLeLinkHistoryData(devices);
            }
        }

        @Override
        public void pinServiceInfoSuccess(ClingDevice device) {
            connect(device);
        }

        @Override
        public void connectStart() {

        }

        // The banner is destroyed while casting. reply reloads it afterwards.
        @Override
        public void connectSuccess() {
            isConnect = true;
            startPlay();
            destroyBannerAd();
        }

        // Resets the dialog's connection info and reports the error code and message.
        @Override
        public void connectFail(int errorCode, String errorMsg) {
            leLinkConnectFail();
            Map<String, Object> map = new HashMap<>();
            map.put("error_code", errorCode);
            map.put("error_msg", errorMsg);
            BlhTjUtil.tj("bprojection_error", map);
        }

        @Override
        public void playStart() {

        }

        @Override
        public void playFail(int errorCode, String errorMsg) {

        }

        // A stop from the device side returns to local play just as the exit dialog does.
        @Override
        public void playStop() {
            isConnect = false;
            reply();
        }

        @Override
        public void onCompletion() {
            playNext();
        }
    };

    private void toogleButtons() {
        if (controlVisible) {
            hideButtons(true);
        } else {
            showButtons();
        }
    }

    /**
     * Does nothing if the controls are already visible. Otherwise it cancels any pending hide,
     * fades the controls and side lists in and the banner out, and schedules an automatic hide
     * after 5 s on the UI thread.
     */
    private void showButtons() {
        if (controlVisible) return;
        if (playControlTimer != null) {
            playControlTimer.cancel();
            playControlTimer = new Timer();
        }
        fadeIn(playControl);
        fadeIn(playProgress);
        fadeIn(listControl);
        fadeIn(leftResRecommendLayout);
        if (bannerAdLayout != null) {
            fadeOut(bannerAdLayout);
        }
        controlVisible = true;
        playControlTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MovieActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideButtons(true);
                    }
                });
            }
        }, 5000);
    }

    /**
     * Returns early while the guide is showing or casting is active, so the controls stay up. The
     * animated form fades out, while the immediate form sets the views INVISIBLE at once. Both
     * bring the banner back.
     */
    private void hideButtons(boolean animated) {
        if (tvGuideIsShow) return;
        if (isConnect) return;
        if (playControlTimer != null) {
            playControlTimer.cancel();
            playControlTimer = new Timer();
        }
        controlVisible = false;
        if (animated) {
            fadeOut(playProgress);
            fadeOut(playControl);
            fadeOut(listControl);
            fadeOut(leftResRecommendLayout);
            if (bannerAdLayout != null) {
                fadeIn(bannerAdLayout);
            }
        } else {
            playProgress.setVisibility(View.INVISIBLE);
            playControl.setVisibility(View.INVISIBLE);
            listControl.setVisibility(View.INVISIBLE);
            leftResRecommendLayout.setVisibility(View.INVISIBLE);
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the view VISIBLE and opaque first so the 500 ms fade is seen. It ends as INVISIBLE, not
     * GONE, so layout space is kept, and alpha returns to 1 so a later fadeIn starts clean.
     */
    private void fadeOut(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setAlpha(1f);
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(alphaAnimation);

    }

    /**
     * Same 500 ms animation as fadeOut in reverse. The view is visible and opaque before and after
     * it.
     */
    private void fadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * Plays the episode at index. It resets the once-per-episode error flag, highlights the list
     * row, saves history, refreshes the buttons, sets the data source and starts from 0. It then
     * starts a Wi-Fi-only background download and a patch ad if one is allowed. Any exception
     * resets the index to 0 and shows the error view.
     */
    protected void playEpisode(int index) {
        try {
            isRepeat = false;
            BAdsSdk.initSafeTime(this);
            this.itemSelectChanged(index);
            MobclickAgent.onEvent(this, "PlayMovie");

            curEpisodeObject = categoryObject.episodeItems.get(index);
            if (curEpisodeObject != null) {
                if (isCartoon) {
                    CartoonRecordUtil.addPlayRecord(categoryObject);
                    CartoonRecordUtil.setPlayIndex(categoryObject.categoryId, index);
                } else {
                    CRHistoryObject historyObj = new CRHistoryObject(curEpisodeObject);
                    historyObj.saveHistory();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateButtonState(curEpisodeObject);
                    }
                });

                // The data source must be set before doRealPlayStart calls start on the VideoView.
                setMediaPlayerDataSource(curEpisodeObject);
                doRealPlayStart(0, true);

                asyncDownload(curEpisodeObject, false);
            }

            startLoadPatchAd();
        } catch (Exception e) {
            mIndex = 0;
            showError();
        }
    }

    /**
     * Stops current playback, then uses the cached file if isCached confirms it, or the remote URL
     * otherwise. It counts the play, shows the loading spinner until onPrepared, and reports
     * video_play with cache state and source.
     */
    protected void setMediaPlayerDataSource(CREpisodeObject videoObject) {
        try {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
            videoObject.updateCacheState();
            boolean episodeCached = isCached(videoObject);
            if (episodeCached) {
                if (isCartoon) {
                    mVideoView.setVideoPath(CartoonRecordUtil.getCacheUrl(categoryObject, videoObject));
                } else {
                    mVideoView.setVideoPath(videoObject.getVideoCachedPath());
                }
                Log.v(TAG, "setVideoURL - " + videoObject.getVideoCachedPath());
                MobclickAgent.onEvent(this, "PlayCache", "1");
            } else {
                mVideoView.setVideoPath(videoObject.episodeVideoURL);
                Log.v(TAG, "setVideoURL - " + videoObject.episodeVideoURL);
                MobclickAgent.onEvent(this, "PlayCache", "0");
            }

            playVideoCount++;
            // The activation flag is set and reported exactly when the second video of this
            // activity's life starts.
            if (playVideoCount == 2) {      //激活B，在播放第二条视频时置激活B准备激活的标识
                BeilehuApplication.ACTIVE_B_LOOK_VIDEO_READY = true;
                BeilehuApplication.tryReportActiveB();
            }

            if (loadingImageView != null) {
                loadingImageView.setVisibility(View.VISIBLE);
            }
            Map<String, Object> m = new HashMap<>();
            m.put("vid", videoObject.episodeId);
            m.put("src", 0);
            m.put("iscache", episodeCached ? 1 : 0);
            m.put("source", source);

            if (categoryObject != null) {
                int subcateon = 0;
                try {
                    subcateon = !TextUtils.isEmpty(categoryObject.categoryId) ? Integer.parseInt(categoryObject.categoryId) : 0;
                    if (subcateon > 0) {
                        m.put("subcate_id", categoryObject.categoryId);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            BLog.i(TAG, "video_play_source:" + source);
            BlhTjUtil.tj("video_play", m);
        } catch (Exception e) {
            MobclickAgent.onEvent(this, "PlayError", "SetDataSource");
        }
    }

    /**
     * Automatic downloads (tap false) run only on Wi-Fi. Cartoon episodes are queued through
     * CartoonRecordUtil. Other episodes start downloading only from the NoCache state, and the
     * download callbacks ignore the result.
     */
    private void asyncDownload(CREpisodeObject episodeObject, boolean tap) {
        if (!tap) {
            if (!CommonUtil.isWifi(this)) {
                Log.v(TAG, "async download nowifi");
                return;
            }
        }

        if (isCartoon) {
            //下载
            CartoonRecordUtil.addDownload(categoryObject, curEpisodeObject);
        } else {
            if (episodeObject.updateCacheState() == CREpisodeObject.State.NoCache) {
                Log.v(TAG, "click download ep start download");
                CacheManager.sharedManager().downloadEpisode(curEpisodeObject, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
            } else {
                Log.v(TAG, "async download ep already downloading");
            }
        }
    }

    /**
     * Starts the player and seeks to the given position. When asked, it replaces the progress
     * timer with one that refreshes the seekbar every 600 ms, only while the video is playing.
     */
    protected void doRealPlayStart(final int seek, boolean updateProgressBar) {
        Log.i(TAG, "doRealPlayStart seek " + seek);

        mVideoView.start();
        mVideoView.seekTo(seek);
        playPauseBtn.setBackgroundResource(R.drawable.player_pause);

        if (updateProgressBar) {
            if (seekbarTimer != null) {
                seekbarTimer.cancel();
                seekbarTimer = null;
            }

            // Daemon timer, so it does not keep the process alive. Its task runs on the timer
            // thread and writes the position into currentPosition.
            seekbarTimer = new Timer(true);
            seekbarTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            int pos = mVideoView.getCurrentPosition();
                            currentPosition = pos;
                            seekBar.setProgress(pos == 0 ? 1 : pos);
                            seekBar.setMax(mVideoView.getDuration());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 600, 600);
        }
    }

    /**
     * Updates the state and button icon together with the player, so the play/pause button knows
     * what to do next.
     */
    protected void pause() {
        if (mVideoView != null) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_PAUSED;
            mVideoView.pause();
            playPauseBtn.setBackgroundResource(R.drawable.player_play);
        }
    }

    protected void continuePlay() {
        if (mVideoView != null) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
            mVideoView.start();
            playPauseBtn.setBackgroundResource(R.drawable.player_pause);
        }
    }

    /**
     * Tears down in order: mark destroyed, cancel HTTP work, unregister the free-data listener,
     * stop the video, remove all ads, stop casting, release the wake lock and cancel the timers.
     * If the user never interacted with the tips, the short-display check is queued. The link
     * listener is cleared last.
     */
    @Override
    protected void onDestroy() {
        Log.w(TAG, "onDestroy");
        try {
            isDestroy = true;
            HttpUtil.cancel(this);

            // 取消监听
            FreeFlowSdk.unregisterListener(freeFlowListener);

            if (mVideoView != null) {
                mVideoView.stopPlayback();
                mVideoView.destroyDrawingCache();
            }

            destroyBannerAd();
            destroyPatchAd(false, false, false);
            destroyVSmallPatch();
            // 投屏
            LinkSourceSDK.getInstance().stopPlay();
            mWklk.release();
            mVideoView = null;
            if (playControlTimer != null) {
                playControlTimer.cancel();
            }
            if (seekbarTimer != null) {
                seekbarTimer.cancel();
            }
            if (!clickTipsClose && tipsHandler != null) {
                //退出界面时判断tip显示时长
                tipsHandler.sendEmptyMessage(MSG_ACTIVITY_DESTORY);
            }
            LinkManager.getInstance().setLinkListener(null);

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Cartoon episodes defer to CartoonRecordUtil. Other episodes count as cached only when the
     * path is non-empty, points to a regular file and the state is Cached. Any other outcome,
     * including an exception, removes the cache record and returns false.
     */
    public boolean isCached(CREpisodeObject episode) {
        if (isCartoon) {
            return CartoonRecordUtil.cartoonVideoIsDownload(categoryObject, episode);
        }
        String filepath = episode.getVideoCachedPath();
        if (TextUtils.isEmpty(filepath)) {
            episode.removeCache();
            return false;
        }

        try {
            File file = new File(filepath);
            if (!file.isFile() || !file.exists() || episode.getState() != CREpisodeObject.State.Cached) {
                episode.removeCache();
                return false;
            }
            return true;
        } catch (Exception e) {
            episode.removeCache();
            return false;
        }
    }

    /**
     * Episode name followed by the extension taken from its video URL.
     */
    private String getFileName(CREpisodeObject episode) {
        return episode.episodeName + LFFileUtil.getExtensionForUrl(episode.episodeVideoURL);
    }

    /**
     * The cashier gets payMark "video" only for users in experiment group "A" and "other" for
     * everyone else, along with the given source type.
     */
    private void openCashier(int sourceType) {
        String payMark = "other";
        if ("A".equals(ExpSDK.getInstance().getExpConfigTypeByExpKey(this, "blhexp20210415151112070246"))) {
            payMark = "video";
        }
        NavigationManagement.navigationToCashier(this, payMark, sourceType);
    }

    /**
     * Ignored until an episode list exists. On leaving multi-window mode with a non-zero status
     * bar height, the root view's padding is cleared.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (categoryObject == null || categoryObject.episodeItems == null || categoryObject.episodeItems.size() < 1)
            return;

        if (!isInMultiWindowMode && ImmersionBar.getStatusBarHeight(this) > 0) {
            View mainView = findViewById(R.id.movie_root_view);
            mainView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Runs only when banners are allowed and the user is neither type of VIP. The banner container
     * is added to the root view once and reused. Any existing loader is destroyed and replaced,
     * and delay is passed to the loader's start.
     */
    public void startLoadBannerAd(boolean delay) {
        if (AdManager.getInstance().showBanner() && !UserManager.getInstance().isSVip()
                && !UserManager.getInstance().isErgeVip()) {
            try {
                BAdsSdk.agreeInit();
                if (bannerAdLayout == null) {
                    bannerAdLayout = new RelativeLayout(this);
                    ViewGroup group = (ViewGroup) findViewById(R.id.movie_root_view);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 0;
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    group.addView(bannerAdLayout, params);
                }
                if (bannerManager != null) {
                    destroyBannerAd();
                }
                bannerManager = new BannerLoader(this, bannerAdLayout);
                bannerManager.setBannerListener(new BannerAdListener() {
                    @Override
                    public void onSwitchAd() {
                        Logger.i(TAG, "switch banner");
                    }

                    @Override
                    public void onBannerShow(Network network) {
                        Logger.i(TAG, "show banner");
                        // Outside debug builds, each banner impression refreshes the online config
                        // with the base request params plus a device field, then re-inits the rate
                        // SDK with whether banners are off.
                        if (!BeilehuApplication.isDebug) {
                            Map<String, Object> params = BaseRequestUtil.getBaseParams(MovieActivity.this,
                                    UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(MovieActivity.this));
                            params.put("iaenpt", InfoUtil.getDeviceInfo().getIaenpt());
                            String json = JSON.toJSONString(params);
                            ConfigManager.getInstance(BeilehuApplication.getContext())
                                    .updateOnlineConfig(BeilehuApplication.getContext(), json);
                            RateAppSdk.init(!AdManager.getInstance().showBanner());
                        }
                    }

                    @Override
                    public void onBannerClick(Network network) {
                        Logger.i(TAG, "destroy banner");
                    }

                    @Override
                    public void onBannerPlusShow(Network network) {
                        Logger.i(TAG, "show banner plus");
                    }

                    @Override
                    public void onBannerPlusClick(Network network) {
                        Logger.i(TAG, "click banner plus");
                    }

                    // Closing the banner destroys only its view. The loader stays in bannerManager
                    // until destroyBannerAd.
                    @Override
                    public void onClickClose() {
                        Logger.i(TAG, "click close banner");
                        BlhTjUtil.tj("bclick_close_ad");
                        if (bannerManager != null) {
                            bannerManager.destroyView();
                        }
                    }

                    @Override
                    public void onClickGoVip() {
                        Logger.i(TAG, "click go vip");
                        Map<String, Object> map = new HashMap<>();
                        map.put("source", 31);
                        BlhTjUtil.tj("bclick_ad_go_vip", map);
                        openCashier(31);
                    }

                    @Override
                    public void onBannerDestroy(Network network) {
                    }

                    @Override
                    public void onBannerFailed(@Nullable Network network, String msg) {
                    }

                    @Override
                    public void onBannerLoaded(@Nullable Network network) {
                    }

                    @Override
                    public void onBannerPlusDestroy(Network network) {
                    }

                    @Override
                    public void onBannerPlusFailed(@Nullable Network network, String msg) {
                    }

                    @Override
                    public void onBannerPlusLoaded(@Nullable Network network) {
                    }

                    @Override
                    public void onBannerPlusRequest(Network network) {
                    }

                    @Override
                    public void onBannerRequest(Network network) {
                    }
                });
                bannerManager.start(delay);
                Logger.i(TAG, "start load banner: delay ？" + delay);
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
            return;
        }
        Logger.e(TAG, "can not show banner because is banner safe or is vip");
    }

    /**
     * Destroys the loader but keeps bannerAdLayout attached, so startLoadBannerAd can reuse the
     * container.
     */
    public void destroyBannerAd() {
        try {
            if (bannerManager != null) {
                bannerManager.destroy();
                bannerManager = null;
            }
            Logger.i(TAG, "destroy banner");
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * The one-shot canLoadPatch flag is used up even if no ad follows. The container is full
     * screen and any earlier agent is destroyed. Within the configured delay since the last load
     * it stops there. For example, with a 180 s delay and a load 120 s ago, nothing is requested.
     */
    public void startLoadPatchAd() {
        if (!canLoadPatch) {
            return;
        }
        canLoadPatch = false;
        if (AdManager.getInstance().showBanner() && !UserManager.getInstance().isSVip()
                && !UserManager.getInstance().isErgeVip()) {
            BAdsSdk.agreeInit();
            try {
                if (patchAdLayout == null) {
                    patchAdLayout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rootView.addView(patchAdLayout, params);
                }
                if (patchAgent != null) {
                    patchAgent.destroy();
                    patchAgent = null;
                }
                //贴片广告加载间隔未到
                if ((System.currentTimeMillis() - lastPatchLoadTime) / 1000
                        < AdManager.getInstance().getPatchDelaySeconds()) {
                    return;
                }
                // The load time is stamped before the request, so a failed ad also counts toward
                // the throttle.
                lastPatchLoadTime = System.currentTimeMillis();
                patchAgent = new PatchAgent(this, patchAdLayout, new PatchAgentListener() {
                    @Override
                    public void onAdFailed(String msg) {
                        Logger.i(TAG, "patch failed：" + msg);
                        destroyPatchAd(false, false, true);
                    }

                    @Override
                    public void onAdShow() {
                        Logger.i(TAG, "show patch");
                        if (mVideoView != null) {
                            mVideoView.pause();
                        }
                        destroyBannerAd();
                    }

                    @Override
                    public void onAdClick() {
                        Logger.i(TAG, "click patch");
                        try {
                            // A click closes the patch only when the click-close config is 1. It
                            // then reloads the banner with delay.
                            if (AdManager.getInstance().getPatchClickClose() == 1) {
                                destroyPatchAd(true, true, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Logger.i(TAG, "patch time out");
                        destroyPatchAd(true, false, false);
                    }

                    @Override
                    public void onClickSkip() {
                        Logger.i(TAG, "click patch skip");
                        try {
                            if (AdManager.getInstance().getPatchClickClose() == 1) {
                                destroyPatchAd(true, true, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        openCashier(CashiSource.VIDEO_PATCH_AD_SKIP);
                    }

                    @Override
                    public void onBack() {
                        destroyPatchAd(true, false, false);
                    }

                    @Override
                    public void onAdLoad() {
                    }
                });
                // The video pauses as soon as a patch ad is requested. destroyPatchAd restarts it.
                if (mVideoView != null) {
                    mVideoView.pause();
                }
                int patchVid = 0;
                int patchSubcateId = 0;
                // The ad request gets the current episode and category ids, or 0 for each when the
                // index is out of range or an id is empty.
                if (categoryObject != null && categoryObject.episodeItems != null
                        && mIndex < categoryObject.episodeItems.size()) {
                    String episodeId = categoryObject.episodeItems.get(mIndex).episodeId;
                    String categoryId = categoryObject.categoryId;
                    patchVid = TextUtils.isEmpty(episodeId) ? 0 : Integer.parseInt(episodeId);
                    patchSubcateId = TextUtils.isEmpty(categoryId) ? 0 : Integer.parseInt(categoryId);
                }
                patchAgent.loadPatchAd(patchVid, patchSubcateId);
                Logger.i(TAG, "start load patch");
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
            return;
        }
        Logger.e(TAG, "can not show patch because is banner safe or is vip");
    }

    /**
     * Removes the patch agent and its container and restarts the video. Depending on the flags, it
     * then reloads the banner (with or without delay) or loads the small patch, as a failed patch
     * does.
     */
    public void destroyPatchAd(boolean loadBanner, boolean bannerDelay, boolean loadVSmallPatch) {
        try {
            Logger.i(TAG, "start destroy Patch");
            if (patchAgent != null) {
                patchAgent.destroy();
                patchAgent = null;
            }
            if (patchAdLayout != null) {
                patchAdLayout.removeAllViews();
                if (rootView != null) {
                    rootView.removeView(patchAdLayout);
                }
                patchAdLayout = null;
            }
            if (mVideoView != null) {
                mVideoView.start();
            }
            if (loadBanner) {
                startLoadBannerAd(bannerDelay);
            }
            if (loadVSmallPatch) {
                loadVSmallPatch();
            }
            Logger.i(TAG, "destroy Patch");
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * Replaces any existing small patch with a new centered container and agent. Error or dismiss
     * removes it again.
     */
    private void loadVSmallPatch() {
        BAdsSdk.agreeInit();
        destroyVSmallPatch();
        vSmallPatchAdLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(vSmallPatchAdLayout, params);
        vSmallPatchAgent = new VSmallPatchAgent(this, vSmallPatchAdLayout, new VSmallPatchAdListener() {
            @Override
            public void onVSmallPatchAdError() {
                destroyVSmallPatch();
            }

            @Override
            public void onDismiss() {
                destroyVSmallPatch();
            }

            @Override
            public void onVSmallPatchAdClick() {
            }

            @Override
            public void onVSmallPatchAdLoaded() {
            }

            @Override
            public void onVSmallPatchAdRequest() {
            }

            @Override
            public void onVSmallPatchAdShow() {
            }
        });
        vSmallPatchAgent.loadVSmallPatchAd();
    }

    private void destroyVSmallPatch() {
        if (vSmallPatchAgent != null) {
            vSmallPatchAgent.destroy();
            vSmallPatchAgent = null;
        }
        if (vSmallPatchAdLayout != null) {
            vSmallPatchAdLayout.removeAllViews();
            if (rootView != null) {
                rootView.removeView(vSmallPatchAdLayout);
            }
            vSmallPatchAdLayout = null;
        }
    }

    //选中播放列表中的当前项并滚动到合适位置
    private void itemSelectChanged(int index) {
        mListViewAdapter.setIndexSelect(index);
        try {
            int listHeight = mThumbListView.getHeight();
            if (listHeight == 0) {
                int[] screenSize = CommonUtil.getWindowScreenSize(this);
                listHeight = Math.min(screenSize[0], screenSize[1]);
            }
            View itemView = mThumbListView.getAdapter().getView(index, null, mThumbListView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so the row reports its natural
            // height.
            itemView.measure(0, 0);
            int itemHeight = itemView.getMeasuredHeight();
            int offset;
            if (index == 0) {
                offset = 0;
            } else if (index == mListViewAdapter.getCount() - 1) {
                offset = listHeight - itemHeight;
            } else {
                offset = listHeight / 2 - itemHeight / 2;
            }
            mThumbListView.smoothScrollToPositionFromTop(index, offset);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Offers the rate dialog with code 2. If it is shown, leaving happens from its callback.
        // Otherwise back is handled right away.
        if (!RateAppSdk.showRateDialog(this, 2, dialog -> super.onBackPressed())) {
            super.onBackPressed();
        }
    }

    /**
     * Shows the error view. Tapping it hides the view and retries loadRelatedVideos with the
     * current subcategory.
     */
    private void showError() {
        if (errorLayout != null) {
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (errorLayout == null) {
                            return;
                        }
                        errorLayout.setVisibility(View.GONE);
                        loadRelatedVideos();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the side recommendation icons for a category. Responses after destroy, failures and
     * empty lists leave the layout unchanged.
     */
    private void updateRecResourceList(String categoryId) {
        HttpDataService.getInstance().getResourceRecommend(this, categoryId, new HttpUtil.HttpCallBack<BaseArrayBean<ResourceRecBean>>() {
            @Override
            public void onResponse(BaseArrayBean<ResourceRecBean> result, int errorNo, String errorMsg) {
                if (isDestroy) {
                    return;
                }
                try {
                    if (errorNo == 0 && result != null && result.getResult() != null && result.getResult().size() > 0) {
                        List<ResourceRecBean> list = result.getResult();
                        settingListLayout(list);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows up to 4 recommendation icons in the side layout. Sizes in dp are 40 icons with 15/10
     * padding on phones and 50 with 21/14 on pads. Router URLs open inside the app and set source
     * to 6, and any other URL opens as a deep link.
     */
    private void settingListLayout(List<ResourceRecBean> list) {
        if (leftResRecommendLayout == null) {
            return;
        }
        leftResRecommendLayout.removeAllViews();
        int size = list.size();
        if (size > 4) {
            size = 4;
        }
        int iconSize = 40;
        int paddingVertical = 15;
        int paddingHorizontal = 10;
        if (Constant.DEVICE_IS_PAD) {
            iconSize = 50;
            paddingVertical = 21;
            paddingHorizontal = 14;
        }
        int margin = CommonUtil.dp2px(this, paddingHorizontal);
        int verticalPx = CommonUtil.dp2px(this, paddingVertical);
        leftResRecommendLayout.setPadding(margin, verticalPx, margin, verticalPx);
        for (int i = 0; i < size; i++) {
            ResourceRecBean resourceRecBean = list.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int iconPx = CommonUtil.dp2px(this, iconSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconPx, iconPx);
            // The horizontal padding value is reused as the gap below each icon. The last icon
            // gets 0 so no space is left at the bottom.
            if (i == size - 1) {
                margin = 0;
            }
            params.setMargins(0, 0, 0, margin);
            leftResRecommendLayout.addView(imageView, params);
            BImageLoader.with(this).load(resourceRecBean.getIcon()).override(iconPx, iconPx).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = resourceRecBean.getUrl();
                    if (url.startsWith(RouterConstant.ROUTER_HOST)) {
                        RouterUtils.openRouterUrl(MovieActivity.this, url, "", 17);
                        source = 6;
                    } else {
                        WebViewUtil.openDeepLink(BaseApplication.getContext(), url);
                    }
                }
            });
        }
    }

    /**
     * Before Lollipop this returns false. Otherwise it scans the decoders, skipping encoders, for
     * a "video/hevc" type that lists the HEVC Main profile.
     */
    private boolean isHevcSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if ("video/hevc".equalsIgnoreCase(type)) {
                        MediaCodecInfo.CodecProfileLevel[] profileLevels = info.getCapabilitiesForType(type).profileLevels;
                        for (MediaCodecInfo.CodecProfileLevel level : profileLevels) {
                            if (level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Allows one patch ad at the next playEpisode. It is set by list taps, episode completion or
     * the FirstPlayPatch config, and cleared by startLoadPatchAd.
     */
    private boolean canLoadPatch = false;
    /**
     * Limits the detailed error report to once per episode. playEpisode clears it.
     */
    private boolean isRepeat = false;

}
