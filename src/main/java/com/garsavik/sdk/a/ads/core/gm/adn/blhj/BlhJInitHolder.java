/*
 * Initializes the JAD SDK once per process and reports completion through AdnInitCallback. init
 * checks a static flag and, if it is set, calls success right away. Otherwise doInit stores the
 * app id in Constant.JZT_APP_ID, where the banner and interstitial adapters later read it for
 * their JZTXXL paths. It then builds the SDK config with a private controller that supplies device
 * information, sets the flag and calls success.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj;

import android.app.Application;
import android.location.Location;
import android.support.annotation.Nullable;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.oaid.OaidHelper;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

public class BlhJInitHolder {

    /**
     * Set only after JADYunSdk.init returns and never reset, so later calls skip SDK setup
     * entirely, even when they pass a different appId.
     */
    private static boolean isInit = false;
    public static void init(Application application, String appId, final AdnInitCallback adnInitCallback){
        // A repeat call still receives success, so every caller can rely on the callback alone,
        // whether or not it triggered the setup.
        if (isInit){
            if (adnInitCallback != null){
                adnInitCallback.success();
            }
            return;
        }
        doInit(application, appId, adnInitCallback);
    }

    private static void doInit(final Application application, String appId, final AdnInitCallback adnInitCallback) {
        // 保存极致乐园appId，供小游媒体广告使用
        Constant.JZT_APP_ID = appId;
        // The app id is saved before the SDK call, so if JADYunSdk.init throws,
        // Constant.JZT_APP_ID is already set while isInit stays false, and the exception reaches
        // the caller without any callback.
        JADYunSdk.init(application,
                new JADYunSdkConfig.Builder()
                        .setAppId(appId)
                        .setEnableLog(false)
                        .setPrivateController(new JADPrivateController() {   // 由应用自行提供设备信息
                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone-state and location access are reported as not allowed,
                                // while getImei and getLocation below still return values that
                                // CommonUtil reads from the application.
                                return false;
                            }

                            @Override
                            public String getImei() {
                                return CommonUtil.getIMIE(application);
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Nullable
                            @Override
                            public JADLocation getLocation() {
                                // The Android Location is converted to the SDK's type from
                                // latitude, longitude and accuracy; null is returned when
                                // CommonUtil has no location.
                                Location location = CommonUtil.getLocation(application);
                                if (location != null){
                                    return new JADLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                                }
                                return null;
                            }

                            @Override
                            public String getOaid() {
                                return OaidHelper.getOaid(application);
                            }
                        }).build());
        // The flag is marked only after the SDK call returns, so success always follows a
        // completed setup.
        isInit = true;
        if (adnInitCallback != null){
            adnInitCallback.success();
        }
    }
}
