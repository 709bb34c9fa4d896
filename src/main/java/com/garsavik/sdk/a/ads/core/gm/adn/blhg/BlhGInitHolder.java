/*
 * Starts the GDT ad SDK and reports the result to a caller callback. Once a start has succeeded,
 * later init calls skip the SDK and report success at once. Otherwise doInit stores the app id in
 * Constant.GDT_APP_ID. It then calls initWithoutStart followed by start on the UI thread. The
 * start listener sets or clears the static flag before it calls success or failed.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

public class BlhGInitHolder {
    /**
     * Only the start listener sets this, so it stays false while a start is still pending, and an
     * init call made in that window runs doInit again.
     */
    private static boolean isInit = false;
    
    /**
     * A null callback is allowed on both the fast path and the SDK path, because each checks for
     * null before calling it.
     */
    public static void init(Context context, String gid, AdnInitCallback adnInitCallback) {
        if (isInit) {
            if (adnInitCallback != null) {
                adnInitCallback.success();
            }
            return;
        }
        doInit(context, gid, adnInitCallback);
    }

    private static void doInit(final Context application, final String appId, final AdnInitCallback adnInitCallback) {
        // This is written before the SDK start runs. Code that reads Constant.GDT_APP_ID, such as
        // the banner adapter's GDTXXL path, sees the id even if the start later fails.
        Constant.GDT_APP_ID = appId;

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initWithoutStart has to come before start. The start result arrives only through
                // the listener, not as a return value.
                GDTAdSdk.initWithoutStart(application, appId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        isInit = true;
                        if (adnInitCallback != null) {
                            adnInitCallback.success();
                        }
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        // Clearing the flag lets a later init call retry the whole sequence.
                        isInit = false;
                        if (adnInitCallback != null) {
                            adnInitCallback.failed("优量汇初始化失败");
                        }
                    }
                });
            }
        });
    }
}
