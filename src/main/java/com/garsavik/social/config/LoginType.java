/*
 * String tags naming how a user signed in, including guest and not-logged-in states; they are
 * compared as exact text.
 */
package com.garsavik.social.config;

public class LoginType {

    public static final String PHONE = "PHONE";

    public static final String WEBCHAT = "WEBCHAT";

    public static final String HUAWEI = "HUAWEI";

    public static final String QQ = "QQ";

    public static final String EMAIL = "EMAIL";

    public static final String UPDATE = "UPDATE";

    public static final String GUEST = "GUEST";

    public static final String UNLOGIN = "UNLOGIN";


}
