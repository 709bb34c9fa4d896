/*
 * Turns per-activity lifecycle callbacks into app-level foreground and background events by
 * counting resumed activities, and forwards each start, resume, pause and stop to abstract hooks.
 * Foreground fires when the count reaches one on first launch or after a background event.
 * Background fires when an activity stops while no activity is resumed.
 */
package com.garsavik.foundation.util.lifecycle;

import android.app.Activity;
import android.app.Application;

public abstract class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int countActivity = 0;
    private boolean isBackground = false;
    private boolean isFirstLaunch = true;

    @Override
    public final void onActivityStarted(Activity activity) {
        onActivityStart(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        onActivityResume(activity);
        countActivity++;
        // Switching from A to B pauses A (count 0), then resumes B (count 1); isBackground is
        // still false, so no foreground event fires, and A's later stop sees count 1 and reports
        // no background.
        if (countActivity == 1) {
            if (isBackground || isFirstLaunch) {
                onAppForeground(activity, !isFirstLaunch);
                isFirstLaunch = false;
                isBackground = false;
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        onActivityPause(activity);
        countActivity--;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        onActivityStop(activity);
        if (countActivity <= 0) {
            onAppBackground(activity);
            isBackground = true;
        }
    }

    /**
     * app 从后台到前台
     *
     * @param isBackground 表示是否是从后台回到前台的 true表示从后台回到前台  false表示第一次启动
     */
    public abstract void onAppForeground(Activity activity, boolean isBackground);

    /**
     * app 从前台到后台
     */
    public abstract void onAppBackground(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityStop(Activity activity);
}
