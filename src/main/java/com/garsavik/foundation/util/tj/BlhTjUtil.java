/*
 * Wraps the ThinkingData TDAnalytics SDK. init configures the SDK, identity, super and user
 * properties, then starts session tracking; the tj overloads, login, logout, timing and screen
 * methods forward to the SDK. Each forwarding method calls checkTDAnalytics, directly or through
 * tj, so a process where init never ran initializes the SDK on demand. init's setup call relies on
 * preInit having already registered the lifecycle callbacks and stored the application.
 */
package com.garsavik.foundation.util.tj;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.oaid.OaidHelper;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlhTjUtil {
    private static final String TAG = "BLHTJ";
    private static final String dataCenterAppId = "YOUR_DATA_CENTER_APP_ID";

    /**
     * 注册应用前后台监听，用于自动采集启动/结束事件
     */
    public static void preInit(Application application) {
        AutoTrackAppEventManager.getInstance().preSetup(application);
    }

    private static void checkTDAnalytics(){
        // That fallback uses the same app id and host as init but sets no distinct id or super
        // properties.
        if (TextUtils.isEmpty(TDAnalytics.lightInstance())) {//防止因为多进程造成未初始化引起崩溃
            TDAnalytics.init(BaseApplication.getContext(), dataCenterAppId, Config.DATA_CENTER_HOST);
        }
    }

    /**
     * 初始化TA
     **/
    public static void init(Application application) {
        TDAnalytics.init(application, dataCenterAppId, Config.DATA_CENTER_HOST);
        // The distinct id is the Android ID, so events from one device share one identity.
        TDAnalytics.setDistinctId(CommonUtil.getAndroidId(application));
        try {
            final InfoUtil.AppInfo appInfo = InfoUtil.getAppInfo();
            JSONObject superProperties = TDAnalytics.getSuperProperties();
            // Existing super properties are merged with the device and app fields, not replaced.
            superProperties = getBaseSuperProperties(superProperties);
            TDAnalytics.setSuperProperties(superProperties);

            JSONObject userProperties = new JSONObject();
            userProperties.put("srcapp", appInfo.getPkg());
            userProperties.put("channel", appInfo.getChannel());
            // Seconds since the epoch: 1234567 ms becomes 1234.
            userProperties.put("launchtime", System.currentTimeMillis() / 1000);

            final String oaid = OaidHelper.getOaid(application);
            if (!TextUtils.isEmpty(oaid)) {
                userProperties.put("btg_oaid", oaid);
            }

            final String imei = InfoUtil.getDeviceInfo().getImei();
            if (!TextUtils.isEmpty(imei)) {
                // Only a lowercase MD5 of the IMEI is sent; an empty OAID or IMEI is left out.
                userProperties.put("btg_imeimd5", CommonUtil.getMD5(imei).toLowerCase());
            }

            TDAnalytics.userSetOnce(userProperties);

            int launchedCount = CommonUtil.getLaunchedCount(application);
            // A launch count of 0 or 1 counts as a first launch: it sends blh_first_app_start and
            // lets setup report the cold launch at once.
            boolean isAppLuanch = launchedCount <= 1;
            if (isAppLuanch) {
                BlhTjUtil.tj("blh_first_app_start");
            }

            // Session window of 30 s passed to the manager.
            int TAG_SEASSION_MILLISECONDS = 30 * 1000;
            AutoTrackAppEventManager.getInstance().setup(TAG_SEASSION_MILLISECONDS, isAppLuanch);
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions propagate and skip the remaining
            // steps.
            Logger.e(TAG, "BLH TJ INIT ERROR");
        }
    }

    /**
       * 更新BLH SDK 全局属性数据
       *
       * @param properties 带有全局属性的数据列表，必须为 JsonObject 或 null。
     */
    public static void updateBlhSuperProperties(JSONObject properties){
        // A null argument is ignored; the object passed in is modified in place by the
        // base-property merge.
        if(null == properties)return;
        checkTDAnalytics();

        try {
            properties = getBaseSuperProperties(properties);

            TDAnalytics.setSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device and app fields overwrite same-named keys in properties. Any exception silently stops
     * the filling, so a partial set may be returned.
     */
    private static JSONObject getBaseSuperProperties(JSONObject properties) {
        if (null == properties) {
            properties = new JSONObject();
        }

        try {
            final InfoUtil.DeviceInfo deviceInfo = InfoUtil.getDeviceInfo();
            final InfoUtil.AppInfo appInfo = InfoUtil.getAppInfo();
            properties.put("channel", appInfo.getChannel());
            properties.put("pkg", appInfo.getPkg());
            properties.put("androidid", deviceInfo.getAndroidid());
            properties.put("imei", deviceInfo.getImei());
            properties.put("mac", deviceInfo.getMac());
            properties.put("devicetype", deviceInfo.getDevicetype());
        } catch (Exception e) {
        }

        return properties;
    }

    /**
     * 向 TA 发送事件
     **/
    public static void tj(String event, Map<String, ?> properties) {
        checkTDAnalytics();
        TDAnalytics.track(event, new JSONObject(properties));
        Logger.i(TAG, "TDAnalytics tj:" + event + "\nparams:" + properties.toString());
    }

    /**
     * The Date overloads pass a custom event time; session tracking uses this to backdate end
     * events.
     */
    public static void tj(String event, Map<String, Object> properties, Date tag) {
        checkTDAnalytics();
        TDAnalytics.track(event, new JSONObject(properties), tag, null);
        Logger.i(TAG, "TDAnalytics tj:" + event + "\nparams:" + properties.toString());
    }

    public static void tj(String event, JSONObject properties) {
        checkTDAnalytics();
        TDAnalytics.track(event, properties);
        Logger.i(TAG, "tj jsonobejtct:" + event);
    }

    public static void tj(String event, JSONObject properties, Date tag) {
        checkTDAnalytics();
        TDAnalytics.track(event, properties, tag, null);
        Logger.i(TAG, "tj jsonobejtct:" + event);
    }

    public static void tj(String event) {
        checkTDAnalytics();
        TDAnalytics.track(event);
        Logger.i(TAG, "tj:" + event);
    }

    /**
     * 发送指定事件时间的事件
     */
    public static void tj(String event, Date tag) {
        // Sends an empty property object with the given event time.
        tj(event, new JSONObject(), tag);
        Logger.i(TAG, "tj:" + event);
    }

    /**
     * 用户登录时调用，用来确定用户身份标识
     */
    public static void login(long userid) {
        checkTDAnalytics();
        // The user id is sent as its decimal string.
        TDAnalytics.login(String.valueOf(userid));
        Logger.i(TAG, "tj login:" + userid);
    }

    /**
     * 用户登出时调用，用来清除用户身份标识
     */
    public static void logout() {
        checkTDAnalytics();
        TDAnalytics.logout();
        Logger.i(TAG, "tj logout");
    }

    /**
     * 获取用户 setDistinctId 值
     * @return 当前用户的 distinctId
     */
    public static String getDistinctId() {
        checkTDAnalytics();
        return TDAnalytics.getDistinctId();
    }

    /**
     * 计时事件开始调用（用于统计事件用时）
     */
    public static void startTimeEvent(String event) {
        checkTDAnalytics();
        TDAnalytics.timeEvent(event);
    }

    /**
     * 计时事件结束调用
     */
    public static void endTimeEvent(String event, Map<String, Object> properties) {
        // The endTimeEvent overloads only track the event name; matching it with startTimeEvent is
        // left to the SDK's timing of that name.
        tj(event, properties);
    }

    public static void endTimeEvent(String event, JSONObject properties) {
        tj(event, properties);
    }

    public static void endTimeEvent(String event) {
        tj(event);
    }

    public static void trackViewScreen(Activity activity) {
        checkTDAnalytics();
        TDAnalytics.trackViewScreen(activity);
    }

    public static void trackViewScreen(Fragment fragment) {
        checkTDAnalytics();
        TDAnalytics.trackViewScreen(fragment);
    }

    public static void trackViewScreen(android.app.Fragment fragment) {
        checkTDAnalytics();
        TDAnalytics.trackViewScreen(fragment);
    }
}
