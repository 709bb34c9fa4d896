/*
 * Provides one process-wide entry point for experiment features: initializing the experiment
 * random values, reading them, and fetching or refreshing the experiment configs for each key.
 * Every public method passes its arguments unchanged to an ExpService returned by getExpService,
 * so this class holds no experiment data. Its only state is the singleton instance and a weak
 * reference to the current service.
 */
package com.garsavik.sdk.a.exp;

import android.content.Context;

import com.garsavik.sdk.a.exp.api.bean.ExpConfigBean;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.sdk.a.exp.api.factory.ExpServiceFactory;
import com.garsavik.sdk.a.exp.api.listener.ExpInitListener;
import com.garsavik.sdk.a.exp.api.service.ExpService;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ExpSDK {
    private static ExpSDK expSDK;
    private WeakReference<ExpService> expServiceWeakReference;

    private ExpSDK() {
    }

    /**
     * The outer null test skips the lock once the instance exists, and the second test inside the
     * lock stops two racing threads from each creating an instance.
     */
    public static ExpSDK getInstance() {
        if (expSDK == null) {
            synchronized (ExpSDK.class) {
                if (expSDK == null) {
                    expSDK = new ExpSDK();
                }
            }
        }
        return expSDK;
    }

    /**
     * 初始化实验随机数
     */
    public void init(Context context, Map<String, Object> expParams, ExpInitListener listener, String... expKeys) {
        this.getExpService().initExpRandom(context, expParams, listener, expKeys);
    }

    /**
     * 获取实验随机数
     */
    public ExpRandomBean getExpRandom(Context context) {
        return this.getExpService().getExpRandom(context);
    }

    /**
     * 根据expKey获取实验配置
     */
    public ExpConfigBean getExpConfigByKey(Context context, String expKey) {
        return this.getExpService().getExpConfigByKey(context, expKey);
    }

    /**
     * 根据expKey获取实验配置类型
     */
    public String getExpConfigTypeByExpKey(Context context, String expKey) {
        return this.getExpService().getExpConfigTypeByExpKey(context, expKey);
    }

    /**
     * 更新实验配置
     */
    public void updateExpConfig(Context context, Map<String, Object> expParams, String... expKeys) {
        this.getExpService().updateExpConfig(context, expParams, expKeys);
    }

    /**
     * The service is held only weakly, so it can be collected between calls; when that happens the
     * factory builds a new one and it is wrapped again, so callers may get a different service
     * instance on different calls.
     */
    private ExpService getExpService() {
        ExpService expService = null;
        if (expServiceWeakReference != null) {
            expService = expServiceWeakReference.get();
        }
        if (expService == null) {
            expService = ExpServiceFactory.createExpService();
            expServiceWeakReference = new WeakReference<>(expService);
        }

        return expService;
    }
}
