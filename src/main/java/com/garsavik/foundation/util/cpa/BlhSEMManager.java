/*
 * Reports app activation to a remote endpoint and records in shared preferences that it did, so
 * callers can check hasReportActive before reporting again. reportActiveV2WithDelay either sends
 * at once or posts reportActiveV2 on a Handler after a delay in seconds. reportActiveV2 queues a
 * signed POST and then sets the reported flag. The first activation time is kept apart by
 * saveActiveTime and read by getActiveTime. A deprecated cross-promotion report gathers app,
 * device and user info three seconds later and sends it through the crypt POST path, guarded by
 * its own preference flag.
 */
package com.garsavik.foundation.util.cpa;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.oaid.OaidHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BlhSEMManager {

    /**
     * Not final so setReportActiveHost can replace it; it is read on each reportActiveV2 call, so
     * a change affects only reports sent afterwards.
     */
    private static String DEFAULT_REPORT_ACTIVE_HOST = "https://ads.sample.example";
    private static final String REPORT_ACTIVE_PATH = "/cpa/active2";
    private static final String TAG = "BlhSEMManager";

    /**
     * Preference keys for the flag that an activation report was sent and for the first activation
     * time in milliseconds.
     */
    private static final String SP_KEY_ACTIVE_EVENT = "blh_app_active_event";
    private static final String SP_KEY_ACTIVE_TIME = "blh_app_active_time";

    /**
     * Separate flag so the cross-promotion report is tracked independently of the activation
     * report.
     */
    private static final String SP_KEY_APP_RECOMMEND = "blh_app_recommend";

    public static void setReportActiveHost(String host){
        DEFAULT_REPORT_ACTIVE_HOST = host;
    }

    private static BlhSEMManager instance;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so a thread that
     * waited on the lock does not create a second one.
     */
    public static BlhSEMManager getInstance(){
        if(instance == null){
            synchronized (BlhSEMManager.class){
                if(instance == null){
                    instance = new BlhSEMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Delay is in seconds; zero or negative sends immediately on the calling thread.
     */
    public void reportActiveV2WithDelay(final Context context, final SEMActiveReq semActiveReq, int delay){
        if(delay <=0){
            reportActiveV2(context,semActiveReq);
            return;
        }
        Logger.i(TAG,"上报SEM激活--> delay ："+delay);
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one,
        // such as the main thread; delay 5 posts after 5 * 1000 = 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportActiveV2(context,semActiveReq);
            }
        },delay * 1000);
    }

    public void reportActiveV2(final Context context, SEMActiveReq semActiveReq){
        Logger.i(TAG,"上报SEM激活--> start request");
        // The request object is serialized to JSON and signed with a token; passing this as the
        // tag lets HttpUtil.cancel with this instance drop the call.
        HttpUtil.requestPostWithSecurity(this,
                DEFAULT_REPORT_ACTIVE_HOST,
                REPORT_ACTIVE_PATH,
                semActiveReq,
                new HttpUtil.HttpCallBack<String>() {
                    @Override
                    public void onResponse(String result, int code, String errorMsg) {
                        Logger.i(TAG,"上报激活--> get response:" + result);
                    }
                },
                new TypeReference<String>(){},
                "YOUR_API_TOKEN" //激活上报使用 通用的token
        );
        // The flag is written as soon as the request is queued, before any response arrives, so
        // hasReportActive returns true even if the server call later fails.
        saveReportActiveEvent(context);
        Logger.i(TAG,"上报SEM激活--> success request");
    }

    /**
     * 是否已经上报激活事件
     * @param context
     * @return
     */
    public boolean hasReportActive(Context context){
        // The false default is what comes back when nothing has been saved yet.
        return (boolean) SPUtil.getParam(context,SP_KEY_ACTIVE_EVENT,false);
    }

    /**
     * 获取激活时间
     * @param context
     * @return
     */
    public long getActiveTime(Context context){
        return (long) SPUtil.getParam(context,SP_KEY_ACTIVE_TIME,0L);
    }

    /**
     * 保存上报激活的时间
     * @param context
     */
    public void saveActiveTime(Context context){
        long activeTime = getActiveTime(context);
        // Keeps only the first time: with nothing stored the read gives 0 and the current millis
        // are written, and any later call sees a positive value and returns.
        if(activeTime > 0){
            //大于0说明激活时间已经保存过了 则无需再保存
            return;
        }
        SPUtil.setParam(context,SP_KEY_ACTIVE_TIME,System.currentTimeMillis());
    }

    /**
     * 保存已经上报了激活事件
     * @param context
     */
    private void saveReportActiveEvent(Context context){
        SPUtil.setParam(context,SP_KEY_ACTIVE_EVENT,true);
    }


    // ----------------------------- 以下为 互推 功能 开始-------------------------------

    /**
     * 上报互推激活
     * @param context
     */
    @Deprecated
    public void reportAppRecommend(final Context context){
        // Same preference default rule as hasReportActive: false until the flag below is first
        // written.
        boolean hasRecommend = (boolean) SPUtil.getParam(context, SP_KEY_APP_RECOMMEND,false);
        if(hasRecommend){
            Logger.e(TAG,"已经上报互推，不需要重复上报");
            return;
        }

        // Runs three seconds later on the calling thread's Looper, and all device and user info is
        // gathered at run time rather than now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String channel = CommonUtil.getChannel(context);
                // No channel means no request, and because the flag below is already set by then,
                // the report is not attempted again.
                if(TextUtils.isEmpty(channel)){
                    return;
                }
                Map<String ,Object> params = new HashMap<>();
                params.put("appInfo",InfoUtil.getAppInfo());
                params.put("deviceInfo",InfoUtil.getDeviceInfo());
                params.put("userInfo",InfoUtil.getUserInfo(context));
                params.put("sdkVersion",1);
                params.put("pkg",CommonUtil.getPackageName(context));
                // A fresh random id for each report.
                params.put("reqId", UUID.randomUUID().toString());
                params.put("opType","ACTIVED");
                params.put("ts",System.currentTimeMillis());
                params.put("oaid", OaidHelper.getOaid(context));
                HttpUtil.requestPostSecCrypt(context,
                        "https://ads.sample.example",
                        "/api/r/a",
                        params,
                        new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
                            @Override
                            public void onResponse(BaseObjectBean<String> result, int code, String errorMsg) {
                                if(result != null) {
                                    Logger.e(TAG, "上报互推激活结果：" + result.getResult());
                                }
                            }
                        },
                        new TypeReference<BaseObjectBean<String>>(){}
                );
            }
        },3000);
        Logger.e(TAG,"上报互推激活发送成功");
        // Set right after scheduling, before the delayed task runs, so a second call within the
        // three seconds is already skipped.
        SPUtil.setParam(context,SP_KEY_APP_RECOMMEND,true);
    }
    // ----------------------------- 以上为 互推 功能 结束-------------------------------

}
