package com.garsavik.sdk.a.freeflow.core.proxy.service;

import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;

/**
 * proxy connect service interface
 */
public interface ProxyConnectService {
    void setConnectListener(ProxyConnectListener connectListener);

    boolean isConnect();

    void connect(FreeFlowData newData);

    void disconnect();

    void destroy();

    /**
     * Callbacks carry the operator type for both the connect and the disconnect event.
     */
    interface ProxyConnectListener {
        void proxyConnected(String operatorType);

        void proxyDisconnect(String operatorType);
    }
}
