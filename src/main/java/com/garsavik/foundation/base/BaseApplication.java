/*
 * Keeps the application context and tracks which activity is in front. At creation it stores
 * itself as the context and registers lifecycle callbacks. On each resume the callbacks set a
 * strong current-activity field and a weak last-activity reference, and a pause clears only the
 * strong one. App foreground and background events are passed on to protected hooks that
 * subclasses override. getContext stays null until onCreate has run.
 */
package com.garsavik.foundation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garsavik.foundation.util.lifecycle.AppLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the application context, the debug flag and the current activity.
 */
public class BaseApplication extends Application {

    public static boolean isDebug = false;

    /**
     * The context is the Application itself, which lives as long as the process, so holding it in
     * a static field keeps no activity alive.
     */
    private static Context sContext;
    /**
     * Holds an activity strongly only from its resume until its pause.
     */
    private static Activity sCurrentActivity;
    /**
     * Replaced on every resume and never cleared on pause, so it keeps pointing at the activity
     * that was resumed last.
     */
    private static WeakReference<Activity> sLastActivity;

    public static Context getContext() {
        return sContext;
    }

    /**
     * The resumed activity, or null while none is in front.
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    /**
     * The activity resumed last, held weakly; it may already be finished.
     */
    public static WeakReference<Activity> getLastActivityWeakReference() {
        return sLastActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so getContext already works when the first
        // callback fires.
        sContext = this;
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks() {
            @Override
            public void onAppForeground(Activity activity, boolean isBackground) {
                // Passes the event on to the overridable hook below, which does nothing by
                // default.
                BaseApplication.this.onAppForeground(activity, isBackground);
            }

            @Override
            public void onAppBackground(Activity activity) {
                BaseApplication.this.onAppBackground(activity);
            }

            @Override
            public void onActivityResume(Activity activity) {
                // A resume updates both references together.
                sCurrentActivity = activity;
                sLastActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPause(Activity activity) {
                // The identity check stops the pause of an older activity from clearing a newer
                // one that a resume has already set.
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }

            @Override
            public void onActivityStart(Activity activity) {
            }

            @Override
            public void onActivityStop(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The app came to the front; isBackground is false on the first launch.
     */
    protected void onAppForeground(Activity activity, boolean isBackground) {
    }

    protected void onAppBackground(Activity activity) {
    }
}
