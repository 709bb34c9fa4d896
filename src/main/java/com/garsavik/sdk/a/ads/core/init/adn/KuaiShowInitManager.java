/*
 * Initializes the KsAdSDK ad SDK and reports the outcome through an InitCallback. Success is known
 * only asynchronously: doInit hands the SDK a config carrying a start callback, then calls
 * KsAdSDK.start, and initSucc becomes true only inside that callback. Until the callback fires,
 * another init call runs the whole setup again. A failure callback resets the flag so a later call
 * retries. Exceptions from the SDK calls are not caught here.
 */
package com.garsavik.sdk.a.ads.core.init.adn;

import android.app.Application;
import android.location.Location;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.garsavik.ad.R;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

public class KuaiShowInitManager {

    public static final String PLATFORM_STR = "KUAISHOW";
    private static boolean initSucc = false;

    private KuaiShowInitManager() {
    }

    public static void init(Application application, String appId, InitCallback initCallback) {
        if (initSucc) {
            if (initCallback != null) {
                initCallback.onSuccess(PLATFORM_STR);
            }
            return;
        }
        doInit(application, appId, initCallback);
    }

    private static void doInit(Application application, String appId, InitCallback initCallback) {
        // The app id is recorded in the shared Constant field before the SDK call, so it stays
        // there even if initialization later fails.
        Constant.KS_APP_ID = appId;
        KsAdSDK.init(application.getApplicationContext(), new SdkConfig.Builder()
                .appId(appId)
                .customController(
                        new KsCustomController() {
                            @Override
                            public String getImei() {
                                return CommonUtil.getIMIE(application);
                            }

                            @Override
                            public Location getLocation() {
                                return CommonUtil.getLocation(application);
                            }

                            // This returns false, as does canUsePhoneState, so the SDK is told it
                            // may not read location or phone state itself. getImei and getLocation
                            // above still supply values from CommonUtil.
                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return false;
                            }
                        }
                )
                .appName(application.getString(R.string.app_name))
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // This is the only place initSucc becomes true, so init returning does not
                        // mean the SDK is ready; callers must wait for the callback.
                        initSucc = true;
                        if (initCallback != null) {
                            initCallback.onSuccess(PLATFORM_STR);
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Logger.e("init fail:" + s);
                        // The flag is reset so the next init call starts again from scratch, and
                        // the SDK's code and message are forwarded unchanged.
                        initSucc = false;
                        if (initCallback != null) {
                            initCallback.onFailed(i, s);
                        }
                    }
                })
                .showNotification(true)
                .build()
        );
        // Start runs right after init, without waiting for the start callback.
        KsAdSDK.start();
    }
}
