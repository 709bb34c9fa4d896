/*
 * Decides when ads may be shown, using remote config values and timestamps kept in shared
 * preferences. A single lazily created instance reads config keys through ConfigManager and falls
 * back to built-in defaults. It compares those values with times saved by initSafeTime,
 * onAppBackground and patchSafe. The splash, screen, interaction and banner checks each wait a
 * configured number of minutes after the first recorded launch, then save a flag so they pass from
 * then on. initSafeTime should run before those checks, because a missing start time makes them
 * return false. onAppBackground and onAppForeground work as a pair so the splash interval is
 * measured across a stay in the background.
 */
package com.garsavik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;

import java.util.HashMap;
import java.util.List;

public class AdManager {

    private final String TAG = "AdManager";

    private AdManager() {
    }

    public static String wxAppId = "";

    /**
     * Returns the instance held by Loader. The JVM builds it once, the first time Loader is
     * touched, and class initialization makes this thread safe without locks.
     */
    public static AdManager getInstance() {
        return AdManager.Loader.sAdManager;
    }

    private static class Loader {
        protected static AdManager sAdManager = new AdManager();
    }


    /**
     * Returns true only when the config value UpdateApp is exactly "1". A missing key (null) or
     * any other text, such as "true" or " 1", gives false.
     */
    public boolean canAppUpdate(Context context) {
        String updateApp = ConfigManager.getInstance(context).getConfigParams("UpdateApp");
        if (updateApp != null) {
            Log.v(TAG, "UpdateApp:" + updateApp);
            return updateApp.contentEquals("1");
        }
        return false;
    }

    /**
     * 初始化广告安全时间
     */
    public void initSafeTime(Context context) {
        // The -1L default marks that no start time was ever saved. Only bannerSafeTime is tested,
        // so once it is set, later calls leave all four timestamps unchanged.
        long bannerSafeTime = (long) SPUtil.getParam(context, "bannerSafeTime", -1L);
        if (bannerSafeTime <= 0L) {
            // All four start times share one instant, so every safe period is counted from the
            // same first launch.
            long currentTime = System.currentTimeMillis();
            SPUtil.setParam(context, "splashSafeTime", currentTime);
            SPUtil.setParam(context, "bannerSafeTime", currentTime);
            SPUtil.setParam(context, "screenSafeTime", currentTime);
            SPUtil.setParam(context, "interactionSafeTime", currentTime);
        }
    }


    /**
     * 开屏安全期， 默认20分钟内，不会显示开屏广告
     */
    private int getSplashSafeMinutes() {
        // Minutes after the first recorded launch during which splashSafe reports false. An empty
        // config keeps 20, and text that Integer.parseInt rejects throws before the assignment, so
        // 20 stays. Unlike the delay getters, a negative configured value is returned unchanged.
        int SPLASH_SAFE = 20;
        try {
            String splashSafe = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("SplashSafe");
            if (!TextUtils.isEmpty(splashSafe)) {
                SPLASH_SAFE = Integer.parseInt(splashSafe);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get SplashSafe error !");
        }
        Logger.i(TAG, "SPLASH_SAFE" + SPLASH_SAFE);
        return SPLASH_SAFE;
    }

    /**
     * 全屏安全期， 默认20分钟内，不会显示全屏广告
     */
    private int getScreenSafeMinutes() {
        // Same parsing rules as getSplashSafeMinutes, read from ScreenSafe and used by screenSafe.
        int SCREEN_SAFE = 20;
        try {
            String ScreenSafe = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("ScreenSafe");
            if (!TextUtils.isEmpty(ScreenSafe)) {
                SCREEN_SAFE = Integer.parseInt(ScreenSafe);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get ScreenSafe error !");
        }
        Logger.i(TAG, "SCREEN_SAFE" + SCREEN_SAFE);
        return SCREEN_SAFE;
    }

    /**
     * 插屏安全期，默认3天
     */
    private int getInteractionSafeMinutes() {
        // 60 * 24 * 3 = 4320 minutes. The value from InteractionSafe replaces it when present and
        // parseable.
        int INTERACTION_SAFE = 60 * 24 * 3;
        try {
            String InteractionSafe = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("InteractionSafe");
            if (!TextUtils.isEmpty(InteractionSafe)) {
                INTERACTION_SAFE = Integer.parseInt(InteractionSafe);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get InteractionSafe error !");
        }
        Logger.i(TAG, "InteractionSafe" + INTERACTION_SAFE);
        return INTERACTION_SAFE;
    }


    /**
     * 开屏间隔时间（秒）
     */
    public int getSplashIntervalSeconds() {
        // The unit is seconds; onAppForeground compares this value with the time spent in the
        // background. An unset or unparseable SplashInterval keeps 60.
        int SPLASH_INTERVAL = 60;
        try {
            String splashInterval = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("SplashInterval");
            if (!TextUtils.isEmpty(splashInterval)) {
                SPLASH_INTERVAL = Integer.parseInt(splashInterval);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get SplashInterval error !");
        }

        Logger.i(TAG, "SPLASH_INTERVAL" + SPLASH_INTERVAL);
        return SPLASH_INTERVAL;
    }

    /**
     * banner广告延迟显示秒数
     */
    public int getBannerDelaySeconds() {
        int BANNER_DELAY = 5;
        try {
            String bannerDelay = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("BannerDelay");
            // Empty config and negative values both fall back to 5: "8" gives 8, "-2" gives 5, and
            // "abc" throws in parseInt, so the catch leaves the initial 5.
            int delayValue = TextUtils.isEmpty(bannerDelay) ? 5 : Integer.parseInt(bannerDelay);
            BANNER_DELAY = delayValue >= 0 ? delayValue : 5;
        } catch (Exception e) {
            Logger.e(TAG, "get BannerDelay error !");
        }

        Logger.i(TAG, "BANNER_DELAY" + BANNER_DELAY);
        return BANNER_DELAY;
    }


    /**
     * 小图延迟显示秒数，默认3秒
     */
    public int getXVSmallPatchDelaySeconds() {
        int XVSMALL_PATCH_DELAY = 3;
        try {
            String vsmallPatchDelay = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("XVSmallPatchDelay");
            // Same fallback pattern with 3 as the default: "" and "-1" both give 3, while "0"
            // gives 0.
            int delayValue = TextUtils.isEmpty(vsmallPatchDelay) ? 3 : Integer.parseInt(vsmallPatchDelay);
            XVSMALL_PATCH_DELAY = delayValue >= 0 ? delayValue : 3;
        } catch (Exception e) {
            Logger.e(TAG, "get XVSmallPatchDelay error !");
        }
        Logger.i(TAG, "XVSmallPatchDelay:" + XVSMALL_PATCH_DELAY);
        return XVSMALL_PATCH_DELAY;
    }


    /**
     * 角标广告，播放几秒后延迟显示
     */
    public int getCornerDelaySeconds() {
        int CORNER_DELAY = 5;
        try {
            // Reads CornerDelay; the local variable keeps the banner getter's name. Empty or
            // negative values give 5.
            String bannerDelay = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("CornerDelay");
            int delayValue = TextUtils.isEmpty(bannerDelay) ? 5 : Integer.parseInt(bannerDelay);
            CORNER_DELAY = delayValue >= 0 ? delayValue : 5;
        } catch (Exception e) {
            Logger.e(TAG, "get CornerDelay error !");
        }

        Logger.i(TAG, "CORNER_DELAY" + CORNER_DELAY);
        return CORNER_DELAY;
    }


    /**
     * 暂停广告，视频播放几秒后延迟显示
     */
    public int getPatchDelaySeconds() {
        int PATCH_DELAY = 0;
        try {
            String patchDelay = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("PatchDelay");
            // The default here is 0, so an empty, negative or unparseable PatchDelay all give 0.
            int delayValue = TextUtils.isEmpty(patchDelay) ? 0 : Integer.parseInt(patchDelay);
            PATCH_DELAY = delayValue >= 0 ? delayValue : 0;
        } catch (Exception e) {
            Logger.e(TAG, "get PatchDelay error !");
        }

        Logger.i(TAG, "PATCH_DELAY" + PATCH_DELAY);
        return PATCH_DELAY;
    }


    /**
     * 插屏广告延迟显示秒数
     */
    public int getInteractionDelaySeconds() {
        int INTERACTION_DELAY = 5;
        try {
            String interactionDelay = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("InteractionDelay");
            // Reads InteractionDelay with the same fallback to 5 for empty, negative or
            // unparseable values.
            int delayValue = TextUtils.isEmpty(interactionDelay) ? 5 : Integer.parseInt(interactionDelay);
            INTERACTION_DELAY = delayValue >= 0 ? delayValue : 5;
        } catch (Exception e) {
            Logger.e(TAG, "get BannerDelay error !");
        }

        Logger.i(TAG, "BANNER_DELAY" + INTERACTION_DELAY);
        return INTERACTION_DELAY;
    }

    /**
     * banner安全期， 默认不使用
     */
    private int getBannerSafeMinutes() {
        // Defaults to 0 minutes, so unless BannerSafe is configured, bannerSafe passes as soon as
        // a start time exists.
        int BANNER_SAFE = 0;
        try {
            String bannerSafe = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("BannerSafe");
            if (!TextUtils.isEmpty(bannerSafe)) {
                BANNER_SAFE = Integer.parseInt(bannerSafe);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get BannerSafe error !");
        }
        Logger.i(TAG, "BANNER_SAFE" + BANNER_SAFE);
        return BANNER_SAFE;
    }

    /**
     * 暂停广告间隔，默认不使用
     */
    private int getPatchInterval() {
        // patchSafe counts this in seconds, unlike the minute-based safe periods. The default of 0
        // lets every patchSafe call pass while the clock moves forward.
        int PATCH_INTERVAL = 0;
        try {
            String patchInterval = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("PatchInterval");
            if (!TextUtils.isEmpty(patchInterval)) {
                PATCH_INTERVAL = Integer.parseInt(patchInterval);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get PatchInterval error !");
        }
        Logger.i(TAG, "PATCH_INTERVAL" + PATCH_INTERVAL);
        return PATCH_INTERVAL;
    }

    /**
     * 点击暂停广告关闭按钮后延迟时间
     */
    public int getPatchClickClose() {
        // Returns the parsed PatchClickClose as is, with 0 for empty or unparseable values.
        // Negatives are not clamped, and the value is not logged.
        int PATCH_CLICK_CLOSE = 0;
        try {
            String patchClickClose = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("PatchClickClose");
            if (!TextUtils.isEmpty(patchClickClose)) {
                PATCH_CLICK_CLOSE = Integer.parseInt(patchClickClose);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get patchClickClose error !");
        }
        return PATCH_CLICK_CLOSE;
    }

    /**
     * 点击插屏广告关闭按钮后延迟时间
     */
    public int getInteractionClickClose() {
        // Same rules as getPatchClickClose, read from InteractionClickClose.
        int INTERACTION_CLICK_CLOSE = 0;
        try {
            String interactionClickClose = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams("InteractionClickClose");
            if (!TextUtils.isEmpty(interactionClickClose)) {
                INTERACTION_CLICK_CLOSE = Integer.parseInt(interactionClickClose);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getInteractionClickClose error !");
        }
        return INTERACTION_CLICK_CLOSE;
    }


    /**
     * 是否显示 banner 广告
     */
    public boolean showBanner() {
        // The review check is wrapped, so any exception from it is swallowed and the decision
        // falls through to the banner safe period. showSplash and showReward call the same check
        // without this guard.
        try {
            Context context = BaseApplication.getContext();
            if (CommonUtil.appInReview(context)) {
                Logger.v(TAG, "showBanner:false_inReview");
                return false;
            }
        } catch (Exception e) {
        }

        if (bannerSafe()) {
            return true;
        } else {
            Logger.v(TAG, "showBanner:false_not banner safe time");
        }
        return false;

    }


    /**
     * 检测banner 安全期
     */
    private boolean bannerSafe() {
        Context context = BaseApplication.getContext();
        // A stored true short-circuits everything: once the period has passed it is never
        // recomputed, even if BannerSafe is raised later.
        boolean isBannerSafe = (boolean) SPUtil.getParam(context, "bannerSafe", false);

        if (isBannerSafe) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long safeTime = (long) SPUtil.getParam(context, "bannerSafeTime", -1L);
        // No start time recorded, for example when initSafeTime has not run yet, means not safe.
        if (safeTime == -1) {
            return false;
        }
        // Whole minutes since the start time, truncated by integer division: 125,000 ms gives 2. A
        // clock moved back before the start gives a negative value, which is clamped to 0.
        long bannerSafeOffset = (currentTime - safeTime) / (1000L * 60);
        if (bannerSafeOffset < 0) {
            bannerSafeOffset = 0;
        }

        int bannerSafeInterval = getBannerSafeMinutes();
        // With the default of 0 minutes any offset passes. The flag is then saved, so later calls
        // return from the first check.
        if (bannerSafeOffset >= bannerSafeInterval) {
            isBannerSafe = true;
            SPUtil.setParam(context, "bannerSafe", true);
        } else {
            Logger.v("bannerSafeOffset:" + bannerSafeOffset + "minutes");
            isBannerSafe = false;
        }
        return isBannerSafe;
    }


    /**
     * 是否显示 开屏 广告
     */
    public boolean showSplash() {
        // In-review state blocks the splash before any safe-period check. Unlike in showBanner, an
        // exception from appInReview propagates to the caller.
        Context context = BaseApplication.getContext();
        if (CommonUtil.appInReview(context)) {
            Logger.v(TAG, "showSplash:false_inReview");
            return false;
        }
        if (splashSafe()) {
            return true;
        } else {
            Logger.v(TAG, "showSplash:false_not splash safe time");
        }
        return false;
    }

    /**
     * 全屏广告安全期
     */
    public boolean showTvScreen() {
        // Gated only by the screen safe period; no review check is made here.
        if (screenSafe()) {
            return true;
        } else {
            Logger.v(TAG, "showScreen:false_not screen safe time");
        }
        return false;
    }


    /**
     * 插屏广告安全期
     */
    public boolean showInteraction() {
        // Gated only by the interaction safe period, three days by default, with no review check.
        if (interactionSafe()) {
            return true;
        } else {
            Logger.v(TAG, "showInteraction:false_not screen safe time");
        }
        return false;
    }


    /**
     * 检测开屏安全期
     */
    private boolean splashSafe() {
        Context context = BaseApplication.getContext();
        // Sticky flag as in bannerSafe: once saved as true, splashSafe returns true without
        // reading config.
        boolean isSplshsafe = (boolean) SPUtil.getParam(context, "splashSafe", false);
        if (isSplshsafe) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long safeTime = (long) SPUtil.getParam(context, "splashSafeTime", -1L);
        if (safeTime == -1) {
            return false;
        }
        // Whole minutes since the start time, with no clamp for a clock moved back. Started at T
        // and checked at T+19 min 59 s gives 19, below the default 20, so false. At T+20 min it
        // gives 20, passes, and the flag is saved.
        long splashSafeOffset = (currentTime - safeTime) / (1000L * 60);
        int splsahSafeInterval = getSplashSafeMinutes();
        if (splashSafeOffset >= splsahSafeInterval) {
            isSplshsafe = true;
            SPUtil.setParam(context, "splashSafe", true);
        } else {
            Logger.v("splashSafeOffset:" + splashSafeOffset + "minutes");
            isSplshsafe = false;
        }
        return isSplshsafe;
    }


    /**
     * 检测全屏安全期
     */
    private boolean screenSafe() {
        Context context = BaseApplication.getContext();
        // Same sticky-flag pattern as splashSafe, keyed by screenSafe and screenSafeTime, with
        // ScreenSafe minutes as the threshold.
        boolean isScreenSafe = (boolean) SPUtil.getParam(context, "screenSafe", false);
        if (isScreenSafe) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long safeTime = (long) SPUtil.getParam(context, "screenSafeTime", -1L);
        if (safeTime == -1) {
            return false;
        }
        long screenSafeOffset = (currentTime - safeTime) / (1000L * 60);
        int screenSafeInterval = getScreenSafeMinutes();
        if (screenSafeOffset >= screenSafeInterval) {
            isScreenSafe = true;
            SPUtil.setParam(context, "screenSafe", true);
        } else {
            Logger.v("screenSafeOffset:" + screenSafeOffset + "minutes");
            isScreenSafe = false;
        }
        return isScreenSafe;
    }


    /**
     * 检测插屏安全期
     */
    private boolean interactionSafe() {
        Context context = BaseApplication.getContext();
        // Same pattern keyed by interactionSafe and interactionSafeTime. With the default 4320
        // minutes, a first launch at time T passes once three full days have elapsed.
        boolean isSafe = (boolean) SPUtil.getParam(context, "interactionSafe", false);
        if (isSafe) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long safeTime = (long) SPUtil.getParam(context, "interactionSafeTime", -1L);
        if (safeTime == -1) {
            return false;
        }
        long safeOffset = (currentTime - safeTime) / (1000L * 60);
        int safeInterval = getInteractionSafeMinutes();
        if (safeOffset >= safeInterval) {
            isSafe = true;
            SPUtil.setParam(context, "interactionSafe", true);
        } else {
            Logger.v("interactionSafeOffset:" + safeOffset + "minutes");
            isSafe = false;
        }
        return isSafe;
    }

    /**
     * 是否显示暂停广告
     */
    public boolean patchSafe() {
        // Acts as a rate limiter rather than a one-time gate. It has no sticky flag, and each true
        // result saves the current time, so a call uses up the slot until PatchInterval seconds
        // have passed again.
        Context context = BaseApplication.getContext();

        long currentTime = System.currentTimeMillis();
        long safeTime = (long) SPUtil.getParam(context, "patchSafeTime", -1L);
        // Seconds since the last pass. With nothing saved yet, safeTime is -1, which makes the
        // offset roughly the current epoch time in seconds, so the first call passes. With
        // PatchInterval 30 and a pass at T, a call at T+20 s gives 20 and returns false.
        long patchOffset = (currentTime - safeTime) / 1000L;
        int patchInterval = getPatchInterval();
        if (patchOffset >= patchInterval) {
            SPUtil.setParam(context, "patchSafeTime", currentTime);
            return true;
        } else {
            Logger.v("patchSafeTimeOffset:" + patchOffset);
            return false;
        }

    }

    /**
     * Called with the activity shown when the app returns to the foreground, and may launch
     * splashActivity over it. Checks run in order: the splash activity itself, the background
     * interval, showSplash, then the forced-exclusion list; the first failure returns without
     * launching.
     */
    public void onAppForeground(Activity activity, Class<?> splashActivity,
                                List<Class<? extends Activity>> forceActivityList) {
        // 判断是否显示开屏广告
        // 开屏不显示开屏
        if (activity.getClass().getName().equals(splashActivity.getName())) {
            Logger.v(TAG, "AppForeground not show : is SplashActivity!!");
            return;
        }

        Context context = BaseApplication.getContext();
        // 未记录进入后台的时间时按当前时间计算，间隔为0
        long appIntervalOffset = (System.currentTimeMillis() - (long) SPUtil.getParam(context, "splashInterval", System.currentTimeMillis())) / 1000L;
        // Backgrounded at T and foregrounded at T+45 s gives 45, below the default 60, so no
        // splash. A missing record gives 0, which passes only when SplashInterval is 0 or
        // negative.
        if (appIntervalOffset < getSplashIntervalSeconds()) {
            Logger.v(TAG, "not show splash : offset second:" + appIntervalOffset);
            return;
        }

        if (!showSplash()) {
            Logger.i(TAG, "AppForeground not show: can not show splash");
            return;
        }

        // A null list skips this check. isInstance also matches subclasses, so listing a base
        // activity class excludes every activity derived from it.
        if (null != forceActivityList) {
            for (Class<? extends Activity> obj : forceActivityList) {
                if (obj.isInstance(activity)) {
                    // 统计出强制不显示热启动的界面名称
                    HashMap<String, String> tongjiMap = new HashMap<>();
                    tongjiMap.put("launchmode", "hot");
                    tongjiMap.put("viewname", activity.getClass().getSimpleName());
                    tongjiMap.put("reason", "other");
                    UmengTjUtil.tongji("SplashSafe", tongjiMap);

                    Logger.v(TAG, "AppForeground not show : force activity is not display activity");
                    return;
                }
            }
        }

        try {
            // The extras mark the launch as a return to the foreground and pass the current
            // activity's simple name. Any launch failure is caught and printed, so this callback
            // does not throw.
            Intent intent = new Intent(activity, splashActivity);
            intent.putExtra("isAppForeground", true);
            intent.putExtra("viewname", activity.getClass().getSimpleName());
            activity.startActivity(intent);
            // Fade-in for the splash, and no exit animation for the current activity.
            activity.overridePendingTransition(R.anim.alpha_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the time the app went to the background under splashInterval. onAppForeground
     * subtracts it to decide whether enough seconds have passed for a splash.
     */
    public void onAppBackground() {
        SPUtil.setParam(BaseApplication.getContext(), "splashInterval",
                System.currentTimeMillis());
    }


    /**
     * Reward ads share the banner safe period and its saved bannerSafe flag, so passing either
     * gate passes both. The review check here is not guarded against exceptions.
     */
    public boolean showReward() {
        Context context = BaseApplication.getContext();
        if (CommonUtil.appInReview(context)) {
            Logger.v(TAG, "showReward:false_inReview");
            return false;
        }
        if (bannerSafe()) {
            return true;
        } else {
            Logger.v(TAG, "showReward:false_not reward safe time");
        }
        return false;
    }

    /**
     * 获取网络状态
     *
     * @param context
     * @return：-1是没有联网；0是数据流量；1是WIFI
     */
    public String getNetStatus(Context context) {
        // A null context and a negative type from getNetworkTypeInt both map to "-1". Only
        // TYPE_MOBILE maps to "0"; every other non-negative type, not just Wi-Fi, maps to "1".
        if (context == null) {
            return "-1";
        }
        int status = CommonUtil.getNetworkTypeInt(context);
        if (status < 0) {
            return "-1";
        }
        if (status == ConnectivityManager.TYPE_MOBILE) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Unlike the other getters, this one reads config through the given context. The default is
     * 5500 ms, and a parsed value is returned without a range check.
     */
    public int getSplashJumpMs(Context context) {
        int SPLASH_JUMP_MS = 5500;
        try {
            String jump = ConfigManager.getInstance(context).getConfigParams("SplashJumpMs");
            if (!TextUtils.isEmpty(jump)) {
                SPLASH_JUMP_MS = Integer.parseInt(jump);
            }
        } catch (Exception e) {
            Logger.e(TAG, "get SplashJumpMs error !");
        }
        Logger.i(TAG, "SPLASH_JUMP_MS" + SPLASH_JUMP_MS);
        return SPLASH_JUMP_MS;
    }

}
