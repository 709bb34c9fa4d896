/*
 * Static thread helpers. Main-thread work goes through one Handler on the main Looper, and
 * background work goes through one cached pool that reuses idle threads and creates new ones as
 * needed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    /**
     * 主线程handler
     */
    private static Handler MAIN_THREAD_HANDLER = new Handler(
            Looper.getMainLooper());
    /**
     * 子线程的service
     */
    private static ExecutorService EXECUTOR_SERVICE = Executors
            .newCachedThreadPool();


    /**
     * 在主线程执行runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        MAIN_THREAD_HANDLER.post(runnable);
    }

    /**
     * 在主线程执行runnable，可延时
     */
    public static void runOnUiThread(Runnable runnable, int delayMillis) {
        MAIN_THREAD_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除主线程的runnable
     */
    public static void removeUiRunnable(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance, such as one queued with a
        // delay; it does not affect pool tasks.
        MAIN_THREAD_HANDLER.removeCallbacks(runnable);
    }

    /**
     * 在子线程中执行runnable
     */
    public static void runOnChildThread(Runnable runnable) {
        EXECUTOR_SERVICE.execute(runnable);
    }

}
