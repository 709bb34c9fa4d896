/*
 * Tracks app sessions and reports start and end events through BlhTjUtil. preSetup registers
 * lifecycle callbacks early, and setup, called from BlhTjUtil.init, enables reporting; before
 * that, foreground events only record the activity name and title. On background, an end record is
 * saved through SPUtil, and its event is sent after the session window unless the app returns
 * first. A return within the window continues the session with no new events. An end record left
 * over from an earlier process is sent, with its saved timestamp, at the next launch.
 */
package com.garsavik.foundation.util.tj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.lifecycle.AppLifecycleCallbacks;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AutoTrackAppEventManager {
    private static final String TAG = "AutoTrackAppEventManage";
    private static final String BLH_APP_START_EVENT_NAME = "blh_app_start";
    private static final String BLH_APP_END_EVENT_NAME = "blh_app_end";

    private Application application;
    private boolean initSuccess = false;
    /**
     * Session window in milliseconds; setup replaces the default.
     */
    private int sessionMilliseconds = 30000;
    /**
     * Start of the current session; appBackground measures the duration from it.
     */
    private long appLaunchTime;
    private boolean isColdLaunch = true;
    private String lastLaunchActivityName;
    private String lastLaunchActivityTitle;
    /**
     * Bound to the looper of the thread that first calls getInstance; runs the delayed end report.
     */
    private final Handler delayReportHandler = new Handler();

    private static AutoTrackAppEventManager autoTrackAppEventManager;
    private AutoTrackAppEventManager() {}

    public static AutoTrackAppEventManager getInstance() {
        if (autoTrackAppEventManager == null) {
            synchronized (AutoTrackAppEventManager.class) {
                if (autoTrackAppEventManager == null) {
                    autoTrackAppEventManager = new AutoTrackAppEventManager();
                }
            }
        }
        return autoTrackAppEventManager;
    }

    /**
     * Resets state so the next foreground is treated as a cold launch, and restarts the session
     * clock.
     */
    public void preSetup(final Application application) {
        this.application = application;
        initSuccess = false;
        isColdLaunch = true;
        appLaunchTime = System.currentTimeMillis();
        this.application.registerActivityLifecycleCallbacks(appLifecycleCallbacks);
    }

    /**
     * When isSessionStart is true (first launch, per BlhTjUtil.init), the cold launch is reported
     * at once with the last recorded activity, which is null if none has reached the foreground
     * yet. Otherwise the cold launch waits for the next onAppForeground.
     */
    public void setup(int defaultSessionMilliseconds, boolean isSessionStart) {
        initSuccess = true;
        sessionMilliseconds = defaultSessionMilliseconds;
        if (isSessionStart) {
            appForeground(lastLaunchActivityName, lastLaunchActivityTitle, false);
        }
    }

    private void appForeground(String screenName,String title, boolean isBackground) {
        // The cold path runs once per preSetup: it flushes any end record left by an earlier
        // process before sending the start.
        if (isColdLaunch) {
            Logger.i(TAG, "session 冷启动");
            appLaunchTime = System.currentTimeMillis();
            isColdLaunch = false;
            tjEnd(application);
            tjStart(screenName, title, false);
        } else {
            // The warm path runs only when returning from background after the window has passed;
            // tjEnd runs before tjStart so the end event comes before the new start.
            if (isBackground && isHotStart(application, sessionMilliseconds)) {
                Logger.i(TAG, "session 热启动");
                appLaunchTime = System.currentTimeMillis();
                tjEnd(application);
                tjStart(screenName, title, isBackground);
            }
        }
    }

    public void appBackground(String screenName, String title) {
        long durationSC = (System.currentTimeMillis() - appLaunchTime) / 1000;
        // Durations over one day (86400 s) are reported in hours under AppEndDurationTooLong and
        // then zeroed: 90000 s reports 25 and stores 0.
        if (durationSC > 24*60*60) {
            UmengTjUtil.tongji("AppEndDurationTooLong", String.valueOf(durationSC / 3600));
            durationSC = 0;
        }

        EndAppData endAppdata = new EndAppData(screenName, title, durationSC, System.currentTimeMillis());
        saveEndAppData(application, endAppdata);
        Logger.i(TAG, "应用关闭， session结束");
        // At most one end report is pending; onAppForeground also clears it, so returning within
        // sessionMilliseconds + 300 ms cancels the end event, and the next background overwrites
        // the saved record.
        delayReportHandler.removeCallbacksAndMessages(null);
        Logger.e(TAG, "start timer:" + sessionMilliseconds);
        delayReportHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG,"定时run" + " tjEnd");
                    tjEnd(application);
                } catch (Exception e) {
                    MobclickAgent.reportError(application, e);
                }
            }
        }, sessionMilliseconds + 300);
    }

    /**
     * Returns false when the last background time falls within the window. With a 30000 window and
     * background at 100000, a return at 120000 gives a gap of 20000 and no new session, while
     * 140000 gives 40000 and returns true. Missing data, a zero time or a negative gap also return
     * true.
     */
    private static boolean isHotStart(Application application, int defaultSessionMilliseconds) {
        boolean isSessionStart = true;
        EndAppData lastEndAppData = getEndAppData(application, false);
        if (lastEndAppData != null && lastEndAppData.getLastBackgroundTime() > 0) {
            long timeFlag = System.currentTimeMillis() - lastEndAppData.getLastBackgroundTime();
            if (timeFlag >= 0 && timeFlag <= defaultSessionMilliseconds) {
                isSessionStart = false;
                Logger.e(TAG, "not reallyAppStart" + timeFlag);
            } else {
                isSessionStart = true;
            }
        } else {
            isSessionStart = true;
        }
        return isSessionStart;
    }

    private static void saveEndAppData(Application application, EndAppData endAppData) {
        String jsonString = endAppData != null ? JSON.toJSONString(endAppData) : "";
        SPUtil.setParam(application, "blh_ta_tj_last_end_app_data", jsonString);
    }

    /**
     * With isClear the stored record is erased after reading, so tjEnd reports each record at most
     * once.
     */
    private static EndAppData getEndAppData(Application application, boolean isClear) {
        String lastJson = (String) SPUtil.getParam(application, "blh_ta_tj_last_end_app_data", "");
        if (TextUtils.isEmpty(lastJson)) {
            return null;
        }

        EndAppData endAppData = JSON.parseObject(lastJson, EndAppData.class);
        if (isClear) {
            saveEndAppData(application, null);
        }
        return endAppData;
    }

    private static void tjStart(String screenName, String title, boolean isBackground) {
        Map<String, Object> params = new HashMap<>();
        params.put("#screen_name", screenName);
        params.put("#title", title);
        params.put("#resume_from_background", isBackground);
        BlhTjUtil.tj(BLH_APP_START_EVENT_NAME, params);
        Logger.e("AutoTrackAppEventManage123", "模拟启动打点："+ isBackground + "-"+screenName + "-" + title) ;
    }

    private static void tjEnd(Application application) {
        EndAppData endAppData = getEndAppData(application, true);
        if (endAppData == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("#screen_name", endAppData.getScreenName());
        params.put("#title", endAppData.getTitle());
        params.put("#duration", endAppData.getDuration());
        // The end event is timestamped at the saved background time, not at the time it is sent.
        BlhTjUtil.tj(BLH_APP_END_EVENT_NAME, params, new Date(endAppData.getLastBackgroundTime()));
        Logger.e("AutoTrackAppEventManage123", "模拟app关闭打点 ：" + endAppData.toString()) ;
    }

    /**
     * appIsForeground ensures an end record is saved only after this listener has seen a
     * foreground event.
     */
    private AppLifecycleCallbacks appLifecycleCallbacks = new AppLifecycleCallbacks() {
        private boolean appIsForeground = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResume(Activity activity) {

        }

        @Override
        public void onActivityPause(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityStart(Activity activity) {

        }

        @Override
        public void onActivityStop(Activity activity) {

        }

        @Override
        public void onAppForeground(Activity activity, boolean isBackground) {
            appIsForeground = true;
            try {
                if (activity == null) {
                    return;
                }
                if (delayReportHandler != null) {
                    delayReportHandler.removeCallbacksAndMessages(null);
                }
                // Name and title are recorded even before setup, so setup can report the cold
                // launch for this activity.
                lastLaunchActivityName = activity.getClass().getSimpleName();
                lastLaunchActivityTitle = String.valueOf(activity.getTitle());

                if (initSuccess) {
                    appForeground(lastLaunchActivityName, lastLaunchActivityTitle, isBackground);
                }

            } catch (Exception e) {
                MobclickAgent.reportError(application, e);
            }
        }

        @Override
        public void onAppBackground(Activity activity) {
            if (activity == null) {
                appIsForeground = false;
                return;
            }
            try {
                String screenName = activity.getClass().getSimpleName();
                String title = String.valueOf(activity.getTitle());
                // Without setup, or without a prior foreground, backgrounding saves nothing and
                // schedules no end report.
                if (initSuccess && appIsForeground) {
                    appBackground(screenName, title);
                }
                appIsForeground = false;
            } catch (Exception e) {
                appIsForeground = false;
                MobclickAgent.reportError(application, e);
            }
        }
    };

}
