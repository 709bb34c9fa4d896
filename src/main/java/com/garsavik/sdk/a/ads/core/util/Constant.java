/*
 * Holds shared constants and process-wide settings for the ad core: cache expiry, a float
 * tolerance, mediation log and version strings, view sizes in dp, per-network app credentials and
 * switches. The non-static-final fields can be reassigned by any code at runtime.
 */
package com.garsavik.sdk.a.ads.core.util;

public class Constant {

    /**
     * 600000 ms is 10 minutes.
     */
    public static final long CACHE_AD_EXPIRE_TS = 600000L; // 缓存广告过期时长

    public static final double DOUBLE_ZERO = 0.000000000001d; // 浮点判断基准

    /**
     * This field is non-final and has no initializer, so it is null until assigned.
     */
    public static String GM_DEFAULT_CONFIG;
    public static final String GM_LOG_TAG = "TTMediationSDK";
    public static final String GM_CUSTOM_ADAPTER_SDK_VERSION = "1.0.0";
    public static final String GM_CUSTOM_ADN_SDK_VERSION = "1.0.0";

    public static final int ADS_VSMALLPATCH_CORNER_RADIOS_DP = 4;
    public static final int ADS_DEFAULT_LOGO_WIDTH_DP = 20;
    public static final int ADS_DEFAULT_LOGO_HEIGHT_DP = 10;

    /**
     * The app IDs and keys are mutable public statics, so every reader sees whatever value was
     * last written.
     */
    public static String GDT_APP_ID = "";
    public static String JZT_APP_ID = "";
    public static String BD_APP_ID = "";
    public static String KS_APP_ID = "";
    public static String WX_APP_ID = "";
    public static String OPPO_APP_ID = "";
    public static String TANX_APP_ID = "YOUR_TANX_APP_ID";
    public static String TANX_APP_KEY = "YOUR_TANX_APP_KEY";
    public static String TANX_APP_SECRET = "YOUR_TANX_APP_SECRET";
    public static String TOPON_APP_ID = "";
    public static String TOPON_APP_SECRET = "";

    // 缓存丢失广告开关
    public static boolean needCacheLossAd = true;

    // 京准通最大出价限制
    public static final int JZT_INVALID_MAX_PRICE = 1000000;
}
