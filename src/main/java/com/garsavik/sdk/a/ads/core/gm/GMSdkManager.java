/*
 * Starts the ad SDK with mediation turned on and keeps its segment info (channel, experiment
 * groups and a "Tpon" flag) up to date. init runs doInit, which builds the config in buildV2Config
 * and then starts the SDK. The start callback sets the shared sInit flag and pushes segment info
 * to the mediation manager. requestPermissionIfNecessary does nothing until sInit is true, and
 * allows at most one request every 40 seconds using a static timestamp. updateUserInfoSegment
 * rebuilds the segment info and pushes it again, for example after experiment values change.
 */
package com.garsavik.sdk.a.ads.core.gm;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Constant;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GMSdkManager {
    private static final String TAG = "GMSdkManager";

    /**
     * Becomes true only in the start success callback, so a second init before that callback, or
     * after a failure, runs init and start again.
     */
    private static boolean sInit = false;

    public static void init(final Context context, final String appId) {
        doInit(context, appId);
    }

    private static void doInit(final Context context, final String appId) {
        if (!sInit) {
            // Gets the application context, so the SDK is not given an Activity that may be
            // short-lived.
            TTAdSdk.init(context.getApplicationContext(), buildV2Config(context, appId));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    // Sends segment info again after start, built from current experiment and
                    // config values; the config from buildV2Config already carried one copy.
                    sInit = true;
                    // 设置配置设置
                    TTAdSdk.getMediationManager().setUserInfoForSegment(buildUserInfoForSegment(context));
                }

                @Override
                public void fail(int i, String s) {
                    sInit = false;
                    Logger.e("tt 初始化失败 " + i + "_" + s);
                }
            });
        }
    }


    private static TTAdConfig buildV2Config(Context context, String appId) {
        MediationConfig.Builder mediationBuilder = new MediationConfig.Builder()
                .setPublisherDid(getAndroidId(context))
                .setMediationConfigUserInfoForSegment(buildUserInfoForSegment(context)) // 设置配置设置
                .setWxAppId(Constant.WX_APP_ID);
        // A default local config is applied only when the constant is non-empty and parses as
        // JSON; on a parse error it is logged and the config is still built without it.
        try{
            if (!TextUtils.isEmpty(Constant.GM_DEFAULT_CONFIG)){
                JSONObject localConfig = new JSONObject(Constant.GM_DEFAULT_CONFIG);
                BAdsLog.i(TAG, "buildV2Config_localConfig:" + localConfig.toString());
                mediationBuilder.setCustomLocalConfig(localConfig);
            }
        }catch (Exception e){
            BAdsLog.i(TAG, "buildV2Config_localConfig_error:" + e.getMessage());
        }
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(CommonUtil.getAppName(context))
                .useMediation(true)
                .debug(BaseApplication.isDebug)
                .paid(false)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 2, 3, 5, 6, 1)
                .customController(new TTCustomController(){
                    // Allows phone state and reports an empty MAC address to the SDK.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getMacAddress() {
                        return "";
                    }
                })
                .setMediationConfig(mediationBuilder.build())
                .build();
    }

    private static String getAndroidId(Context context) {
        return CommonUtil.getAndroidId(context);
    }

    /**
     * Returns null only when ExpSDK has no experiment bean. In every other case "blh_istp" is
     * always put, so the map is never empty. For example, exp3=37 and exp5=0 with Tpon "1" give
     * {blh_group3="4", blh_istp="1"}.
     */
    private static MediationConfigUserInfoForSegment buildUserInfoForSegment(Context context){
        MediationConfigUserInfoForSegment user = new MediationConfigUserInfoForSegment();
        user.setChannel(CommonUtil.getChannel(context));
        ExpRandomBean expRandomBean = ExpSDK.getInstance().getExpRandom(context);
        if (expRandomBean == null){
            return null;
        }
        Map<String, Integer> params = ExpRandomBean.toMapParams(expRandomBean);
        
        Map<String, String> stringMap = new HashMap<>();
        // Reads exp1 through exp10. Values that are missing or outside 1..100 add no group key.
        for (int i = 1; i <= 10; i++){
            Integer tagValue = params.get("exp" + i);
            if (tagValue == null || tagValue <= 0 || tagValue > 100){
                continue;
            }
            // Splits 1..100 into ten buckets of ten: 1..10 gives 1, 37 gives 4, and 100 gives 10.
            int group = ((tagValue - 1) /10) + 1;
            if (group < 1 || group > 10){
                continue;
            }
            String key = "blh_group" + i;
            String value = String.valueOf(group);
            stringMap.put(key,value);
        }
        String tpOn = ConfigManager.getInstance(context).getConfigParams("Tpon");
        // Only the exact string "1" counts as on. Null or any other value gives "0".
        stringMap.put("blh_istp", "1".equals(tpOn) ? "1":"0");
        if (stringMap.isEmpty()){
            return null;
        }
        user.setCustomInfos(stringMap);
        return user;
    }


    /**
     * Starting at 0 makes the first interval very large, so the first call after init always
     * passes the throttle.
     */
    private static long lastRequestPermissionIfNecessaryTime = 0;

    /**
     * 请求必要的权限，两次请求至少间隔40s
     */
    public static void requestPermissionIfNecessary(Context context) {
        if (!sInit){
            Logger.i(TAG, "requestPermissionIfNecessary:false: not init");
            return;
        }
        // 距离上次请求时间间隔
        long intervalRequestPermissionTime = System.currentTimeMillis() - lastRequestPermissionIfNecessaryTime;
        // 请求间隔40s
        if (intervalRequestPermissionTime <= 40000L && intervalRequestPermissionTime >= 0){
            Logger.i(TAG, "requestPermissionIfNecessary:false:" + intervalRequestPermissionTime);
            return;
        }
        TTAdSdk.getMediationManager().requestPermissionIfNecessary(context);
        Logger.i(TAG, "requestPermissionIfNecessary:true");
        // The timestamp is recorded only after a request is actually made, so calls that are
        // skipped never extend the wait.
        lastRequestPermissionIfNecessaryTime = System.currentTimeMillis();
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfoSegment(Context context) {
        if (context == null){
            return;
        }
        // Uses the application context so the experiment and config lookups do not depend on the
        // caller's Activity.
        MediationConfigUserInfoForSegment userInfoForSegment = buildUserInfoForSegment(context.getApplicationContext());
        if (userInfoForSegment == null){
            return;
        }
        // 设置配置设置
        IMediationManager manager = TTAdSdk.getMediationManager();
        // Returns quietly if the mediation manager is not available, for example before the SDK
        // has started.
        if (manager == null){
            return;
        }
        manager.setUserInfoForSegment(userInfoForSegment);
    }

}
