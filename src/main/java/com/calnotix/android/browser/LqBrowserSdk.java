/*
 * Opens a portrait Web container activity for a URL, passing a URL allowlist and a message
 * handler. The handler object is registered with LqBrowserMsgHandlerManager, and only the returned
 * key travels in the Intent, together with the URL and allowlist. The landscape method has an
 * empty body.
 */
package com.calnotix.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnotix.android.browser.activity.LqPortraitBrowserActivity;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;

/**
 * 描述: 浏览器SDK, 一个Web容器，支持Js与原生交互(Js SDK)。
 */
public class LqBrowserSdk {

    /**
     * 打开Web容器(竖屏)
     *
     * <p> 打开Web容器(竖屏)，容器处理加载的H5界面中包含的JS SDK，如果无法处理的，将转给LqBrowserMsgHandlerManager处理。
     *
     * @param activity            Activity类
     * @param webUrl              网络URL，不允许传入空字符串
     * @param webUrlAllowlist     URL白名单，不允许传入空数组。
     *                            webUrl及其之后跳转的URL必须符合白名单的规范，即必须以“白名单中的URL”开头，否则H5无法使用
     *                            Js SDK
     * @param lqBrowserMsgHandler 消息处理服务业务类，在H5完成Web端业务后，通过JS SDK将消息发送给SDK，然后SDK再转交给消息处理业务类进行处理,本SDK不处理，由调用方自行处理
     */
    public void openPortraitBrowserActivity(final Activity activity, final String webUrl,
                                            final String[] webUrlAllowlist,
                                            final LqBrowserMsgHandler lqBrowserMsgHandler) {
        // Register the handler first, because the Intent below carries only the returned uuid
        // string as a key, not the handler object itself.
        String uuid = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(lqBrowserMsgHandler);

        Intent intent = new Intent(activity, LqPortraitBrowserActivity.class);
        intent.putExtra(LqPortraitBrowserActivity.URL_KEY, webUrl);
        intent.putExtra(LqPortraitBrowserActivity.JS_SDK_HANDLER_KEY, uuid);
        intent.putExtra(LqPortraitBrowserActivity.ALLOW_LIST_KEY, webUrlAllowlist);
        // Started for a result with LqPortraitBrowserActivity.REQUEST_CODE, so the caller's
        // onActivityResult can tell this container's result apart from others by that code.
        activity.startActivityForResult(intent, LqPortraitBrowserActivity.REQUEST_CODE);
    }

    /**
     * 横屏Web容器未实现，此方法不做任何处理。
     */
    public void openLandscapeBrowserActivity(final Context context, final String webUrl,
                                             final String[] webUrlAllowlist,
                                             final LqJsSdkMsgHandler lqBrowserMsgHandler) {
    }

}
