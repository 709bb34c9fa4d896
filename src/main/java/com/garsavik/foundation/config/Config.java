/*
 * Process-wide static settings: a cache directory name taken from the application's package name,
 * and base URLs for the service hosts that other classes build request addresses from.
 */
package com.garsavik.foundation.config;

import com.garsavik.foundation.base.BaseApplication;

public class Config {

    /**
     * Evaluated once when the class first loads, so BaseApplication's context must already be set
     * by then.
     */
    public static String ResourceCacheDir = BaseApplication.getContext().getPackageName();

    public static String CONFIG_HOST = "https://ac.app.example";
    public static String DATA_HOST = "http://app.example:8081";
    public static String SOCIAL_HOST = "https://uc.app.example"; // 社交接口
    public static String UGC_HOST = "http://ugc.app.example"; // 社交 UGC 服务
    public static String AD_HOST = "http://ads.app.example:8080";
    public static String SHARE_HOST = "https://mp.app.example/ss"; // 分享落地页服务
    public static String DATA_CENTER_HOST = "https://td.app.example"; // 数据中心
}
