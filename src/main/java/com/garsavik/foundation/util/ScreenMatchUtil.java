/*
 * Rescales each activity's display density so that a design canvas of fixed size maps onto the
 * real screen. setUp must run first: it snapshots the application's original DisplayMetrics into
 * appDefaultInfo and registers a lifecycle callback. After that, on every activity creation, the
 * callback either restores those defaults (MovieActivity) or reads the window's pixel size into a
 * MatchInfo and calls match with that activity's design size, mode and unit. match hands off to
 * matchByDP, which overwrites density, densityDpi and scaledDensity on both the application and
 * activity metrics, or to matchByPT, which overwrites only the activity's xdpi. cancelMatch and
 * rematch put the snapshot back before new scaling.
 */
package com.garsavik.foundation.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.sdk.a.log.BLog;

/**
 * 纯工具类――屏幕适配方案
 * 总结：修改DisplayMetrics类中的density，也就是像素密度
 **/
public class ScreenMatchUtil {

    private static final String TAG = "ScreenMatchUtil";

    /**
     * Mode values choose which screen dimension is divided by the design size; any value other
     * than MATCH_BASE_HEIGHT is treated as width.
     */
    public static final int MATCH_BASE_WIDTH = 0;
    public static final int MATCH_BASE_HEIGHT = 1;
    /**
     * Unit values choose matchByDP or matchByPT; with any other value match only logs, and rematch
     * only restores the defaults.
     */
    public static final int MATCH_UNIT_DP = 0;
    public static final int MATCH_UNIT_PT = 1;

    /**
     * Snapshot of the application's unscaled metrics, shared by all activities and needed by
     * matchByDP for the font-scale ratio; it stays null until setUp runs, and until then
     * cancelMatch does nothing.
     */
    private static AppDefaultInfo appDefaultInfo;
    /**
     * Kept in a static field so that the callback is registered with the application only once,
     * however often setUp runs.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    private ScreenMatchUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 一个app的屏幕中有很多activity,因此需要获取每一个activity
     * 因此需要注册activity 生命周期回调方法
     * 类似于 view的 事件分发入口
     * ...onActivityCreated   onActivityDestroyed
     * ...onActivityPaused	onActivityStopped
     * ...onActivityResumed	 onActivityStarted
     * 由 Application 的方法 `registerActivityLifecycleCallbacks` 注册
     * @param application
     */
    public static void setUp(Application application) {
        // Each call rebuilds the snapshot from the application's current metrics, so setUp belongs
        // before the first activity is matched, while these values are still unscaled.
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();

        appDefaultInfo = new AppDefaultInfo();
        appDefaultInfo.setAppDensity(displayMetrics.density);
        appDefaultInfo.setAppDensityDpi(displayMetrics.densityDpi);
        appDefaultInfo.setAppScaledDensity(displayMetrics.scaledDensity);
        appDefaultInfo.setAppXdpi(displayMetrics.xdpi);

        BLog.i(TAG,"屏幕初始化信息："+appDefaultInfo.toString());
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // MovieActivity is tested first, so if it is also a BaseActivity it still gets
                    // the original density rather than a scaled one.
                    if (activity instanceof MovieActivity) {
                        cancelMatch(activity);
                    } else if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = ((BaseActivity) activity);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        MatchInfo info = new MatchInfo();
                        info.setScreenWidth(displayMetrics.widthPixels);
                        info.setScreenHeight(displayMetrics.heightPixels);
                        /*根据设计草图信息(即设计图的长和宽)，计算分辨率（dpi/dp）*/
                        match(activity, info, baseActivity.getScreenDesignSize(), baseActivity.getScreenMatchMode(), baseActivity.getScreenMatchUnit());
                    } else {
                        // Activities of any other type keep whatever metrics they already have;
                        // only a log line is written.
                        BLog.e(TAG, "未找到适配方案" + activity.getLocalClassName());
                    }

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

    }

    /**
     * @param context
     * @param info 	从屏幕取到的信息
     * @param designSize	设计图纸的固定尺寸
     * @param matchModel	适配模式 ：宽度优化 or 高度优化 ； 默认为宽度优化
     * @param matchUnit	适配单位 ：dp or pt
     */
    public static void rematch(Context context, MatchInfo info, float designSize, int matchModel, int matchUnit) {
        // Restoring the snapshot first means that switching from dp to pt does not leave the
        // earlier density override in place.
        cancelMatch(context);
        BLog.i(TAG, "match:" + context.getClass().getSimpleName() + info.toString());
        // A zero design size would make the float division yield Infinity, so it is rejected here;
        // in rematch this happens after the defaults have already been restored.
        if (designSize == 0) {
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        } else {
            if (matchUnit == MATCH_UNIT_DP) {
                matchByDP(context, info, designSize, matchModel);
            } else if (matchUnit == MATCH_UNIT_PT) {
                matchByPT(context, info, designSize, matchModel);
            }
        }
    }

    /**
     * Works like rematch but does not restore defaults first, so any metric that the chosen unit
     * does not write keeps its prior value.
     */
    public static void match(Context context, MatchInfo info, float designSize, int matchModel, int matchUnit) {
        BLog.i(TAG, "match:" + context.getClass().getSimpleName() + info.toString());
        if (designSize == 0) {
            throw new UnsupportedOperationException("The designSize cannot be equal to 0");
        } else {
            if (matchUnit == MATCH_UNIT_DP) {
                matchByDP(context, info, designSize, matchModel);
            } else if (matchUnit == MATCH_UNIT_PT) {
                matchByPT(context, info, designSize, matchModel);
            }
        }
    }

    /**
     * Each snapshot field is compared against the activity's metrics only and, when it differs,
     * written to both the activity and the application metrics.
     */
    public static void cancelMatch(Context context) {
        BLog.i(TAG, "cancelMatch:" + context.getClass().getSimpleName());
        if (appDefaultInfo!=null){
            DisplayMetrics activityDisplayMetrics = context.getResources().getDisplayMetrics();
            DisplayMetrics appDisplayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
            if (activityDisplayMetrics.density != appDefaultInfo.getAppDensity()) {
                activityDisplayMetrics.density = appDefaultInfo.getAppDensity();
                appDisplayMetrics.density = appDefaultInfo.getAppDensity();
            }
            if (activityDisplayMetrics.densityDpi != appDefaultInfo.getAppDensityDpi()) {
                // densityDpi is held as a float in the snapshot, so casting it back gives the
                // original integer exactly.
                activityDisplayMetrics.densityDpi = (int) appDefaultInfo.getAppDensityDpi();
                appDisplayMetrics.densityDpi = (int) appDefaultInfo.getAppDensityDpi();
            }
            if (activityDisplayMetrics.scaledDensity != appDefaultInfo.getAppScaledDensity()) {
                activityDisplayMetrics.scaledDensity = appDefaultInfo.getAppScaledDensity();
                appDisplayMetrics.scaledDensity = appDefaultInfo.getAppScaledDensity();
            }
            if (activityDisplayMetrics.xdpi != appDefaultInfo.getAppXdpi()) {
                activityDisplayMetrics.xdpi = appDefaultInfo.getAppXdpi();
                appDisplayMetrics.xdpi = appDefaultInfo.getAppXdpi();
            }
        }
    }


    /**
     * 通过 dp 作为单位进行适配
     * 重新定义 Activity的 单位换算关系
     * density denistyDpi
     * @param context
     * @param info
     * @param designSize
     * @param model
     */
    private static void matchByDP(Context context, MatchInfo info, float designSize, int model) {
        // Width example: a 1080 px wide screen with designSize 360 gives density 3.0, so 1dp is 3
        // px and a view 360dp wide spans the full width.
        float matchDensity=0.0f;
        if (model==MATCH_BASE_WIDTH){
            // 根据屏幕宽度计算 设计图单位和 屏幕单位的比例
            matchDensity = 1.0f*info.getScreenWidth()/designSize;
        } else if (model==MATCH_BASE_HEIGHT){
            // 根据高度
            matchDensity = 1.0f*1.0f*info.getScreenHeight()/designSize;
        } else {
            matchDensity = 1.0f*info.getScreenWidth()/designSize;
        }
        // This uses Android's 160-dpi baseline and truncates: density 3.0 gives 480 and 2.5 gives
        // 400.
        int matchDensityDpi=(int)(matchDensity*160);
        // 保持字体缩放比例：新scaledDensity = 初始scaledDensity / 初始density × 新density
        float matchScaleDensity = appDefaultInfo.getAppScaledDensity()/appDefaultInfo.getAppDensity()*matchDensity;

        // 重新配置 度量单位的 折算系数
        DisplayMetrics appDisplayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // The application's metrics are changed as well as the activity's, so resources resolved
        // through the application context use the same scale.
        appDisplayMetrics.density = matchDensity;
        appDisplayMetrics.densityDpi = matchDensityDpi;
        appDisplayMetrics.scaledDensity = matchScaleDensity;
        /*更新 Activity context 的度量单位 度量换算系数*/
        DisplayMetrics activityDisplayMetrics = context.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = matchDensity;
        activityDisplayMetrics.densityDpi = matchDensityDpi;
        activityDisplayMetrics.scaledDensity = matchScaleDensity;
    }

    /**
     * pt converts as value × xdpi / 72, so setting xdpi to 72 × screen size / designSize makes
     * designSize pt span the chosen dimension; e.g. width 1080 with designSize 360 gives xdpi 216,
     * so 1pt is 3 px.
     */
    private static void matchByPT(Context context, MatchInfo info, float designSize, int model) {
        float matchXdpi=0.0f;
        if (model==MATCH_BASE_WIDTH){
            // 1英寸 = 72pt
            matchXdpi = 72f*info.getScreenWidth()/designSize;
        } else if (model== MATCH_BASE_HEIGHT){
            matchXdpi = 72f*info.getScreenHeight()/designSize;
        } else {
            matchXdpi = 72f*info.getScreenWidth()/designSize;
        }

        // Only the activity's xdpi is replaced; the application metrics and the dp-related fields
        // keep their current values.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.xdpi=matchXdpi;
    }

    /**
     * Pixel width and height of the current window, filled by the lifecycle callback from the
     * default display and divided by the design size in the match methods.
     */
    public static class MatchInfo {
        private int screenWidth;
        private int screenHeight;

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        @Override
        public String toString() {
            return "MatchInfo{" +
                    "screenWidth=" + screenWidth +
                    ", screenHeight=" + screenHeight +
                    '}';
        }
    }

    /**
     * Unscaled metrics captured on each setUp call and written back by cancelMatch.
     */
    private static class AppDefaultInfo {

        private float appDensity;

        private float appDensityDpi;

        private float appScaledDensity;

        private float appXdpi;

        public float getAppDensity() {
            return appDensity;
        }

        public void setAppDensity(float appDensity) {
            this.appDensity = appDensity;
        }

        public float getAppDensityDpi() {
            return appDensityDpi;
        }

        public void setAppDensityDpi(float appDensityDpi) {
            this.appDensityDpi = appDensityDpi;
        }

        public float getAppScaledDensity() {
            return appScaledDensity;
        }

        public void setAppScaledDensity(float appScaledDensity) {
            this.appScaledDensity = appScaledDensity;
        }

        public float getAppXdpi() {
            return appXdpi;
        }

        public void setAppXdpi(float appXdpi) {
            this.appXdpi = appXdpi;
        }

        @Override
        public String toString() {
            return "AppDefaultInfo{" +
                    "appDensity=" + appDensity +
                    ", appDensityDpi=" + appDensityDpi +
                    ", appScaledDensity=" + appScaledDensity +
                    ", appXdpi=" + appXdpi +
                    '}';
        }
    }

    /**
     * 获取手机状态栏的高度
     * @param activity
     * @return 状态栏高度（px），获取失败时为0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Stays 0 when the platform has no status_bar_height dimen (identifier 0) or when the
        // lookup throws, so callers get 0 instead of an exception.
        int result = 0;
        try{
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception e){

        }

        return result;
    }
}
