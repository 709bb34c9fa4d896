/*
 * Opens agreement pages in a web page activity that reuses BeilehuBrowserActivity and only hides
 * the action sheet view after the base onCreate. The static opener registers the JS SDK handler,
 * puts the URL, the handler key and the allowed hosts into the intent, and starts this activity
 * for a result.
 */
package com.garsavik.foundation.activity.mine.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.activity.BrowserActivity;
import com.calnotix.android.browser.activity.LqPortraitBrowserActivity;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

/**
 * 个人隐私
 */
public class PersonalPrivacyActivity extends BeilehuBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base setup is finished first. INVISIBLE hides the view
        // but keeps its layout space.
        actionSheetView.setVisibility(View.INVISIBLE);
    }

    /**
     * 打开浏览器
     * @param activity          发起跳转的activity
     * @param url               要打开的url
     * @param handler           处理js sdk消息的handler
     * @param requestId         请求id
     */
    public static void openBeilehuBrowserActivity(Activity activity, String url, LqBrowserMsgHandler
            handler, String requestId) {
        String[] hosts = BrowserConstant.getAllowJsSdkHostList();
        // The handler is kept by the singleton manager, and only the returned key travels in the
        // intent, because the handler object itself is never put in the Intent.
        String handlerUUID = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler);
        Intent intent = new Intent(activity, PersonalPrivacyActivity.class);
        intent.putExtra(LqPortraitBrowserActivity.URL_KEY, url);
        intent.putExtra(LqPortraitBrowserActivity.JS_SDK_HANDLER_KEY, handlerUUID);
        intent.putExtra(LqPortraitBrowserActivity.ALLOW_LIST_KEY, hosts);
        // requestId is optional; a null or empty value leaves the extra out.
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra(BrowserActivity.REQUEST_ID, requestId);
        }
        // Started for a result with the browser's REQUEST_CODE, so the caller's onActivityResult
        // can match the returning page.
        activity.startActivityForResult(intent, LqPortraitBrowserActivity.REQUEST_CODE);
    }
}
