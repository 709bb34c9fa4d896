package com.calnotix.android.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.jssdk.LqJsSdkDispatchTest;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.android.js_sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LqBrowserActivityTest {

    private static final String URL = "http://localhost/vip.html";
    private final List<CallJsAction> posted = new ArrayList<>();
    private ActivityController<? extends Activity> controller;

    @Subscribe
    public void onCallJs(CallJsAction action) {
        posted.add(action);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /** The extras the app passes when it opens the browser. */
    private <T extends Activity> T open(Class<T> type, String... allowList) {
        String key = LqBrowserMsgHandlerManager.getInstance()
                .putLqBrowserMsgHandler(LqJsSdkDispatchTest.handler(new ArrayList<String>(), false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("lq_browser_url", URL)
                .putExtra("lq_browser_js_sdk_handler_key", key)
                .putExtra("lq_browser_allow_list_key", allowList)
                .putExtra("use_default_ua", true)
                .putExtra("requestId", "open-1");
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controller = c;
        return c.get();
    }

    private void assertClosed(Activity activity, String status) {
        assertTrue(activity.isFinishing());
        CallJsAction closed = posted.get(posted.size() - 1);
        assertEquals("open-1", closed.getRequestId());
        assertEquals(status, ((Map) closed.getResult()).get("status"));
    }

    @Test
    public void portraitLoadsThePageHandsItALateAnswerAndBackThenCloseLeave() {
        LqPortraitBrowserActivity activity = open(LqPortraitBrowserActivity.class, "localhost");
        WebView web = activity.findViewById(R.id.lq_browser_web_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals("", page.getLastAdditionalHttpHeaders().get("X-Requested-With"));
        page.getWebChromeClient().onReceivedTitle(web, "会员中心");
        assertEquals("会员中心", ((TextView) activity.findViewById(R.id.lq_browser_title_tv)).getText().toString());
        // a mini-program link with no type segment is consumed, not crashed on
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "blhwxminiapp://gh_x"));

        // a failed load shows the error view; retry shows the loading view and reloads the page
        page.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        page.getWebViewClient().onPageFinished(web, URL);
        View content = activity.findViewById(R.id.lq_browser_sliding_layout);
        assertEquals(View.GONE, content.getVisibility());
        activity.findViewById(R.id.retry).performClick();
        assertEquals(1, page.getReloadInvocations());
        page.getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, content.getVisibility());

        // the page asks for the user; the handler answers later, over EventBus (e.g. after login)
        ((LqJsSdkProxy) page.getJavascriptInterface("nativeAndroid")).callNative("getUserInfo",
                "{\"version\":105,\"data\":{\"forceUpdate\":true}}", "r1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, page.getLastLoadedUrl());
        for (String requestId : new String[]{"r1", "r9"}) {
            CallJsAction late = new CallJsAction();
            late.setRequestId(requestId);
            late.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
            late.setResult(Collections.singletonMap("status", "user_confirm"));
            EventBus.getDefault().post(late);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:androidCallJS(") && js.contains("user_confirm") && js.endsWith(",'r1')"));

        page.setCanGoBack(true);
        page.getWebViewClient().onPageFinished(web, URL + "#2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lq_browser_close_ima).getVisibility());
        activity.findViewById(R.id.lq_browser_back_ima).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.lq_browser_close_ima).performClick();
        assertClosed(activity, "user_close");
    }

    @Test
    public void landscapeLoadsThePageInItsOwnWebViewAndCloseLeaves() {
        LqLandscapeBrowserActivity activity = open(LqLandscapeBrowserActivity.class, "localhost");
        ShadowWebView page = shadowOf(activity.webView);
        assertEquals(URL, page.getLastLoadedUrl());
        assertEquals("no-cache", page.getLastAdditionalHttpHeaders().get("Cache-Control"));
        page.getWebChromeClient().onReceivedTitle(activity.webView, "学习乐园");
        assertEquals("学习乐园", ((TextView) activity.findViewById(R.id.lq_browser_title_tv)).getText().toString());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "blhwxminiapp://gh_x"));
        activity.findViewById(R.id.lq_browser_close_ima).performClick();
        assertClosed(activity, "user_close");
    }

    @Test
    public void withoutAnAllowListTheBrowserClosesAtOnceAndTellsTheOpener() {
        assertClosed(open(LqPortraitBrowserActivity.class), "system_close");
    }
}
