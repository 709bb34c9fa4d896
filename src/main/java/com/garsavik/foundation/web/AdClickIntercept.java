/*
 * Prepares ad links and opens them. replaceUrl fills placeholder tokens in a link with the
 * logged-in user's eid and phone, and intercept hands a link to the in-app browser activity. The
 * two are independent static helpers that share no state.
 */
package com.garsavik.foundation.web;

import android.app.Activity;
import android.text.TextUtils;

import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.social.user.UserManager;

public class AdClickIntercept {

    /**
     * Tokens are matched literally by String.replace, so every occurrence of a token in the link
     * is swapped.
     */
    public static final String USER_EID_KEY = "__USER_EID__";
    public static final String USER_PHONE_KEY = "__USER_PHONE__";
    public static final String USER_INFO_KEY = "__USER_INFO__";

    /**
     *
     * @param url 广告地址
     */
    public static String replaceUrl(String url) {

        // Without a phone login the link is returned untouched, tokens included. Each token is
        // replaced only when its value is non-empty, so a blank phone leaves __USER_PHONE__ in the
        // returned link.
        if(UserManager.getInstance().hasPhoneLogin()) {
            //替换eid
            String eid = UserManager.getInstance().getUser().getUserInfo().getEid();
            if (!TextUtils.isEmpty(eid)) {
                url = url.replace(AdClickIntercept.USER_EID_KEY, eid);
            }

            String phone = UserManager.getInstance().getUser().getUserInfo().getPhone();
            if (!TextUtils.isEmpty(phone)) {
                url = url.replace(AdClickIntercept.USER_PHONE_KEY, phone);
            }
        }

        return url;
    }

    /**
     * 处理自定义链接的广告
     *
     * @param activity
     * @param href
     *            跳转链接
     */
    public static boolean intercept(Activity activity, String href) {

        // Opens the browser with a fresh JS SDK handler and an empty string as the last argument,
        // then reports the link as handled whatever it contains.
        BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, href, new BeilehuBrowserJsSdkHandler(), "");

        return true;
    }
}
