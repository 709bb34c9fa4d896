/*
 * Opens BeilehuBrowserActivity on a local page with BeilehuBrowserJsSdkHandler, then calls its JS
 * bridge directly, as the page would. Each call loads PAGE, then invokes callNative on the object
 * registered as nativeAndroid. The handler answers by loading a
 * javascript:androidCallJS('<json>','<requestId>') URL, which answer reads back from the WebView
 * shadow's last loaded URL. Answers produced on the main thread are read right after an idle.
 * Answers that wait on other screens or background work are polled with
 * AppScreens.runUntil(answered(id)). Sign-in state lives in UserManager's singleton and is cleared
 * after each test.
 */
package com.garsavik.foundation.activity;

import static com.garsavik.localserver.LocalCalls.loginWithPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnotix.android.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.beilehu.android.wxapi.WXEntryActivity;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.localserver.LocalServer;
import com.garsavik.social.user.UserManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The browser's JS handlers, answered by BeilehuBrowserJsSdkHandler. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    /**
     * Loaded again before every call, so each answer is the last URL the WebView loads after that
     * call.
     */
    private static final String PAGE = "http://127.0.0.1/vip.html";

    private WebView webView;
    private LqJsSdkProxy bridge;
    private Activity browser;

    @Before
    public void openBrowser() {
        LocalCalls.pointHostsAtLocalServer();
        // The agreement and agreeInit come first, so the app is set up as at an agreed start
        // before the browser opens.
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        BeilehuApplication.instance().agreeInit(true);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        BeilehuBrowserActivity.openBeilehuBrowserActivity(opener, PAGE, new BeilehuBrowserJsSdkHandler(), null);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // The browser is built from the intent that openBeilehuBrowserActivity started from the
        // opener.
        browser = Robolectric.buildActivity(BeilehuBrowserActivity.class, intent).setup().get();
        webView = browser.findViewById(R.id.lq_browser_web_view);
        // Tests call this bridge object directly instead of running scripts in the page.
        bridge = (LqJsSdkProxy) shadowOf(webView).getJavascriptInterface("nativeAndroid");
    }

    /** The signed-in user lives in UserManager's singleton, which outlasts a test: sign out after each. */
    @After
    public void signOut() {
        UserManager.getInstance().loginOut();
    }

    @Test
    public void eachHandlerGroupAnswersThePage() throws Exception {
        JSONObject runtime = call("getRuntimeInfo", "{\"metrics\":[\"app\",\"user\"]}", "r1");
        assertEquals(0, runtime.getIntValue("errorCode"));
        assertNotNull(runtime.getJSONObject("result").get("app"));
        assertNotNull(runtime.getJSONObject("result").get("user"));

        // Both user info and pay answer 990002 while no one is signed in.
        assertEquals(990002, call("getUserInfo", "{\"forceUpdate\":false}", "r2").getIntValue("errorCode"));
        assertEquals(990002, call("invokeBlhPay", "{\"orderPrice\":100,\"payInfo\":{\"paymentType\":\"ALIPAY_APP\",\"pIds\":[\"svip\"]}}", "r3").getIntValue("errorCode"));

        JSONObject apps = call("getAppInstallStatus", "{\"appList\":[{\"pkg\":\"" + browser.getPackageName() + "\"},{\"pkg\":\"no.such.app\"}]}", "r4");
        assertEquals(true, apps.getJSONObject("result").getJSONArray("appList").getJSONObject(0).getBoolean("installed"));
        assertEquals(false, apps.getJSONObject("result").getJSONArray("appList").getJSONObject(1).getBoolean("installed"));

        // 990006 is returned both for startRecord and for a name that no handler has.
        assertEquals(990006, call("startRecord", "{}", "r5").getIntValue("errorCode"));
        assertEquals(990006, call("noSuchHandler", "{}", "r6").getIntValue("errorCode"));

        // a share goes to WeChat, whose answer comes back through the app's WXEntryActivity
        webView.loadUrl(PAGE);
        bridge.callNative("shareCustomMsg", "{\"version\":105,\"data\":{\"shareType\":1,\"sceneType\":0,\"title\":\"儿歌\","
                + "\"url\":\"" + PAGE + "\",\"image\":\"" + LocalServer.start() + "/img/c101.png\"}}", "r7");
        Intent wx = nextScreen();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Only create() is run; runUntil then waits for the r7 answer to be loaded.
        Robolectric.buildActivity(WXEntryActivity.class, wx).create();
        AppScreens.runUntil(answered("r7"));
        assertEquals(0, answer("r7").getJSONObject("result").getIntValue("code"));

        // a blheg://go deep link opens its screen through the route tables
        webView.loadUrl(PAGE);
        bridge.callNative("goDeeplink", "{\"version\":105,\"data\":{\"deeplink\":"
                + "\"blheg://go/view/video/subcate?subcateId=101&videoType=eg\"}}", "r9");
        Intent list = nextScreen();
        assertEquals(CategoryListActivity.class.getName(), list.getComponent().getClassName());
        // The subcateId reaches the list screen as router_tag in the router bundle.
        assertEquals("101", list.getBundleExtra("router").getString("router_tag"));

        webView.loadUrl(PAGE);
        bridge.callNative("closeWindow", "{\"version\":105,\"data\":{}}", "r8");
        // closeWindow finishes the browser once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aLoggedInUserGetsTheirInfoAndAPayEndsUnpaid() throws Exception {
        // A null result means the sign-in went through; the user stays signed in until signOut.
        assertNull(loginWithPhone("13800000005", null));
        JSONObject user = call("getUserInfo", "{\"forceUpdate\":false}", "u1");
        assertEquals(0, user.getIntValue("errorCode"));
        // The answer's userId must be the id that UserManager now holds.
        assertTrue(user.toJSONString(), user.getJSONObject("result").toJSONString().contains("\"userId\":" + UserManager.getInstance().getUserId()));

        webView.loadUrl(PAGE);
        bridge.callNative("invokeBlhPay", "{\"version\":105,\"data\":{\"orderPrice\":100,\"payInfo\":"
                + "{\"paymentType\":\"ALIPAY_APP\",\"pIds\":[\"svip\"]}}}", "u2");
        // The pay answer arrives later, so it is polled.
        AppScreens.runUntil(answered("u2"));
        JSONObject pay = answer("u2");
        assertEquals(0, pay.getIntValue("errorCode"));
        // The pay does not complete here: the answer reports status failed and the user does not
        // become SVIP.
        assertEquals("failed", pay.getJSONObject("result").getString("status"));
        assertFalse(UserManager.getInstance().isSVip());
    }

    /** The next screen started, once the looper and the background work have run. */
    private static Intent nextScreen() throws InterruptedException {
        final Intent[] started = new Intent[1];
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // nextStarted removes the intent from the queue, so the first one seen is kept
                // rather than fetched again.
                started[0] = started[0] != null ? started[0] : AppScreens.nextStarted();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The page calls the handler and gets its answer at once. */
    private JSONObject call(String handler, String data, String requestId) {
        // Reloading first means the answer read below is the URL loaded after this call.
        webView.loadUrl(PAGE);
        bridge.callNative(handler, "{\"version\":105,\"data\":" + data + "}", requestId);
        shadowOf(Looper.getMainLooper()).idle();
        return answer(requestId);
    }

    private BooleanSupplier answered(final String requestId) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // An answer has arrived once the last loaded URL ends with this request id's
                // closing text.
                return shadowOf(webView).getLastLoadedUrl().endsWith("','" + requestId + "')");
            }
        };
    }

    private JSONObject answer(String requestId) {
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:androidCallJS('";
        String suffix = "','" + requestId + "')";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(suffix));
        // Strips the androidCallJS wrapper and unescapes the quotes the handler escaped inside the
        // single-quoted argument; for example, {\"a\":1} becomes {"a":1}.
        return JSON.parseObject(js.substring(prefix.length(), js.length() - suffix.length()).replace("\\\"", "\""));
    }

}
