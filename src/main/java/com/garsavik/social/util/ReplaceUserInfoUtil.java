/*
 * Substitutes the phone-logged-in user's EID and phone into the matching tokens of a URL. The
 * token strings are the same ones ReplaceUrlUtils uses for those fields.
 */
package com.garsavik.social.util;

import android.text.TextUtils;

import com.garsavik.social.user.UserManager;

public class ReplaceUserInfoUtil {
    public static final String USER_INFO_KEY = "__USER_INFO__";
    public static final String USER_EID_KEY = "__USER_EID__";
    public static final String USER_PHONE_KEY = "__USER_PHONE__";

    public static String replace(String url){
        // Without a phone login, or when a value is empty, the matching tokens are returned
        // intact.
        if (UserManager.getInstance().hasPhoneLogin()) {
            String eid = UserManager.getInstance().getUser().getUserInfo().getEid();
            String userPhone = UserManager.getInstance().getUser().getUserInfo().getPhone();
            if (!TextUtils.isEmpty(eid))
                url = url.replace(USER_EID_KEY, eid);
            if (!TextUtils.isEmpty(userPhone))
                url = url.replace(USER_PHONE_KEY, userPhone);
        }
        return url;
    }
}
