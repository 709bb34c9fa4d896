/*
 * Initialises the ad SDK through MobAdManager and remembers a success in a static flag. Any call
 * made after a success skips the SDK and reports success at once. After a failure the flag is
 * false, so the next call tries again. The app id is also stored in Constant.OPPO_APP_ID for the
 * adapters that load ads later.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho;

import android.app.Application;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

public class BlhOInitHolder {

    private static final String TAG = "BlhOInitHolder";

    /**
     * Set only inside the SDK callbacks, so every call made before the first callback arrives
     * starts another init.
     */
    private static boolean isInit;

    public static void init(Application application,
                            String appId,
                            AdnInitCallback adnInitCallback) {
        if (isInit) {
            if (adnInitCallback != null) {
                adnInitCallback.success();
            }
            return;
        }
        doInit(application, appId, adnInitCallback);

    }

    private static void doInit(Application application,
                               String appId,
                               AdnInitCallback adnInitCallback) {
        // Stored before the SDK call, so the id is kept even when init fails.
        Constant.OPPO_APP_ID = appId;
        // SDK debug mode follows BaseApplication.isDebug.
        InitParams initParams = new InitParams.Builder()
                .setDebug(BaseApplication.isDebug)
                .build();
        MobAdManager.getInstance().init(application, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                isInit = true;
                Logger.d(TAG, "IInitListener onSuccess");
                if (adnInitCallback != null) {
                    adnInitCallback.success();
                }
            }

            @Override
            public void onFailed(String s) {
                isInit = false;
                Logger.d(TAG, "IInitListener onFailed");
                if (adnInitCallback != null) {
                    adnInitCallback.failed(s);
                }
            }
        });
    }

}
