/*
 * Serves CUCC free-flow traffic by installing a CuccProxySelector as the process-wide default
 * ProxySelector, and restores the earlier selector on disconnect. connect picks the first ACTIVE
 * node and checks credentials, host and port. It then swaps the default and reports the connection
 * to the listener and to UmengTjUtil statistics. The selector reports failures through
 * proxySelectorConnectFailed, which disconnects; isConnect makes teardown and its events happen
 * once per connection.
 */
package com.garsavik.sdk.a.freeflow.core.proxy.i.cucc;

import android.text.TextUtils;

import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.freeflow.core.data.Constants;
import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;
import com.garsavik.sdk.a.freeflow.core.proxy.service.ProxyConnectService;
import com.garsavik.sdk.a.freeflow.log.FLog;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.internal.proxy.NullProxySelector;

public class CuccProxyConnectServiceImpl implements ProxyConnectService, CuccProxySelector.ProxySelectorListener {

    /**
     * Wildcard host patterns given to the selector; only hosts matching one of them are proxied.
     */
    private final List<String> proxyHostRegex = new ArrayList<>();

    private boolean isConnect;

    private CuccProxySelector cuccProxySelector;
    private ProxySelector defaultProxySelector;

    private ProxyConnectListener proxyConnectListener;

    public CuccProxyConnectServiceImpl() {
        proxyHostRegex.add("*.freeflow.example");
        proxyHostRegex.add("*.freeflow.example/*");
        // The selector in place at construction is kept for restoring on disconnect and for
        // non-matching hosts; NullProxySelector is used when none is set.
        defaultProxySelector = ProxySelector.getDefault();
        if (defaultProxySelector == null) {
            defaultProxySelector = new NullProxySelector();
        }
    }

    @Override
    public void setConnectListener(ProxyConnectListener listener) {
        this.proxyConnectListener = listener;
    }

    @Override
    public void connect(FreeFlowData data) {
        // If another component replaced the default since the last check, that newer selector
        // becomes the one restored later. This service's own selector is excluded so that it never
        // becomes its own fallback.
        ProxySelector currentProxySelector = ProxySelector.getDefault();
        //默认ProxySelector已被外部替换时，记录新的默认ProxySelector
        if (currentProxySelector != null
                && !currentProxySelector.equals(cuccProxySelector)
                && !currentProxySelector.equals(defaultProxySelector)) {
            FLog.i("更新了defaultProxy");
            defaultProxySelector = currentProxySelector;
        }

        // Clears any previous selector before building a new one; this does nothing when not
        // connected.
        disconnect();
        createCuccProxySelector(data);
    }

    private void createCuccProxySelector(FreeFlowData proxyInfo) {
        try {
            List<FreeFlowData.FreeFlowNodesDTO> freeFlowNodes = proxyInfo.getFreeFlowNodes();
            if (freeFlowNodes == null || freeFlowNodes.isEmpty()) {
                FLog.e("createCuccProxySelector：代理节点为空，无法创建代理");
                return;
            }
            // Only the first node whose status is ACTIVE, in any letter case, is used.
            FreeFlowData.FreeFlowNodesDTO activeProxy = null;
            for (FreeFlowData.FreeFlowNodesDTO freeFlowNode : freeFlowNodes) {
                if ("ACTIVE".equalsIgnoreCase(freeFlowNode.getStatus())) {
                    activeProxy = freeFlowNode;
                    break;
                }
            }
            if (activeProxy == null) {
                FLog.e("createCuccProxySelector：没有有效的代理节点，无法创建代理");
                return;
            }
            String userName = proxyInfo.getAuthorization().getUsername();
            String password = proxyInfo.getAuthorization().getPassword();
            String proxyHost = activeProxy.getHost();
            // A null or non-numeric port, or a missing authorization object above, throws; the
            // catch logs it and isConnect stays false.
            int proxyPort = Integer.parseInt(activeProxy.getPort());
            if (TextUtils.isEmpty(userName)
                    || TextUtils.isEmpty(password)
                    || TextUtils.isEmpty(proxyHost)
                    || proxyPort < 0) {
                FLog.e(String.format("%s\n%s\n%s\n%s\n%s", "createCuccProxySelector：代理节点信息错误", proxyHost, proxyPort, userName, "*****"));
                return;
            }

            FLog.i("准备创建代理节点：" + String.format("%s\n%s\n%s\n%s", proxyHost, proxyPort, userName, "*****"));
            cuccProxySelector = new CuccProxySelector(proxyHost, proxyPort, userName, password, proxyHostRegex, defaultProxySelector, this);
            // From here on, every proxy lookup in the process passes through the new selector.
            ProxySelector.setDefault(cuccProxySelector);

            HashMap<String, String> params = new HashMap<>();
            params.put("operator", Constants.OPERATOR_CUCC);
            UmengTjUtil.tongji("FreeFlowConnect", params);

            FLog.e("创建代理结束");
            // Set only once the selector is installed, so an early return above leaves disconnect
            // doing nothing.
            isConnect = true;
            if (proxyConnectListener != null) {
                proxyConnectListener.proxyConnected(Constants.OPERATOR_CUCC);
            }
            FLog.i("start proxy success");
        } catch (Exception e) {
            FLog.e("createCuccProxySelector: exception", e);
        }
    }

    @Override
    public void proxySelectorConnectFailed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("operator", Constants.OPERATOR_CUCC);
        UmengTjUtil.tongji("FreeFlowFailed", params);

        // A selector failure ends in a full disconnect that restores the earlier default.
        disconnect();
    }

    @Override
    public void disconnect() {
        try {
            if (!isConnect) {
                return;
            }
            FLog.e("断开代理开始");
            //存在已经设置的Proxy，直接断开，恢复ProxySelector
            ProxySelector currentProxySelector = ProxySelector.getDefault();
            // Restores the default only if it is still this selector, leaving any later
            // replacement in place.
            if (currentProxySelector != null && currentProxySelector.equals(cuccProxySelector)) {
                FLog.i("断开Proxy时，恢复了defaultSelector");
                ProxySelector.setDefault(defaultProxySelector);
            }
            //标记cuccProxySelector为已断开
            if (cuccProxySelector != null) {
                // A disconnected selector sends every lookup to the fallback, for any code still
                // holding it.
                cuccProxySelector.setConnect(false);
            }
            isConnect = false;

            HashMap<String, String> params = new HashMap<>();
            params.put("operator", Constants.OPERATOR_CUCC);
            UmengTjUtil.tongji("FreeFlowDisConnect", params);
            if (proxyConnectListener != null) {
                proxyConnectListener.proxyDisconnect(Constants.OPERATOR_CUCC);
            }
        } catch (Exception e) {}
    }

    @Override
    public void destroy() {
        disconnect();
        proxyConnectListener = null;
    }

    @Override
    public boolean isConnect() {
        return isConnect;
    }

}
