/*
 * Static entry point holding a single FreeFlowService built by init. Every other method checks
 * that init has run; if it has not, it logs an error and returns an empty string, false or
 * nothing. The expected order is init first, then registering listeners and calling start, with
 * destroy at the end.
 */
package com.garsavik.sdk.a.freeflow;

import android.app.Application;

import com.garsavik.sdk.a.freeflow.log.FLog;

public class FreeFlowSdk {
    private static FreeFlowService freeFlowService;

    /**
     * 初始化SDK SDK的使用必须先执行此方法
     *
     * @param application
     * @param deviceId
     */
    public static void init(Application application, String deviceId, boolean DEBUG) {
        // A second call destroys the previous service and then replaces it.
        if (freeFlowService != null) {
            // The old service is torn down before the new one is built, so its network observer
            // and refresh timer stop.
            freeFlowService.destroy();
        }
        freeFlowService = new FreeFlowService.Builder()
                .withApplication(application)
                .withDeviceId(deviceId)
                .build();
        // The flag is set after build, so any FLog output during construction uses the earlier
        // value.
        FLog.isDebug = DEBUG;
    }


    /*
     * 获取sdk内置地址
     */
    public static String getUrl() {
        if (freeFlowService == null) {
            FLog.e("未执行初始化方法");
            // An empty string tells the caller that no address is available yet.
            return "";
        } else {
            return freeFlowService.getUrl();
        }
    }
    /*
     * 获取sdk内置地址
     */
    public static String getEghyUrl() {
        if (freeFlowService == null) {
            FLog.e("未执行初始化方法");
            return "";
        } else {
            return freeFlowService.getEghyUrl();
        }
    }
    /*
     * 获取sdk内置地址
     */
    public static String getDhyUrl() {
        if (freeFlowService == null) {
            FLog.e("未执行初始化方法");
            return "";
        } else {
            return freeFlowService.getDhyUrl();
        }
    }
    /**
     * 启动SDK
     */
    public static void start() {
        if (freeFlowService == null) {
            FLog.e("无法启动，未执行初始化方法");
            return;
        }
        // Does nothing unless the current network type is CMWAP.
        freeFlowService.start();
    }

    /**
     * 代理是否连接
     * @return true:连接 false:未连接
     */
    public static boolean isConnect() {
        if (freeFlowService == null) {
            FLog.e("无法启动，未执行初始化方法");
            return false;
        }
        // Reports false both before init and when no proxy connection is held.
        return freeFlowService.isConnect();
    }

    /*
     * 注册代理事件监听
     */
    public static void registerListener(FreeFlowListener l) {
        if (freeFlowService == null) {
            FLog.e("无法注册，未执行初始化方法");
            return;
        }
        // Listeners are held by the current service only; a later init builds a fresh service with
        // an empty list.
        freeFlowService.registerListener(l);
    }

    /*
     * 取消代理事件监听
     */
    public static void unregisterListener(FreeFlowListener l) {
        if (freeFlowService == null) {
            FLog.e("无法注册，未执行初始化方法");
            return;
        }
        freeFlowService.unregisterListener(l);
    }

    /**
     * 取消所有代理事件监听
     */
    public static void unregisterAllListener() {
        if (freeFlowService == null) {
            FLog.e("freeFlowService = null");
            return;
        }
        freeFlowService.unregisterAllListener();
    }

    /**
     * 销毁SDK
     */
    public static void destroy() {
        if (freeFlowService == null) {
            FLog.e("freeFlowService = null");
            return;
        }
        // The service stays in the static field after this, so later calls still reach the
        // destroyed instance.
        freeFlowService.destroy();
    }
}
