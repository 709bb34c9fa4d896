package com.calnotix.android.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.impl.LqJsSdkBuilder;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.proxy.LqJsSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LqJsSdkDispatchTest {

    private WebView webView;

    /** An opener's handler: records each call; with answer set it answers getUserInfo at once. */
    public static LqBrowserMsgHandler handler(final List<String> calls, final boolean answer) {
        return (LqBrowserMsgHandler) Proxy.newProxyInstance(LqBrowserMsgHandler.class.getClassLoader(),
                new Class[]{LqBrowserMsgHandler.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        if (answer && method.getName().equals("getUserInfo")) {
                            ((LqJsSdkCallback) args[3]).onResponse(LqJsSdkErrorCode.SUCCESS, (String) args[1],
                                    Collections.singletonMap("nickName", "小贝"));
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    @Test
    public void aPageCallIsCheckedHandedToTheOpenersHandlerAndAnswered() {
        List<String> calls = new ArrayList<>();
        String key = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler(calls, true));
        webView = new WebView(RuntimeEnvironment.getApplication());
        LqJsSdk sdk = LqJsSdkBuilder.Builder().buildLqJsSdk(RuntimeEnvironment.getApplication(), webView, false, false);
        sdk.addWhitHost("localhost");
        sdk.setLqJsSdkMsgHandler(LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(key));
        LqJsSdkProxy bridge = (LqJsSdkProxy) shadowOf(webView).getJavascriptInterface("nativeAndroid");

        JSONObject ok = call(bridge, "http://m.localhost/vip.html", "getUserInfo", 105, "r1");
        assertEquals(0, ok.getIntValue("errorCode"));
        assertEquals("success", ok.getString("errorMessage"));
        assertEquals("小贝", ok.getJSONObject("result").getString("nickName"));

        assertEquals(990006, call(bridge, "http://localhost/vip.html", "noSuchHandler", 105, "r2").getIntValue("errorCode"));
        assertEquals(990001, call(bridge, "http://evillocalhost/vip.html", "getUserInfo", 105, "r3").getIntValue("errorCode"));
        assertEquals(990005, call(bridge, "http://localhost/vip.html", "getUserInfo", 104, "r4").getIntValue("errorCode"));
        assertEquals(Collections.singletonList("getUserInfo"), calls);

        // a handler key works once: a second look-up finds no handler, and the page gets an error
        sdk.setLqJsSdkMsgHandler(LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(key));
        assertEquals(-1, call(bridge, "http://localhost/vip.html", "getUserInfo", 105, "r5").getIntValue("errorCode"));
    }

    /** The page at pageUrl calls nativeAndroid.callNative; returns the answer the page got. */
    private JSONObject call(LqJsSdkProxy bridge, String pageUrl, String handlerName, int version, String requestId) {
        webView.loadUrl(pageUrl);
        bridge.callNative(handlerName, "{\"version\":" + version + ",\"data\":{\"forceUpdate\":true}}", requestId);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:androidCallJS('";
        String suffix = "','" + requestId + "')";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(suffix));
        return JSON.parseObject(js.substring(prefix.length(), js.length() - suffix.length()).replace("\\\"", "\""));
    }
}
