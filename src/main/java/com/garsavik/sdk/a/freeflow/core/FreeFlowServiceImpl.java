/*
 * Drives the proxy from network changes. A switch to CMWAP calls start, which requests proxy info
 * and schedules this Runnable to call start again after 90 minutes (5,400,000 ms). Info success
 * then asks ProxyConnectManager to connect, and connect or disconnect events are posted to each
 * registered listener on the UI thread. Any other network type, failed info or destroy disconnects
 * the proxy. The two managers come from getInstance and are pointed at this object in the
 * constructor, and exceptions in most methods are caught and dropped.
 */
package com.garsavik.sdk.a.freeflow.core;

import android.app.Application;
import android.text.TextUtils;

import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.freeflow.FreeFlowListener;
import com.garsavik.sdk.a.freeflow.FreeFlowService;
import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;
import com.garsavik.sdk.a.freeflow.core.info.FreeFlowInfoCallback;
import com.garsavik.sdk.a.freeflow.core.info.FreeFlowInfoManager;
import com.garsavik.sdk.a.freeflow.core.proxy.ProxyConnectManager;
import com.garsavik.sdk.a.freeflow.core.proxy.service.ProxyConnectService;
import com.garsavik.sdk.a.freeflow.log.FLog;
import com.garsavik.sdk.a.freeflow.network.NetworkManager;
import com.garsavik.sdk.a.freeflow.network.features.NetType;
import com.garsavik.sdk.a.freeflow.network.features.annotation.Network;

import java.util.ArrayList;
import java.util.List;

public class FreeFlowServiceImpl implements FreeFlowService,
        FreeFlowInfoCallback, ProxyConnectService.ProxyConnectListener, Runnable {

    /**
     * 刷新代理信息时间 90分钟
     */
    private static final int REFRESH_INFO_TIME = 90 * 60 * 1000;
    /**
     * 代理连接管理
     */
    private ProxyConnectManager proxyConnectManager;
    /**
     * 代理信息管理
     */
    private FreeFlowInfoManager freeFlowInfoManager;
    /**
     * 代理请求监听
     */
    private List<FreeFlowListener> freeFlowListeners;
    private Application application;
    private String deviceId;
    /**
     * Starts as AUTO, so start does nothing until a network callback has reported CMWAP.
     */
    private NetType netType = NetType.AUTO;

    /**
     * @param application
     * @param deviceId
     */
    public FreeFlowServiceImpl(Application application, String deviceId) {
        // Everything sits in one try; if a manager lookup throws, the later fields stay null, and
        // the null checks in isConnect, run and the callbacks cover that.
        try {
            this.application = application;
            this.deviceId = deviceId;
            freeFlowListeners = new ArrayList<>();
            //初始化连接代理
            proxyConnectManager = ProxyConnectManager.getInstance();
            proxyConnectManager.setConnectListener(this);
            //初始化代理信息
            freeFlowInfoManager = FreeFlowInfoManager.getInstance();
            freeFlowInfoManager.setFreeFlowInfoCallback(this);
            // The manager is initialised before this object is registered; onNetworkChange carries
            // the @Network annotation with AUTO.
            NetworkManager.getInstance().init(application);
            NetworkManager.getInstance().registerObserver(this);
        } catch (Exception e) {
        }
    }

    /**
     * @return 获取免流页面
     */
    @Override
    public String getUrl() {
        // A null or empty device id gives an empty string instead of an address.
        if(TextUtils.isEmpty(deviceId)){
            return "";
        }
        // The device id is appended as given, with no encoding.
        return "https://box.10155.com/h5/wojia-huodong/blhllb.html#/?C=CHANNEL_ID&deviceId=" + deviceId;
    }

    @Override
    public String getEghyUrl() {
        if(TextUtils.isEmpty(deviceId)){
            return "";
        }
        return "https://box.10155.com/h5/wojia-huodong/blhrh.html#/?C=CHANNEL_ID&deviceId=" + deviceId;
    }

    @Override
    public String getDhyUrl() {
        if(TextUtils.isEmpty(deviceId)){
            return "";
        }
        return "https://box.10155.com/h5/wojia-huodong/blhdhyrh.html#/?C=CHANNEL_ID&deviceId=" + deviceId;
    }

    @Network(netType = NetType.AUTO)
    public void onNetworkChange(NetType netType) {
        try {
            FLog.i("onNetworkChange:" + netType.toString());
            // A repeat of the current type is ignored, so start is not called again for an
            // unchanged network.
            if (this.netType == netType) {
                return;
            }
            this.netType = netType;
            // Only CMWAP starts the proxy; every other type tears down the connection.
            if (netType == NetType.CMWAP) {
                this.start();
            } else {
                if (proxyConnectManager != null) {
                    proxyConnectManager.disconnectProxy();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动SDK
     */
    @Override
    public void start() {
        try {
            if (netType == NetType.CMWAP) {
                // The result arrives through onInfoSuccess or onInfoFailed, the callback
                // registered in the constructor.
                freeFlowInfoManager.getFreeFlowInfo(deviceId);
                // Any pending post of this Runnable is cleared before the new 90-minute post is
                // queued.
                ThreadUtil.removeRunnable(this);
                ThreadUtil.runOnUiThread(this, REFRESH_INFO_TIME);
            } else {
                FLog.i("启动代理但是不是当前网络环境不是流量");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 代理是否连接
     * @return true:连接 false:未连接
     */
    @Override
    public boolean isConnect() {
        if (proxyConnectManager != null) {
            return proxyConnectManager.isConnected();
        }
        return false;
    }

    /**
     * 每隔90分钟刷新代理信息
     */
    @Override
    public void run() {
        try {
            // If construction left a manager null, nothing is scheduled again. Because start only
            // reposts under CMWAP, leaving CMWAP also ends the cycle until the next CMWAP
            // callback.
            if (freeFlowInfoManager == null || proxyConnectManager == null) {
                return;
            }
            start();
        } catch (Exception e) {
            FLog.e("定时刷新代理信息发生异常", e);
        }
    }

    @Override
    public void onInfoSuccess(FreeFlowData freeFlowData) {
        try {
            // The network type is checked again because it may have changed while the info request
            // was running.
            if (proxyConnectManager == null || netType != NetType.CMWAP) {
                return;
            }
            proxyConnectManager.startConnectProxy(freeFlowData);
        } catch (Exception e) {
        }
    }

    @Override
    public void onInfoFailed() {
        FLog.i("onInfoFailed");
        //刷新代理信息失败，断开所有链接
        if (proxyConnectManager != null) {
            // Without fresh info, an existing connection is dropped rather than left running.
            proxyConnectManager.disconnectProxy();
        }
    }

    /**
     * 注册代理事件监听
     * @param l
     */
    @Override
    public void registerListener(FreeFlowListener l) {
        // Null is ignored, but duplicates are not: a listener added twice gets two callbacks per
        // event, and one unregister removes only one occurrence.
        if (l == null) {
            return;
        }
        try {
            freeFlowListeners.add(l);
        } catch (Exception e) {
        }
    }

    /**
     * 取消代理事件监听
     * @param l
     */
    @Override
    public void unregisterListener(FreeFlowListener l) {
        if (l == null) {
            return;
        }
        try {
            freeFlowListeners.remove(l);
        } catch (Exception e) {
        }
    }

    /**
     * 取消所有代理事件监听
     */
    @Override
    public void unregisterAllListener() {
        try {
            freeFlowListeners.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 代理连接成功
     * @param operatorType
     */
    @Override
    public void proxyConnected(final String operatorType) {
        try {
            FLog.i("proxyConnected");
            // With no listeners, no Runnables are posted.
            if (freeFlowListeners.isEmpty()) {
                return;
            }
            for (final FreeFlowListener l : freeFlowListeners) {
                // Each listener gets its own posted Runnable, so callbacks run on the UI thread
                // later, not inside this method.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        l.onConnect(operatorType);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 代理断开
     * @param operatorType
     */
    @Override
    public void proxyDisconnect(final String operatorType) {
        try {
            FLog.i("proxyDisconnect:" + operatorType);
            if (freeFlowListeners.isEmpty()) {
                return;
            }
            for (final FreeFlowListener l : freeFlowListeners) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        l.onDisconnect(operatorType);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 销毁SDK
     */
    @Override
    public void destroy() {
        try {
            // The connection is dropped before the manager is destroyed; both managers are the
            // shared getInstance objects.
            if (proxyConnectManager != null) {
                proxyConnectManager.disconnectProxy();
                proxyConnectManager.destroy();
            }
            if (freeFlowInfoManager != null) {
                freeFlowInfoManager.destroy();
            }
            freeFlowListeners.clear();
            // Removing the Runnable and the observer stops the refresh cycle and any further
            // network callbacks to this instance.
            ThreadUtil.removeRunnable(this);
            NetworkManager.getInstance().unregisterObserver(this);
        } catch (Exception e) {
        }
    }
}
