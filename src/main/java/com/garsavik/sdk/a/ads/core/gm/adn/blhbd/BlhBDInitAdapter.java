/*
 * Initializes the Baidu ads SDK once per process, tracked by a static flag, and reports the
 * outcome through an optional AdnInitCallback. After a success has been seen, later init calls
 * skip setup and report success immediately. After a failure the flag stays false, so the next
 * call tries again. doInit also stores the app id in a shared constant that the Baidu banner
 * adapter reads when it loads.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd;

import android.app.Application;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Constant;

/**
 * ClassName: BlhBDInitAdapter
 * Description: 百度初始化
 */
public class BlhBDInitAdapter {

    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    /**
     * Set only from the SDK's init listener: true after success, false after failure.
     */
    private static boolean isInit = false;

    public static void init(Application application, String appId, final AdnInitCallback adnInitCallback){
        if(isInit){
            if(adnInitCallback != null){
                adnInitCallback.success();
            }
            return;
        }
        doInit(application, appId, adnInitCallback);
    }

    private static void doInit(Application application, String appId, final AdnInitCallback adnInitCallback){
        // Stored before the SDK reports back, so code that reads this constant sees the new id
        // even if init then fails.
        Constant.BD_APP_ID = appId;
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppName(CommonUtil.getAppName(application))
                .setAppsid(appId)
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .setWXAppid(Constant.WX_APP_ID)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        isInit = true;
                        if(adnInitCallback != null){
                            adnInitCallback.success();
                        }
                    }

                    @Override
                    public void fail() {
                        isInit = false;
                        if(adnInitCallback != null){
                            adnInitCallback.failed("初始化失败");
                        }
                    }
                })
                .build(application);

        BAdsLog.i("BlhBDInitAdapter：init baidu wxappId" + Constant.WX_APP_ID);

        // Starts SDK initialization. The result arrives later through the listener above, and the
        // permission switches below are set right after this call returns, not after success.
        config.init();
        //允许SDK获取设备信息
        MobadsPermissionSettings.setPermissionReadDeviceID(true);

        //允许SDK获取地理位置
        MobadsPermissionSettings.setPermissionLocation(true);
        //设置本地存储权限
        MobadsPermissionSettings.setPermissionStorage(true);
        //允许获取用户AppList
        MobadsPermissionSettings.setPermissionAppList(true);

    }
}
