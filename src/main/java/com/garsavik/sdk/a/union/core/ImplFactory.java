/*
 * Holds SDK-wide settings for the process. The two app ids, the context and the default
 * interaction and request proxies live in static fields that any code reads through the static
 * getters. Constructing an instance fills these statics, so each new instance overwrites the
 * values of the previous one, and the getters return null until a constructor or setter has run.
 * The ad loader, by contrast, belongs to each instance and is created lazily.
 */
package com.garsavik.sdk.a.union.core;

import android.content.Context;

import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.core.http.BUnionLoadApiImpl;
import com.garsavik.sdk.a.union.core.http.convert.bayes.tool.BayesPkgInfoManager;

/**
 * 需要初始化的类工厂，统一管理各个功能的入口实现
 */

public class ImplFactory {

    private static String GARSAVIK_APP_ID;

    private static String BAYES_APP_ID;

    private static Context sContext;

    private static BUnionInteractionProxy defaultBUnionInteractionProxy;

    private static BUnionRequestProxy defaultBUnionRequestProxy;

    private volatile BUnionLoadApi bUnionLoadApi;

    /**
     * Also initialises the package-info manager singleton, so its init runs once for every factory
     * constructed.
     */
    public ImplFactory(Context context, String garsavikAppId, String bayesAppId) {
        ImplFactory.GARSAVIK_APP_ID = garsavikAppId;
        BAYES_APP_ID = bayesAppId;
        ImplFactory.sContext = context;
        BayesPkgInfoManager.getInstance().init();
    }

    /**设置默认点击检测代理实现，可由使用者自定义实现**/
    public void setDefaultInteractionProxy(BUnionInteractionProxy defaultInteractionProxy) {
        ImplFactory.defaultBUnionInteractionProxy = defaultInteractionProxy;
    }

    /**获取默认点击检测代理实现**/
    public static BUnionInteractionProxy getDefaultInteractionProxy() {
        return defaultBUnionInteractionProxy;
    }

    public static BUnionRequestProxy getDefaultBUnionRequestProxy() {
        return defaultBUnionRequestProxy;
    }
    /**设置默认广告请求代理实现，可由使用者自定义实现**/
    public void setDefaultBUnionRequestProxy(BUnionRequestProxy defaultBUnionRequestProxy) {
        ImplFactory.defaultBUnionRequestProxy = defaultBUnionRequestProxy;
    }

    /***获取广告加载器**/
    public BUnionLoadApi getLoadApi(){
        // Double-checked locking on the volatile field: concurrent first callers on the same
        // instance get one shared loader, and later calls skip the lock entirely.
        if(bUnionLoadApi==null){
            synchronized (this){
                if(bUnionLoadApi==null){
                    bUnionLoadApi = new BUnionLoadApiImpl();
                }
            }
        }
        return bUnionLoadApi;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getGarsavikAppId() {
        return GARSAVIK_APP_ID;
    }

    public static String getBayesAppId() {
        return BAYES_APP_ID;
    }
}
