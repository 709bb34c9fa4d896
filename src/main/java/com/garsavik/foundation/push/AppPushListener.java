/*
 * Handles taps on push notifications and push errors by opening an in-app route or falling back to
 * the home screen. onPushClick records a click statistic, then routes only when the device is not
 * a pad, the message has an action URL and some activity can be found; every other case, and any
 * exception, ends in openHome. openHome picks the pad or phone home activity from the same
 * Constant.DEVICE_IS_PAD flag, and onError also falls back to it using the application context.
 */
package com.garsavik.foundation.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.home.PadSongHomeActivity;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.InteractionAdUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.push.api.PushListener;
import com.garsavik.sdk.a.push.api.PushMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppPushListener implements PushListener {
    private static final String TAG = "AppPushListener";
    private static AppPushListener appPushListener;

    /**
     * Lazily creates the one shared listener; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static AppPushListener getInstance() {
        if (appPushListener == null) {
            synchronized (AppPushListener.class) {
                if (appPushListener == null) {
                    appPushListener = new AppPushListener();
                }
            }
        }
        return appPushListener;
    }

    @Override
    public void onPushClick(Context context, boolean launched, PushMessage message) {
        try {
            // Set before anything else, so the flag is raised even when a later step throws.
            InteractionAdUtil.isComeFromPushStart = true;
            String actionUrl = message.getActionUrl();
            String pushId = message.getBlhPushId();
            BLog.i(TAG, "onPushClick: \n" + actionUrl + "\n" + pushId);
            //添加push点击埋点
            Map<String, Object> param = new HashMap<>();
            // A null or empty push id is left out of the statistic rather than sent as a blank
            // notifyId.
            if (!TextUtils.isEmpty(pushId)) {
                param.put("notifyId", pushId);
            }
            BlhTjUtil.tj("bremoteNotify_open", param);

            //平板跳转 只打开首页
            if (Constant.DEVICE_IS_PAD) {
                BLog.e(TAG, "onPushClick is Pad");
                openHome(context);
                return;
            }

            if (TextUtils.isEmpty(actionUrl)) {
                BLog.e(TAG, "onPushClick no action url");
                openHome(context);
                return;
            }
            // Activity lookup order: the passed context if it is an Activity, then the
            // application's current activity, then the last activity held through a weak
            // reference, which may already be collected and so yield null.
            Activity currActivity = null;
            if (context instanceof Activity) {
                currActivity = (Activity) context;
            } else {
                BeilehuApplication application = BeilehuApplication.instance();
                if (application != null) currActivity = application.getCurrentActivity();
                if (currActivity == null && application != null) {
                    WeakReference<Activity> activityWeakReference = application.getLastActivityWeakReference();
                    currActivity = activityWeakReference != null ? activityWeakReference.get() : null;
                }
            }
            if (currActivity == null) {
                BLog.e(TAG, "onPushClick no activity");
                openHome(context);
                return;
            }
            //启动首页 然后跳转
            if (launched) {
                openHome(context);
            }
            RouterUtils.openRouterUrl(currActivity, actionUrl, "", 17);
        } catch (Exception e) {
            BLog.e(TAG, "push onPushClick exception ", e);
            // With no context openHome could not start anything, so the handler stops after
            // logging.
            if (context == null) {
                return;
            }
            try {
                openHome(context);
            } catch (Exception ex) {
                BLog.e(TAG, "push onPushClick exception2 ", ex);
            }
        }
    }


    @Override
    public void onError(final int code, final String data) {
        try {
            Logger.e(TAG, "push onError " + code + data);
            Context context = BaseApplication.getContext();
            if (context == null) {
                return;
            }
            openHome(context);
        } catch (Exception e) {
            BLog.e(TAG, "push onError exception ", e);
        }
    }

    /**
     * A null context is ignored. A non-Activity context such as the application has no task of its
     * own, so Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
     */
    private void openHome(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, Constant.DEVICE_IS_PAD ? PadSongHomeActivity.class : HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
