/*
 * Holds the constants the deep-link router shares. The integer extras are compared with a route's
 * Postcard extra by RouterInterceptor and RouterUtils, the path strings are matched exactly
 * against the parsed deep-link path in RouterUtils, and the string IDs name tabs and targets.
 */
package com.garsavik.foundation.activity.router;

public class RouterConstant {

    public static final String ROUTER_SOURCE = "source";
    /**
     * The extra codes are matched with Postcard.getExtra(). EXTRA_LOGIN is also sent as the source
     * value, both by SchemeFilterActivity and by the login Intent in RouterUtils.
     */
    public static final int EXTRA_LOGIN = 1;
    public static final int EXTRA_BROWSER = 3;
    public static final int EXTRA_LOGIN_VIEW = 5;
    public static final int EXTRA_CATEGORY_VIEW = 10;
    public static final int EXTRA_PLAYER_VIEW = 11;

    public static final String ROUTER_HOST = "blheg://go";

    /**
     * Each path must equal Uri.getPath() exactly, with the leading slash and without any query
     * string.
     */
    public static final String VIEW_BLH_CASHIER = "/blh/cashier";
    public static final String VIEW_BLH_REDEEM_CODE = "/user/redeemcode";
    public static final String VIEW_HOME_TAB = "/home/tab";
    public static final String VIEW_BLH_BROWSER = "/blh/browser";
    public static final String VIEW_VIDEO_SUBCATE = "/view/video/subcate";
    public static final String VIEW_VIDEO_PLAY = "/view/video/player";
    public static final String VIEW_LOGIN = "/view/login";

    public static final String VIEW_BLH_CASHIER_DP_ID = "cashier";
    public static final String VIEW_BLH_REDEEM_CODE_DP_ID = "userRedeemCode";
    public static final String VIEW_BLH_BROWSER_DP_ID = "blhBrowser";
    public static final String VIEW_LOGIN_DP_ID = "appLogin";
    public static final String ROUTER_TAG = "router_tag";
    public static final String VIDEO_PLAYER_ID = "videoPlayer";
    public static final String VIEW_VIDEO_SUBCATE_ID = "videoSubcate";

    public static final String TAB_YZ_ID = "tabYz";
    public static final String TAB_EG_ID = "tabEg";
    /**
     * RouterUtils uses this as the cashier tab when the URL has no "type" query parameter.
     */
    public static final String TAB_DHY_ID = "dhy";
    public static final String TAB_EGHY_ID = "eghy";

}
