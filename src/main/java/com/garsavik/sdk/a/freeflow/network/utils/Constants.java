/*
 * Holds the connectivity-change broadcast action string and a settings request code.
 */
package com.garsavik.sdk.a.freeflow.network.utils;

public class Constants {

    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final int SETTING_REQUEST_CODE = 666;
}
