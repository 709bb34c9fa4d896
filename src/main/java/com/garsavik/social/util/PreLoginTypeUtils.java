/*
 * Starts pre-login verification with MobVerifyManager when the type is exactly "1", and with
 * UMengManager for any other value, null included.
 */
package com.garsavik.social.util;

import com.garsavik.social.umeng.uverify.UMengManager;
import com.garsavik.social.verify.MobVerifyManager;

public class PreLoginTypeUtils {

    public static boolean isMob(String type) {
        return "1".equals(type);
    }

    public static void preVerifyLogin(String type){
        if (isMob(type)) {
            MobVerifyManager.getInstance().preVerify();
        } else {
            UMengManager.getInstance().preLogin();
        }
    }

}
