package com.garsavik.foundation.activity.base;

/**
 * App-wide constants.
 */
public final class Constant {

    /**
     * Set at start-up (BeilehuApplication) from the screen size; chooses the Pad* screens.
     */
    public static boolean DEVICE_IS_PAD = false;

    /**
     * 投屏帮助页
     */
    public static final String CRC_ANDROID_LELINK_LINK_HELP_URL = "https://actcdn.kidsapp.example/app_page/lelink/help.html";

    /**
     * 投屏搜索不到设备时的帮助页
     */
    public static final String APP_SEEK_HELP_URL = "https://actcdn.kidsapp.example/app_page/lelink/seek_help.html";

    /**
     * 备案号查询页
     */
    public static final String FILINGS_NUMBER_QUERY_URL = "https://beian.example/";

    private Constant() {
    }
}
