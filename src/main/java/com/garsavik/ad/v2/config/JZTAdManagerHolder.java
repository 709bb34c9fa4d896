/*
 * Provides a lazily created singleton that starts one ad network through BlhJInitHolder with the
 * application and an app id. getInstance creates the holder on first use, checking for null both
 * before and inside a class-level lock. The isInit flag is set true by the success callback and
 * false by the failure callback.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;

import com.garsavik.sdk.a.ads.core.gm.adn.blhj.BlhJInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;

public class JZTAdManagerHolder {
    private boolean isInit = false;
    private static JZTAdManagerHolder jztAdManagerHolder;

    public static JZTAdManagerHolder getInstance() {
        if (jztAdManagerHolder == null) {
            synchronized (JZTAdManagerHolder.class) {
                if (jztAdManagerHolder == null) {
                    jztAdManagerHolder = new JZTAdManagerHolder();
                }
            }
        }
        return jztAdManagerHolder;
    }

    private JZTAdManagerHolder() {

    }

    /**
     * Returns at once only after a reported success. A call made before success arrives, or after
     * failed, runs BlhJInitHolder.init again.
     */
    public void init(Application application, String jztAppId) {
        if (isInit) {
            return;
        }
        BlhJInitHolder.init(application, jztAppId,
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
