/*
 * Provides a lazily created singleton that starts one ad network through BlhBDInitAdapter with the
 * application and an app id. getInstance creates the holder on first use, checking for null both
 * before and inside a class-level lock. The isInit flag records the outcome that the callback
 * reports, and success is also logged.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;

import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhbd.BlhBDInitAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;

public class BDAdManagerHolder {
    private static final String TAG = "BDAdManagerHolder";
    private boolean isInit = false;
    private static BDAdManagerHolder bdAdManagerHolder;

    public static BDAdManagerHolder getInstance() {
        if (bdAdManagerHolder == null) {
            synchronized (BDAdManagerHolder.class) {
                if (bdAdManagerHolder == null) {
                    bdAdManagerHolder = new BDAdManagerHolder();
                }
            }
        }
        return bdAdManagerHolder;
    }

    private BDAdManagerHolder() {

    }

    /**
     * Returns at once only after a reported success. isInit changes only inside the callbacks, so
     * a call made before success arrives, or after failed, runs BlhBDInitAdapter.init again.
     */
    public void init(Application application, String bdAppId) {
        if (isInit) {
            return;
        }
        BlhBDInitAdapter.init(application, bdAppId,
                new AdnInitCallback() {
                    @Override
                    public void success() {
                        isInit = true;
                        Logger.i(TAG, "init success");
                    }

                    @Override
                    public void failed(String msg) {
                        isInit = false;
                    }
                });
    }
}
