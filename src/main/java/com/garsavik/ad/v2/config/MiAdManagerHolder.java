/*
 * Provides a lazily created singleton that starts the Mimo SDK with the application. The init
 * callback only logs success, or the failure code and message. isInit is set as soon as
 * MimoSdk.init returns, not inside the callback. So every later init call returns at once,
 * whatever outcome is reported.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.garsavik.foundation.util.Logger;

public class MiAdManagerHolder {
    private static final String TAG = "MiMoSdk";
    private boolean isInit = false;
    private static MiAdManagerHolder miAdManagerHolder;

    public static MiAdManagerHolder getInstance() {
        if (miAdManagerHolder == null) {
            synchronized (MiAdManagerHolder.class) {
                if (miAdManagerHolder == null) {
                    miAdManagerHolder = new MiAdManagerHolder();
                }
            }
        }
        return miAdManagerHolder;
    }

    private MiAdManagerHolder() {

    }

    public void init(Application application, String miAppId) {
        if (isInit) {
            return;
        }
        MimoSdk.init(application, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                Logger.i(TAG, "init success");
            }

            @Override
            public void fail(int code, String message) {
                Logger.i(TAG, "init fail" + code + ":" + message);
            }
        });
        isInit = true;
    }
}
