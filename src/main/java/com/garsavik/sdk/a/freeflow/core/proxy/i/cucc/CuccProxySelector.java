/*
 * Routes requests for hosts that match wildcard patterns through one authenticated SOCKS proxy,
 * and passes all other lookups to a fallback selector. The proxy object and a process-wide
 * Authenticator are created lazily on the first matching request. The connect flag is true after
 * construction and cleared by setConnect(false); once cleared, every lookup goes to the fallback.
 * Selection exceptions and connection failures are reported to the listener, which the owner uses
 * to disconnect.
 */
package com.garsavik.sdk.a.freeflow.core.proxy.i.cucc;

import android.text.TextUtils;

import com.garsavik.sdk.a.freeflow.log.FLog;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.internal.proxy.NullProxySelector;

public class CuccProxySelector extends ProxySelector {

    private final String proxyHost;
    private final int proxyPort;
    private final String userName;
    private final String password;
    private ProxySelectorListener proxySelectorListener;
    private final List<String> proxyUriRegex;
    private final ProxySelector defaultProxySelector;
    private Proxy proxy;
    private boolean connect;

    public CuccProxySelector(String proxyHost, int proxyPort, String userName, String password, List<String> proxyUriRegex, ProxySelector defaultProxySelector, ProxySelectorListener proxySelectorListener) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.userName = userName;
        this.password = password;
        // A null pattern list becomes an empty one, so needProxy then always returns false. A null
        // fallback becomes a NullProxySelector, which keeps useDefaultProxy free of null checks.
        this.proxyUriRegex = proxyUriRegex != null ? proxyUriRegex : Collections.emptyList();
        this.defaultProxySelector = defaultProxySelector == null ? new NullProxySelector() : defaultProxySelector;
        this.proxySelectorListener = proxySelectorListener;
        this.connect = true;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    @Override
    public List<Proxy> select(URI uri) {
        try {
            if (!connect) {
                //代理已断开
                return useDefaultProxy(uri);
            }
            if (needProxy(uri)) {
                // The proxy is built once and reused for every later matching URI.
                if (proxy == null) {
                    createProxy();
                }
                if (proxy != null) {
                    FLog.i("找到了Proxy:" + uri.toURL());
                    return Collections.singletonList(proxy);
                }
                FLog.e("创建的proxy为Null");
            }
            return useDefaultProxy(uri);
        } catch (Exception e) {
            FLog.e("select Proxy 发生异常", e);

            if (proxySelectorListener != null) {
                proxySelectorListener.proxySelectorConnectFailed();
            }

            return useDefaultProxy(uri);
        }
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        FLog.e("proxy connectFailed 回调：" + uri.toString() + ioe.getMessage());
        if (proxySelectorListener != null) {
            proxySelectorListener.proxySelectorConnectFailed();
        }
    }

    private List<Proxy> useDefaultProxy(URI uri) {
        return defaultProxySelector.select(uri);
    }

    private void createProxy() throws Exception {
        setAuthenticator();
        SocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
        proxy = new Proxy(Proxy.Type.SOCKS, sa);
    }

    private void setAuthenticator() {
        FLog.i("proxy selector:\n" + proxyHost + "\n" + proxyPort + "\n" + userName + "\n *****");
        // Replaces the process-wide default Authenticator, which affects every component that
        // relies on java.net authentication.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Credentials are released only for requests from the configured proxy host
                // (compared case-insensitively) and port. Any other host or port gets the
                // superclass answer, which is null.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    return super.getPasswordAuthentication();
                }
                String host = getRequestingHost();
                int port = getRequestingPort();
                if (TextUtils.isEmpty(host) || !proxyHost.equalsIgnoreCase(host) || proxyPort != port) {
                    return super.getPasswordAuthentication();
                }
                return new PasswordAuthentication(userName, password.toCharArray());
            }
        });
    }

    private boolean needProxy(URI uri) {
        // URIs without a host, such as opaque URIs, never use the proxy.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String regex : proxyUriRegex) {
            if (hostRegex(host, regex)) {
                FLog.i("url regex true:" + host + "\n" + regex);
                return true;
            }
        }
        return false;
    }

    /**
     * 将通配符模式转换为正则后与host整体匹配
     * * 代表任意字符
     */
    private boolean hostRegex(String src, String regex) {
        // Regex metacharacters are escaped, '*' becomes .*, and every other character is copied as
        // is. For example, *.freeflow.example becomes ^.*\.freeflow\.example$, which matches
        // api.freeflow.example but not freeflow.example, because the literal dot before freeflow
        // is required.
        char[] regexchar = new char[]{ '$', '^', '[', ']', '(', ')', '{', '|', '+', '?', '.', '\\' };
        String result = "^";
        for (int i = 0; i < regex.length(); i++) {
            char c = regex.charAt(i);
            boolean found = false;
            for (char aRegexchar : regexchar) {
                if (c == aRegexchar) {
                    found = true;
                    result += "\\" + c;
                    break;
                }
            }
            if (!found) {
                if (c == '*') {
                    result += ".*";
                } else {
                    result += c;
                }
            }
        }
        result += "$";
        // The pattern is compiled on each call, once for every host and pattern pair checked.
        Pattern p = Pattern.compile(result);
        Matcher m = p.matcher(src);
        return m.matches();
    }

    public void destroy() {
        // Clearing the listener stops failure reports from reaching the owner after teardown.
        proxySelectorListener = null;
    }

    public interface ProxySelectorListener {
        void proxySelectorConnectFailed();
    }

}
