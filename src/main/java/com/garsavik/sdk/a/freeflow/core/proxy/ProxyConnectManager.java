/*
 * Picks and drives a proxy connection service from the operator type in FreeFlowData, through one
 * lazily created shared instance. startConnectProxy first tears down the current connection. For
 * the CUCC operator it then builds a fresh CuccProxyConnectServiceImpl, gives it the listener
 * stored by setConnectListener, and connects. Connection state is read from the current service;
 * with no service the manager reports not connected.
 */
package com.garsavik.sdk.a.freeflow.core.proxy;

import com.garsavik.sdk.a.freeflow.core.data.Constants;
import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;
import com.garsavik.sdk.a.freeflow.core.proxy.i.cucc.CuccProxyConnectServiceImpl;
import com.garsavik.sdk.a.freeflow.core.proxy.service.ProxyConnectService;
import com.garsavik.sdk.a.freeflow.log.FLog;

public class ProxyConnectManager {

    private static ProxyConnectManager proxyConnectManager;

    private ProxyConnectService proxyConnectService;
    private ProxyConnectService.ProxyConnectListener proxyConnectListener;

    private ProxyConnectManager() {}

    public static ProxyConnectManager getInstance() {
        if (proxyConnectManager == null) {
            synchronized (ProxyConnectManager.class) {
                if (proxyConnectManager == null){
                    proxyConnectManager = new ProxyConnectManager();
                }
            }
        }
        return proxyConnectManager;
    }

    public void setConnectListener(ProxyConnectService.ProxyConnectListener listener) {
        this.proxyConnectListener = listener;
    }

    public void startConnectProxy(FreeFlowData data) {
        // The existing proxy is dropped before a new one is created, so a previous connection does
        // not stay active alongside the new one.
        disconnectProxy();
        if (data == null) {
            if (proxyConnectManager != null) {
                proxyConnectManager.disconnectProxy();
            }
            return;
        }
        switch (data.getOperatorType()) {
            case Constants.OPERATOR_CUCC:
                FLog.i("create cucc proxy");
                // A new service replaces the old one on each call. Set the listener before this
                // point, because later setConnectListener calls only update the field and do not
                // reach an existing service.
                proxyConnectService = new CuccProxyConnectServiceImpl();
                proxyConnectService.setConnectListener(proxyConnectListener);
                proxyConnectService.connect(data);
                break;
            // Unknown operator types create no service, so the manager stays disconnected.
            default:
                if (isConnected()) {
                    proxyConnectService.disconnect();
                }
        }
    }

    public void disconnectProxy() {
        if (isConnected()) {
            proxyConnectService.disconnect();
        }
    }

    public boolean isConnected() {
        if (proxyConnectService != null) {
            return proxyConnectService.isConnect();
        }
        return false;
    }

    public void destroy() {
        disconnectProxy();
        proxyConnectManager = null;
        if (proxyConnectService != null) {
            proxyConnectService.destroy();
        }
        proxyConnectService = null;
        proxyConnectListener = null;
    }

}
