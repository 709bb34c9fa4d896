/*
 * Provides a lazily created singleton that starts one ad network through BlhVInitHolder with the
 * application and an app id. getInstance creates the holder on first use, checking for null both
 * before and inside a class-level lock. The isInit flag is set true by the success callback and
 * false by the failure callback.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;

import com.garsavik.sdk.a.ads.core.gm.adn.blhv.BlhVInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;

public class VIVOAdManagerHolder {
    private static final String TAG = "VIVOAdManagerHolder";
    private boolean isInit = false;
    private static VIVOAdManagerHolder vivoAdManagerHolder;

    public static VIVOAdManagerHolder getInstance() {
        if (vivoAdManagerHolder == null) {
            synchronized (VIVOAdManagerHolder.class) {
                if (vivoAdManagerHolder == null) {
                    vivoAdManagerHolder = new VIVOAdManagerHolder();
                }
            }
        }
        return vivoAdManagerHolder;
    }

    private VIVOAdManagerHolder() {

    }

    /**
     * Returns at once only after a reported success. isInit is written only in the callbacks, so a
     * call made before success arrives, or after failed, runs BlhVInitHolder.init again.
     */
    public void init(Application application, String vivoAppId) {
        if (isInit) {
            return;
        }

        BlhVInitHolder.init(application, vivoAppId,
                new AdnInitCallback() {
                    @Override
                    public void success() {
                        isInit = true;
                    }

                    @Override
                    public void failed(String msg) {
                        isInit = false;
                    }
                });
    }
}
