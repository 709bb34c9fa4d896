/*
 * Contract for the proxy service, with a Builder that gathers the application and device id and
 * returns a FreeFlowServiceImpl. The address getters, start, connection check, listener
 * registration and destroy are the full set of operations that FreeFlowSdk forwards to.
 */
package com.garsavik.sdk.a.freeflow;

import android.app.Application;

import com.garsavik.sdk.a.freeflow.core.FreeFlowServiceImpl;

public interface FreeFlowService {

    /*
     * 获取sdk内置地址
     */
    String getUrl();
    /*
     * 获取二次弹页面内置地址
     */
    String getEghyUrl();
    /*
     * 获取代理后二次弹页面内置地址
     */
    String getDhyUrl();
    /**
     * 启动SDK
     */
    void start();

    /**
     * 代理是否连接
     * @return true:连接 false:未连接
     */
    boolean isConnect();

    /*
     * 注册代理事件监听
     */
    void registerListener(FreeFlowListener l);

    /*
     * 取消代理事件监听
     */
    void unregisterListener(FreeFlowListener l);

    /*
     * 取消所有代理事件监听
     */
    void unregisterAllListener();

    /**
     * 销毁SDK
     */
    void destroy();

    /**
     * 构造者
     */
    class Builder {
        private Application application;
        private String deviceId;
        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }
        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
        /**
         * Each build returns a new instance; fields not set through the with-methods are passed on
         * as null.
         */
        public FreeFlowService build() {
            return new FreeFlowServiceImpl(application, deviceId);
        }
    }

}
