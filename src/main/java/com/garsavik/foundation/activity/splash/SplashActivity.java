/*
 * Shows a launch screen that either loads a splash ad into a sized container or plays a bundled
 * slogan video, then leaves. Both paths post one delayed handler message as a timeout, and ad or
 * video callbacks cancel it and call jump() themselves. jump() acts once, guarded by isJump, and
 * either just finishes (hot launch, from background) or opens home first (cold launch). onPause
 * and onResume make any later return to this screen leave at once.
 */
package com.garsavik.foundation.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.v2.splash.SplashAgentListener;
import com.garsavik.ad.v2.splash.agent.SplashAgent;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.sdk.a.ads.BAdsSdk;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;
import com.garsavik.social.user.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler{

    /**
     * Replaced in onCreate by the AdManager value before either path posts its timeout, so this
     * default is never used for a timer.
     */
    private int TIME_OUT = 5500;

    /**
     * Read from the "isAppForeground" extra; true makes the launch mode "hot", makes jump() only
     * finish, and makes an ad error leave at once instead of falling back to the slogan.
     */
    private boolean isComeForBackground = false;
    /**
     * Cleared in onPause, so every onResume after the first pause calls jump().
     */
    private boolean isFirstEnter = true;

    private VideoPlayView videoView;

    private WeakHandler jumpHandler;
    private SplashAgent splashAgent;

    /**
     * Screen name passed to the ad load and to analytics; when the extra is missing or empty it
     * becomes the simple class name.
     */
    private String viewname;

    public SplashActivity() {
        // The handler calls back into handleMsg on this activity.
        jumpHandler = new WeakHandler(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate: portrait on phones, landscape on pads.
        setRequestedOrientation(!Constant.DEVICE_IS_PAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        TIME_OUT = AdManager.getInstance().getSplashJumpMs(this);
        Logger.i("SplashActivity", "TIME_OUT:" + TIME_OUT);

        Intent intent = getIntent();
        if (intent != null) {
            isComeForBackground = intent.getBooleanExtra("isAppForeground", false);
            viewname = intent.getStringExtra("viewname");
        }
        if (TextUtils.isEmpty(viewname)) {
            viewname = getClass().getSimpleName();
        }

        // Without agreement the ad SDK is never touched and only the slogan plays.
        if (!AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            playSlogan();
            return;
        }

        if (Constant.DEVICE_IS_PAD) {
            playSlogan();
            // 统计下
            UmengTjUtil.tongji("PAD_NO_SPLASH");
            return;
        }

        // The ad is tried only when AdManager allows it and the user has neither VIP kind.
        boolean isVip = UserManager.getInstance().isErgeVip() || UserManager.getInstance().isSVip();
        if (AdManager.getInstance().showSplash() &&
                !isVip) {
            // loadSplashAd posts its timeout first, so an exception thrown after that still ends
            // in jump() when the timer fires.
            try {
                loadSplashAd();
            } catch (Exception e) {
                MobclickAgent.reportError(BaseApplication.getContext(), e);
            }
        }
        else {

            HashMap<String, String> map = new HashMap<>();
            map.put("launchmode", getLaunchMode());
            map.put("viewname", viewname);
            map.put("reason", "newuser");
            UmengTjUtil.tongji("SplashSafe", map);
            playSlogan();
        }

    }

    private void loadSplashAd() {
        // Timeout posted before any view work; ad callbacks below cancel it.
        jumpHandler.sendEmptyMessageDelayed(100, TIME_OUT);

        View splashView = View.inflate(this, R.layout.activity_splash_ad, null);
        setContentView(splashView);
        final FrameLayout adContainer = splashView.findViewById(com.garsavik.ad.R.id.ad_container);


        // Taking the shorter and longer side keeps the ratio independent of orientation.
        int[] windowScreenSize = CommonUtil.getWindowScreenSize(this);
        int width = Math.min(windowScreenSize[0], windowScreenSize[1]);
        int height = Math.max(windowScreenSize[0], windowScreenSize[1]);

        //定义开屏显示宽高
        double scale = (height * 1.0d) / width;
        if (scale <= 16d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.88d);
        } else if (scale <= 17d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.87d);
        } else if (scale <= 18d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.86d);
        } else if (scale <= 19d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.84d);
        } else if (scale <= 20d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.82d);
        } else if (scale <= 21d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.80d);
        } else if (scale <= 22d / 9) {
            adContainer.getLayoutParams().height = (int) (height * 0.78d);
        } else {
            adContainer.getLayoutParams().height = (int) (height * 0.76d);
        }
        adContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            BAdsSdk.agreeInit();

            SplashAgentListener splashAgentListener = new SplashAgentListener() {

                // Set on click; after that onAutoSkip does nothing, and since the click also
                // cancelled the timer, leaving then relies on onResume after a pause or on another
                // callback.
                boolean isClick = false;
                @Override
                public void onSplashLoaded() {

                }

                @Override
                public void onSplashRequest() {

                }

                @Override
                public void onSplashImp() {
                    // Once the ad is shown, the timeout no longer applies; skip callbacks decide
                    // when to leave.
                    jumpHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onSplashClick() {
                    isClick = true;

                    jumpHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onSplashError(String msg) {
                    Logger.i("SplashAgentActivity", "error:" + msg);

                    jumpHandler.removeCallbacksAndMessages(null);

                    // A cold launch falls back to the slogan, which posts a fresh timeout of its
                    // own.
                    if (isComeForBackground) {
                        jump();
                    } else {
                        playSlogan();
                    }
                }

                @Override
                public void onClickSkip() {
                    Logger.i("SplashAgentActivity", "onClickSkip");

                    jumpHandler.removeCallbacksAndMessages(null);

                    jump();
                }

                @Override
                public void onAutoSkip() {
                    Logger.i("SplashAgentActivity", "onAutoSkip");

                    if (!isClick) {
                        jumpHandler.removeCallbacksAndMessages(null);

                        jump();
                    }
                }
            };
            splashAgent = new SplashAgent(this, splashAgentListener);
            // Width and height here are the shorter and longer screen sides, not the container
            // size.
            splashAgent.loadSplash(getLaunchMode(), viewname, adContainer, width, height);

    }

    private String getLaunchMode() {
        return isComeForBackground ? "hot" : "cold";
    }

    private void playSlogan() {
        try {
            // Posted before the view is built, so a video that never reports an end still leaves
            // after TIME_OUT.
            jumpHandler.sendEmptyMessageDelayed(100, TIME_OUT);

            View sloganView = View.inflate(this, R.layout.activity_splash, null);
            setContentView(sloganView);
            videoView = sloganView.findViewById(R.id.videoview);
            videoView.setBackgroundColor(Color.WHITE);
            // Size comes from getVideoSize and is fixed into the config before playback starts.
            int[] videoSize = getVideoSize();
            VideoConfig videoConfig = new VideoConfig.Builder()
                    .setAutoPlay(true)
                    .setLoop(false)
                    .setSize(videoSize[0], videoSize[1])
                    .setMuted(false)
                    .build();
            videoView.setVideoConfig(videoConfig);
            // Points the player at the raw slogan clip inside this package.
            String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.splash_slogan;
            videoView.setVideoPath(videoPath);
            videoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPrepared() {

                }

                @Override
                public void onVideoCompletion() {

                    // Completion only destroys the view; leaving is done in onVideoDestroy.
                    videoView.destroy();
                }

                @Override
                public boolean onVideoFailed(int what, String msg) {

                    videoView.destroy();
                    return true;
                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onVideoProgressUpdated(long currentPosition, long duration) {

                }

                @Override
                public void onVideoDestroy() {

                    // jump() is reached even if clearing the handler throws; repeated calls are
                    // harmless because of isJump.
                    try {
                        jumpHandler.removeCallbacksAndMessages(null);
                        jump();
                    } catch (Exception e) {
                        jump();
                    }
                }
            });
            String channel = CommonUtil.getChannel(this);
            ImageView logoImageView = sloganView.findViewById(R.id.logoImageView);
            // The logo is visible only for the "qihu" channel, compared case-insensitively;
            // INVISIBLE still keeps its layout space.
            if ("qihu".equalsIgnoreCase(channel)) {
                logoImageView.setVisibility(View.VISIBLE);
            } else {
                logoImageView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            jump();
        }
    }

    /**
     * Not calling super means back never closes the splash; it only ends through jump().
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否为第一次进入
        if (!isFirstEnter) {
            jump();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isFirstEnter = false;
    }

    @Override
    public void handleMsg(Message msg) {

        // Handles the timeout for both paths; videoView is null on the ad path, so only the slogan
        // player is destroyed here.
        if (videoView != null) {
            videoView.destroy();
        }

        jump();
    }

    /**
     * Makes jump() act once, since the timeout, ad callbacks, video callbacks and onResume can all
     * call it.
     */
    private boolean isJump = false;
    private void jump() {
        try {
            if (isJump) {
                return;
            }
            isJump = true;
            // From background, finishing reveals whatever was already running; from a cold start,
            // home is opened with no transition animation.
            if (isComeForBackground) {
                finish();
            } else {
                NavigationManagement.navigationToHome(this);
                overridePendingTransition(0, 0);
            }
        } finally {
            // Runs on every call, including the early return, so the activity finishes even if
            // navigation throws.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Removing pending messages stops the timeout from calling jump() after destruction;
            // any exception here, including from super.onDestroy, is swallowed.
            jumpHandler.removeCallbacksAndMessages(null);

            if (splashAgent != null) {
                splashAgent.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {}
    }

    /**
     * Uses 80% of the shorter screen side: phones get width = size and height = size*600/660, pads
     * swap the ratio; for a 1080 shorter side, size = 864, giving 864x785 on phones and 950x864 on
     * pads.
     */
    public int[] getVideoSize() {

        int[] ints = CommonUtil.getWindowScreenSize(this);
        if (Constant.DEVICE_IS_PAD) {
            float size = Math.min(ints[0], ints[1]) * 0.8f;
            return new int[]{(int) (size * 660 / 600), (int) size};
        }
        float size = Math.min(ints[0], ints[1]) * 0.8f;
        return new int[]{(int) size, (int) (size * 600 / 660)};
    }
}
