/*
 * Posts, delays and cancels Runnables on the main thread through one shared Handler bound to the
 * main Looper, so any thread can use it.
 */
package com.garsavik.foundation.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 投递到主线程执行
     * **/
    public static void runOnUiThread(Runnable runnable){
        mainThreadHandler.post(runnable);
    }

    /**
     * 延迟执行
     * **/
    public static void runOnUiThread(Runnable runnable,int delayMillis){
        mainThreadHandler.postDelayed(runnable,delayMillis);
    }

    /**
     * 移除
     * **/
    public static void removeRunnable(Runnable runnable){
        // Drops only pending posts of this same Runnable instance, delayed or not; a run that has
        // already started is not affected.
        mainThreadHandler.removeCallbacks(runnable);
    }

}
