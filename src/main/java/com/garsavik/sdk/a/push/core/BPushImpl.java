/*
 * Wires the Umeng push agent into the app. The constructor registers the device, sets up
 * notifications and installs this object as the click handler. Only after registration succeeds
 * does it register the vendor channels that the config enables, and it does so on the main thread.
 * Notification clicks arrive in handleMessage, which turns the message extras into a PushMessage
 * for the listener. login and logout swap the account alias on the agent.
 */
package com.garsavik.sdk.a.push.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.garsavik.sdk.a.push.api.PushConfig;
import com.garsavik.sdk.a.push.api.PushErrorCode;
import com.garsavik.sdk.a.push.api.PushListener;
import com.garsavik.sdk.a.push.api.PushMessage;
import com.garsavik.sdk.a.push.api.PushNotifyClickActivity;
import com.garsavik.sdk.a.push.core.log.BPushLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

class BPushImpl implements IBPush, UPushMessageHandler {
    /**
     * Static, so handleMessage reads, through getPushListener, whichever listener was set last on
     * any instance. While it is null, clicks are parsed and then dropped.
     */
    private static PushListener pushListener;
    private final PushAgent pushAgent;
    /**
     * Bound to the main looper, so vendor registration posted from the register callback runs on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BPushImpl(final Context context, final PushConfig pushConfig) {
        // A null context or config fails at once with a RuntimeException, before any agent call.
        if (context == null || pushConfig == null) {
            throw new RuntimeException("初始化参数错误，请检查");
        }
        // Set before register so that the register callback's log lines already follow the
        // config's debug flag.
        BPushLog.isDebug = pushConfig.isDebugMode();
        pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                BPushLog.e("注册推送成功~~~ \n PushDeviceToken：" + deviceToken);

                //注册成功后在主线程注册各厂商通道
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reached only through onSuccess; after onFailure no vendor channel is
                        // registered at all.
                        settingCpMsg(context, pushConfig);
                    }
                });
            }


            @Override
            public void onFailure(String s, String s1) {
                BPushLog.e("注册推送失败:" + s + ":" + s1);
            }
        });
        PushAgent.getInstance(context).setNotificationPlaySound(0);
        PushAgent.getInstance(context).setNotificationPlayLights(0);
        PushAgent.getInstance(context).setNotificationPlayVibrate(0);
        //在状态栏的点击事件
        pushAgent.setNotificationClickHandler(this);
        pushAgent.setResourcePackageName(context.getPackageName());
        //渠道名称
        pushAgent.setNotificationChannelName("消息通知");
        PushNotifyClickActivity.setPushHandler(this);
    }

    /**
     * Each enabled vendor registers independently, in the fixed order Oppo, Vivo, Huawei, Xiaomi,
     * Meizu, Honor, and a false flag just skips that vendor. Oppo, Xiaomi and Meizu take
     * credentials from the config, while the others need only the context.
     */
    private void settingCpMsg(Context context, PushConfig pushConfig) {
        if (pushConfig.isOpenOppo()) {
            OppoRegister.register(context, pushConfig.getOppoKey(), pushConfig.getOppoSecret());
            // Logs whether the Heytap SDK reports push support on this device, next to the
            // configured key.
            BPushLog.i("oppo:" + HeytapPushManager.isSupportPush(context) + ":" + pushConfig.getOppoKey());
        }
        if (pushConfig.isOpenVivo()) {
            VivoRegister.register(context);
        }
        if (pushConfig.isOpenHuawei()) {
            HuaWeiRegister.register(context);
        }
        if (pushConfig.isOpenXiaomi()) {
            MiPushRegistar.register(context, pushConfig.getXiaomiId(), pushConfig.getXiaomiKey());
        }
        if (pushConfig.isOpenMeizu()) {
            MeizuRegister.register(context, pushConfig.getMeizuAppId(), pushConfig.getMeizuAppKey());
        }
        if (pushConfig.isOpenHornor()) {
            HonorRegister.register(context);
        }

    }


    /**
     * The offline flag is true only when the offline key holds "1" in any case: "1" gives true,
     * while a missing key gives false. Any exception while parsing, such as null extras, is turned
     * into PARSE_MSG_ERROR instead of escaping.
     */
    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        // Read once, so the same listener gets either the click or the error.
        PushListener listener = getPushListener();
        try {
            Map<String, String> extra = uMessage.extra;
            //解析数据
            String actionUrl = extra.get("actionUrl");
            String blhPushId = extra.get("blhPushId");
            boolean isOffline = "1".equalsIgnoreCase(extra.get(PushNotifyClickActivity.OFFLINE_KEY));
            PushMessage message = new PushMessage(actionUrl, blhPushId);
            // With no listener the message is built and then discarded.
            if (listener != null) {
                listener.onPushClick(context, isOffline, message);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(PushErrorCode.PARSE_MSG_ERROR, "解析离线数据失败");
            }
        }

    }


    @Override
    public void setPushListener(PushListener pushListener) {
        // Writes the shared static field, which replaces the listener seen by every instance.
        this.pushListener = pushListener;
    }

    public static PushListener getPushListener() {
        return pushListener;
    }

    @Override
    public void onAppStart() {
        pushAgent.onAppStart();
    }

    /**
     * Moves the alias from lastAlias to the user id. For example, userId 42 with lastAlias "guest"
     * deletes "guest" and adds "42", both under the same authType.
     */
    @Override
    public void login(long userId, String lastAlias, String authType) {
        deleteAlias(lastAlias, authType);
        addAlias(String.valueOf(userId), authType);
    }

    /**
     * Mirror of login. For example, userId 42 with lastAlias "guest" deletes "42" and adds "guest"
     * back.
     */
    @Override
    public void logout(long userId, String lastAlias, String authType) {
        deleteAlias(String.valueOf(userId), authType);
        addAlias(lastAlias, authType);
    }

    /**
     * 添加别名
     */
    private void addAlias(final String alias, String authType) {
        if (pushAgent != null) {
            // The callback only logs the outcome; a failure is not reported to the listener or
            // retried.
            pushAgent.addAlias(alias, authType, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    BPushLog.i("BPush添加别名：--------> " + alias + "isSuccess:" + isSuccess + ",message:" + message);
                }
            });
        }
    }

    /**
     * 删除别名
     */
    private void deleteAlias(final String alias, String authType) {
        if (pushAgent != null) {
            // As with addAlias, the result reaches only the debug log.
            pushAgent.deleteAlias(alias, authType, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    BPushLog.i("BPush删除别名：-------->  " + alias + "isSuccess:" + isSuccess + ",message:" + message);
                }
            });
        }
    }

}
