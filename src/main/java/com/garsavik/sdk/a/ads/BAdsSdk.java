/*
 * Static entry point that configures the ad SDKs in two phases. preInit stores the config and
 * Application, copies ids into Constant, and sets up the in-house union SDK and the OPPO system
 * splash switch. agreeInit, run after the user accepts the privacy agreement, sets up the
 * third-party ad networks using the context and config that preInit stored, so preInit must run
 * first. Both phases catch every exception, report it through MobclickAgent and log it instead of
 * throwing.
 */
package com.garsavik.sdk.a.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.sdk.a.ads.api.config.BAdsInitConfig;
import com.garsavik.sdk.a.ads.core.gm.adn.blhbd.BlhBDInitAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.blho.BlhOInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.BeiZiInitManager;
import com.garsavik.sdk.a.ads.core.init.adn.KuaiShowInitManager;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;
import com.garsavik.sdk.a.ads.core.syssplash.oppo.OppoSplashSwitchClient;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Constant;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class BAdsSdk {

    private static final String TAG = "BAdsSdk";

    /**
     * The Application set by preInit; agreeInit and the error reporting use it.
     */
    private static Application context;
    /**
     * Null until preInit runs; showToponDebugUi checks for this.
     */
    private static BAdsInitConfig adsInitConfig;
    private static OppoSplashSwitchClient oppoSplashSwitchClient;

    /**
     * 预初始化
     *
     * @param adsInitConfig 参数封装类
     */
    public static void preInit(BAdsInitConfig adsInitConfig) {
        try {
            // The config and context are stored first, so a failure in a later step can still be
            // reported with a context and agreeInit still sees the config.
            BAdsSdk.adsInitConfig = adsInitConfig;
            BAdsSdk.context = adsInitConfig.getApplication();
            // These ids are copied into Constant statics for other parts of the SDK to read.
            Constant.WX_APP_ID = adsInitConfig.getWxAppId();
            Constant.TOPON_APP_ID = adsInitConfig.getToponAppId();
            Constant.TOPON_APP_SECRET = adsInitConfig.getToponSecret();
            BAdsLog.isDebug = adsInitConfig.isDebugMode();
// 自研初始化
            BUnionSdk.init(context, adsInitConfig.getBlhSSPId(), adsInitConfig.getBayesAppId());
            BlhAdManagerHolder.getInstance(context);
            BUnionSdk.setRequestProxy(adsInitConfig.getbUnionRequestProxy());
            BUnionSdk.setDefaultInteractionProxy(adsInitConfig.getbUnionInteractionProxy());
            BUnionSdk.setDebugMode(adsInitConfig.isDebugMode());
            // Oppo初始化
            boolean isSupportSysSplash = !adsInitConfig.isMemberShip() && AdManager.getInstance().showSplash();
            oppoSplashSwitchClient = new OppoSplashSwitchClient(context);
            oppoSplashSwitchClient.configSysSplash(isSupportSysSplash);
            // Set last, so an exception in any earlier step leaves the default config unset.
            Constant.GM_DEFAULT_CONFIG = adsInitConfig.getGromoreDefaultConfig();
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
            BLog.e(TAG, "init exception", e);
        }

    }

    /**
     * 同意隐私协议后调用的初始化
     */
    public static void agreeInit() {
        try {
            // The cache flag is set before the gate below, so it takes effect even when all ads
            // are off.
            initNeedCacheBanner(context);
            BLog.i(TAG, "safeInit start");
            AdManager adManager = AdManager.getInstance();
            // If splash, banner and interaction ads are all disabled, no network is initialized.
            if (!(adManager.showSplash() || adManager.showBanner() || adManager.showInteraction())) {
                // 广告接口未打开
                return;
            }

            //穿山甲初始化
            TTAdManagerHolder.getInstance(context, adsInitConfig.getPangleAppId());
            // One callback instance is shared by the Baidu, GDT and OPPO init calls below; its
            // success and failed methods do nothing.
            AdnInitCallback adnInitCallback = new AdnInitCallback() {
                @Override
                public void success() {

                }

                @Override
                public void failed(String e) {

                }
            };
            //快手
            KuaiShowInitManager.init(context, adsInitConfig.getKuaiShouAppId(), null);
            BlhBDInitAdapter.init(context, adsInitConfig.getBaiduAppId(), adnInitCallback);
            BlhGInitHolder.init(context, adsInitConfig.getGdtAppId(), adnInitCallback);
            BlhOInitHolder.init(context, adsInitConfig.getOppoAppId(), adnInitCallback);
            // BeiZi only receives the personalization flag here; its OAID arrives separately
            // through setOaid.
            BeiZiInitManager.setSupportPersonalized(adsInitConfig.isSupportPersonalized());
            //Topon初始化
            ToponInitManager.init(context,
                    adsInitConfig.getToponAppId(),
                    adsInitConfig.getToponSecret(),
                    adsInitConfig.getToponDefaultConfig(),
                    null);
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
            BLog.e(TAG, "safeInit exception", e);
        }
    }

    //需要缓存Banner
    private static void initNeedCacheBanner(Context context) {
        // Only sets the global flag; the context argument is not read.
        Constant.needCacheLossAd = true;
    }

    /**
     * 初始化系统安全时间
     */
    public static void initSafeTime(Context context) {
        // Delegates directly to AdManager, independent of preInit and agreeInit.
        AdManager.getInstance().initSafeTime(context);
    }

    public static void setOaid(String oaid) {
        // Forwards the OAID to the BeiZi manager only.
        BeiZiInitManager.setOaid(oaid);
    }


    public static void showToponDebugUi(Activity context) {
        // The debugger UI is shown only in debug mode, and only after preInit has stored a config.
        if (BAdsSdk.adsInitConfig != null && BAdsSdk.adsInitConfig.isDebugMode()) {
            try {
                // Looks up the debugger class by name and calls its static showDebuggerUI(Context,
                // String) through reflection with a null receiver; any lookup or invocation
                // failure is logged rather than thrown.
                Class<?> clazz = Class.forName("com..debug.api.ATDebuggerUITest");
                Method method = clazz.getMethod("showDebuggerUI", Context.class, String.class);
                String toponAppId = "YOUR_TOPON_DEBUG_KEY";
                method.invoke(null, context, toponAppId);
            } catch (Exception e) {
                BAdsLog.e("showToponDebugUi", "showToponDebugUi error", e);
            }
        }
    }

}
