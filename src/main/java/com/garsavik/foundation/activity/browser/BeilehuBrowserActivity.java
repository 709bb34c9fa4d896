/*
 * Opens a web page in a portrait browser screen that is registered with ARouter and styled with
 * ImmersionBar. Callers go through openBeilehuBrowserActivity. It stores the message handler in
 * LqBrowserMsgHandlerManager and packs the URL, the handler key, the allowed JS SDK hosts and the
 * user agent choice into an Intent. It then starts the screen for a result. While the screen runs,
 * it restyles the system bars and passes each resume on to the JS SDK message handler.
 */
package com.garsavik.foundation.activity.browser;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.activity.BrowserActivity;
import com.calnotix.android.browser.activity.LqPortraitBrowserActivity;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;
import com.vivo.mobad.R;

/**
 * The route path lets this screen be opened through ARouter by its path string, as well as through
 * the static launch methods below.
 */
@Route(path = "/blh/browser", extras = 3)
public class BeilehuBrowserActivity extends LqPortraitBrowserActivity {

    /**
     * Replaces the parent's bar styling. It uses dark status bar text on a status bar color taken
     * from the JS SDK module's resources, and a white navigation bar. fitsSystemWindows(true)
     * keeps the page content out from under the status bar.
     */
    @Override
    protected void setupImmersionBar() {
        // 状态栏字体为深色
        ImmersionBar.with(this)
                .statusBarColor(com.garsavik.android.js_sdk.R.color.lq_browser_status_bar_bac)
                .statusBarDarkFont(true, 0.2F)
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * Convenience overload that always passes useDefaultUA as false.
     */
    public static void openBeilehuBrowserActivity(Activity activity, String url, LqBrowserMsgHandler lqBrowserMsgHandler, String requestId) {
        openBeilehuBrowserActivity(activity, url, lqBrowserMsgHandler, requestId, false);
    }

    public static void openBeilehuBrowserActivity(Activity activity, String url, LqBrowserMsgHandler lqBrowserMsgHandler, String requestId, boolean useDefaultUA) {
        // The allow list is read from config on every launch, so a config change takes effect the
        // next time a page is opened.
        String[] allowHostList = BrowserConstant.getAllowJsSdkHostList();
        // Only the returned key goes into the Intent, so the handler object itself never has to be
        // put into the extras.
        String lqBrowserJsSdkHandlerKey = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(lqBrowserMsgHandler);
        Intent intent = new Intent(activity, BeilehuBrowserActivity.class);
        intent.putExtra(LqPortraitBrowserActivity.URL_KEY, url);
        intent.putExtra(LqPortraitBrowserActivity.JS_SDK_HANDLER_KEY, lqBrowserJsSdkHandlerKey);
        intent.putExtra(LqPortraitBrowserActivity.ALLOW_LIST_KEY, allowHostList);
        intent.putExtra(LqPortraitBrowserActivity.USE_DEFAULT_UA, useDefaultUA);
        // A null or empty requestId leaves the REQUEST_ID extra out entirely rather than storing
        // an empty value.
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra(BrowserActivity.REQUEST_ID, requestId);
        }
        // Results come back to the caller's onActivityResult under
        // LqPortraitBrowserActivity.REQUEST_CODE.
        activity.startActivityForResult(intent, LqPortraitBrowserActivity.REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lqJsSdk and its handler are both checked for null, because either can be missing when
        // the screen resumes. In that case the resume simply is not forwarded.
        if (lqJsSdk != null) {
            LqJsSdkMsgHandler lqJsSdkMsgHandler = lqJsSdk.getLqJsSdkMsgHandler();
            if (lqJsSdkMsgHandler != null) {
                lqJsSdkMsgHandler.onResume();
            }
        }
    }
}
