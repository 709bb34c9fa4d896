/*
 * Provides a lazily created singleton that starts one ad network through BlhOInitHolder with the
 * application and an app id. getInstance creates the holder on first use, checking for null both
 * before and inside a class-level lock. The isInit flag is set true by the success callback and
 * false by the failure callback.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;

import com.garsavik.sdk.a.ads.core.gm.adn.blho.BlhOInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;

public class OPPOAdManagerHolder {
    private static final String TAG = "OPPOAdManagerHolder";
    private boolean isInit = false;
    private static OPPOAdManagerHolder oppoAdManagerHolder;

    public static OPPOAdManagerHolder getInstance() {
        if (oppoAdManagerHolder == null) {
            synchronized (OPPOAdManagerHolder.class) {
                if (oppoAdManagerHolder == null) {
                    oppoAdManagerHolder = new OPPOAdManagerHolder();
                }
            }
        }
        return oppoAdManagerHolder;
    }

    private OPPOAdManagerHolder() {

    }

    /**
     * Returns at once only after a reported success. isInit is written only in the callbacks, so a
     * call made before success arrives, or after failed, runs BlhOInitHolder.init again.
     */
    public void init(Application application, String oppoAppId) {
        if (isInit) {
            return;
        }

        BlhOInitHolder.init(application, oppoAppId,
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
