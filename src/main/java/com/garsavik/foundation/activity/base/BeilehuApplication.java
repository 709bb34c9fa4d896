package com.garsavik.foundation.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import com.garsavik.ad.AdManager;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.cuschannel.CustomChannelUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.activity.sem.SEMActiveMode;
import com.garsavik.foundation.activity.splash.SplashActivity;
import com.garsavik.foundation.push.AppPushListener;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.oaid.OaidHelper;
import com.garsavik.foundation.ssp.BeilehuUnionInteractionProxy;
import com.garsavik.foundation.ssp.BeilehuUnionRequestProxy;
import com.garsavik.sdk.a.ads.BAdsSdk;
import com.garsavik.sdk.a.ads.api.config.BAdsInitConfig;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.exp.api.listener.ExpInitListener;
import com.garsavik.social.user.UserManager;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.tv.UAPP;
import com.garsavik.tv.link.LinkType;
import com.garsavik.foundation.util.cpa.BlhSEMManager;
import com.garsavik.foundation.util.cpa.SEMActiveReq;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.Social;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The application named in the manifest. onCreate does the start-up work; the work that needs the
 * user's agreement to the privacy terms runs in agreeInit, at start-up once agreed, or when the
 * user agrees on the home screen.
 */
public class BeilehuApplication extends BaseApplication {
    private static final String TAG = "BeilehuApplication";

    private static BeilehuApplication sInstance;

    /** The experiments whose variants the screens read (home's 3D entry; the player and casting help). */
    private static final String[] EXP_KEYS = {"blhexp2021040913543745295", "blhexp20210415151112070246"};

    /**
     * Activation mode B: set when the user plays a second video; tryReportActiveB then reports.
     */
    public static boolean ACTIVE_B_LOOK_VIDEO_READY = false;

    public static BeilehuApplication instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        isDebug = BuildConfig.DEBUG;
        Logger.init(isDebug);
        Constant.DEVICE_IS_PAD = CommonUtil.isPad(this);
        CommonUtil.addLaunchedCount(this);
        CustomChannelUtil.initChannel(this);
        // The first launch time goes with the base request parameters.
        BlhSEMManager.getInstance().saveActiveTime(this);
        // Loads the shipped config before anything reads it.
        ConfigManager.getInstance(this);
        AdManager.getInstance().initSafeTime(this);
        // Start and end events are tracked from the first activity on.
        BlhTjUtil.preInit(this);
        // The ad SDKs get the app's own ad server proxies; the networks start after agreement.
        boolean isMemberShip = UserManager.getInstance().isErgeVip() || UserManager.getInstance().isSVip();
        BAdsSdk.preInit(new BAdsInitConfig.Builder(this, isDebug, isMemberShip, BuildConfig.WX_APP_ID)
                .settingBUnionProxy(BeilehuUnionInteractionProxy.getInstance(), BeilehuUnionRequestProxy.getInstance(this))
                .build());
        registerRouteTables();
        ARouter.init(this);
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            agreeInit(false);
        }
    }

    /**
     * Starts what needs the user's agreement. isFirstAgree is true when the user has just agreed.
     */
    public void agreeInit(boolean isFirstAgree) {
        Logger.i(TAG, "agreeInit isFirstAgree:" + isFirstAgree);
        OaidHelper.tryGetIds(this);
        BPushSdk.init(this, isDebug);
        BPushSdk.setListener(AppPushListener.getInstance());
        // TV casting goes through Lelink, as the player's LinkManager expects.
        UAPP.init(this, LinkType.LB_LINK);
        BlhTjUtil.init(this);
        BAdsSdk.agreeInit();
        Social.setWxAppId(BuildConfig.WX_APP_ID);
        Social.init();
        // Experiments: the device's random values and the configs of the keys. init asks for the
        // configs too; when the values were only now drawn, that request went out without them, so
        // the configs are asked again once they are known.
        final ExpRandomBean knownRandom = ExpSDK.getInstance().getExpRandom(this);
        ExpSDK.getInstance().init(this, BaseRequestUtil.getBaseParams(this, UserManager.getInstance(), knownRandom),
                new ExpInitListener() {
            @Override
            public void onSuccess() {
                if (knownRandom == null) {
                    ExpSDK.getInstance().updateExpConfig(BeilehuApplication.this, BaseRequestUtil.getBaseParams(
                            BeilehuApplication.this, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(BeilehuApplication.this)), EXP_KEYS);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Logger.e(TAG, "exp init failed: " + errorMsg);
            }
        }, EXP_KEYS);
        // Activation mode A reports once the user has agreed.
        if (SEMActiveMode.A.equals(BuildConfig.SEM_ACTIVE_MODE)
                && !BlhSEMManager.getInstance().hasReportActive(this)) {
            BlhSEMManager.getInstance().reportActiveV2(this, new SEMActiveReq(this));
        }
    }

    /**
     * ARouter finds its route tables by scanning the dex files, or from the list it cached after
     * the last scan for this version. The tables are named here as that cached list, so ARouter
     * loads them through its own path where no dex can be scanned (as its register plugin does).
     */
    private void registerRouteTables() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences.Editor editor = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit();
            editor.putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Interceptors$$app",
                    // ARouter's own services (the interceptor service, autowiring)
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
                    Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi")));
            editor.putString(Consts.LAST_VERSION_NAME, packageInfo.versionName);
            editor.putInt(Consts.LAST_VERSION_CODE, packageInfo.versionCode);
            editor.commit();
        } catch (Exception e) {
            Logger.e(TAG, "register route tables error " + e);
        }
    }

    /**
     * Every switch to the foreground may show the hot-start splash.
     */
    @Override
    protected void onAppForeground(Activity activity, boolean isBackground) {
        AdManager.getInstance().onAppForeground(activity, SplashActivity.class, null);
    }

    /**
     * Every switch to the background records the time the splash interval counts from.
     */
    @Override
    protected void onAppBackground(Activity activity) {
        AdManager.getInstance().onAppBackground();
    }

    /**
     * Activation mode B reports once, after the user has watched a second video.
     */
    public static void tryReportActiveB() {
        Context context = getContext();
        if (!SEMActiveMode.B.equals(BuildConfig.SEM_ACTIVE_MODE) || !ACTIVE_B_LOOK_VIDEO_READY
                || BlhSEMManager.getInstance().hasReportActive(context)) {
            return;
        }
        BlhSEMManager.getInstance().reportActiveV2(context, new SEMActiveReq(context));
    }

    /**
     * Sends the analytics super properties again, after the user or a setting changed.
     */
    public static void addBlhTjSupperProperties() {
        BlhTjUtil.updateBlhSuperProperties(new JSONObject());
    }
}
