/*
 * Starts the Tanx SDK and reports the outcome through an AdnInitCallback. init checks a static
 * flag and, if an earlier start succeeded, reports success at once. Otherwise doInit stores the
 * app id in Constant.TANX_APP_ID, builds a TanxConfig from the app name, id, key and secret, and
 * starts the SDK with a listener. The flag is set only in that listener's success branch, so after
 * a failed start a later init call tries again.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx;

import android.app.Application;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

/**
 * Tanx SDK初始化类
 *
 */
public class BlhTXInitHolder {


    /**
     * Becomes true only when the SDK reports success. It stays false after an error, so the next
     * init call runs doInit again.
     */
    private static boolean isInit = false;

    public static void init(Application application,
                            String appId,
                            AdnInitCallback adnInitCallback) {
        //判断sdk是否初始化过了
        if (isInit) {
            // A null callback is allowed on every path; the outcome is then simply not reported.
            if (adnInitCallback != null) {
                adnInitCallback.success();
            }
            return;
        }
        doInit(application, appId, adnInitCallback);
    }

    private static void doInit(Application application, String appId, AdnInitCallback adnInitCallback) {
        // The id is stored before the SDK is started, so it is already set while the start is
        // still pending.
        Constant.TANX_APP_ID = appId;
        TanxSdk.init(application,
                new TanxConfig.Builder()
                        //应用名称
                        .appName(CommonUtil.getAppName(application))
                        //APPID
                        .appId(appId)
                        //APPKEY
                        .appKey(Constant.TANX_APP_KEY)
                        //APPSECRET
                        .appSecret(Constant.TANX_APP_SECRET)
                        //全局设置敏感请求应用信息
                        .idAllSwitch(true)
                        //控制台是否打印网络请求
                        .netDebug(false)
                        //是否开启Debug模式
                        .debug(false)
                        .build(),

                new TanxInitListener() {
                    @Override
                    public void succ() {
                        // The flag is set before the callback runs, so an init call made from
                        // inside the callback takes the immediate-success path.
                        isInit = true;
                        if (adnInitCallback != null) {
                            adnInitCallback.success();
                        }
                    }

                    @Override
                    public void error(int i, String s) {
                        if (adnInitCallback != null) {
                            // Only the message is passed on; the error code i is not forwarded.
                            adnInitCallback.failed(s);
                        }
                    }
                });


    }

}
