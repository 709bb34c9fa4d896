/*
 * Initializes the vivo ad SDK at most once per successful start and reports the outcome through
 * AdnInitCallback. init checks a static flag: if it is set, success is reported at once; otherwise
 * doInit builds a VAdConfig from the media id and the app debug flag and hands VivoAdManager a
 * callback. That callback sets the flag on success and clears it on failure. Because the flag
 * changes only inside the callback, init calls made before the first result arrives each start
 * another SDK init.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhv;

import android.app.Application;
import android.support.annotation.NonNull;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BlhVInitHolder {
    /**
     * Becomes true only in the SDK success callback and goes back to false on failure, so a failed
     * init is retried by the next init call.
     */
    private static boolean isInit = false;

    public static void init(Application application, String appId, final AdnInitCallback adnInitCallback) {
        // Already initialized: the caller still gets a success callback, synchronously, so its
        // flow is the same as after a fresh init.
        if (isInit) {
            if (adnInitCallback != null) {
                adnInitCallback.success();
            }
            return;
        }
        doInit(application, appId, adnInitCallback);
    }

    private static void doInit(Application application, String appId, final AdnInitCallback adnInitCallback) {
        // Both controller overrides return the base VCustomController answers, so the resulting
        // permissions match those of the default controller.
        VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(appId).setDebug(BaseApplication.isDebug).setCustomController(new VCustomController() {
            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanPersonalRecommend() {
                return super.isCanPersonalRecommend();
            }
        }).build();

        VInitCallback vInitCallback = new VInitCallback() {
            @Override
            public void suceess() {
                isInit = true;
                if (adnInitCallback != null) {
                    adnInitCallback.success();
                }
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                // Clearing the flag lets a later init call start again; the SDK error message is
                // the only detail passed on.
                isInit = false;
                if (adnInitCallback != null) {
                    adnInitCallback.failed(vivoAdError.getMsg());
                }
            }
        };

        VivoAdManager.getInstance().init(application, vAdConfig, vInitCallback);
    }

}
