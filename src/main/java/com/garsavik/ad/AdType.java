/*
 * Defines the string keys for kinds of ad placement; the Type annotation restricts String
 * parameters to a subset of them at lint time.
 */
package com.garsavik.ad;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdType {

    /**
     * Banner
     */
    public static final String BANNER = "banner";
    /**
     * Banner 拓展
     */
    public static final String BANNER_PLUS = "banner_plus";
    /**
     * Splash
     */
    public static final String SPLASH = "splash";
    /**
     * Interaction
     */
    public static final String INTERACTION = "interaction";
    /**
     * 全屏广告
     */
    public static final String SCREEN = "screen";
    /**
     * Draw-Banner
     */
    public static final String DRAW_BANNER = "draw_banner";
    /**
     * Draw-Video
     */
    public static final String DRAW_VIDEO = "draw_video";

    /**
     * 激励视频广告
     */
    public static final String REWARD = "reward";

    /**
     * 积分墙广告
     */
    public static final String REWARD_POINT = "reward_point";

    /**
     * 暂停广告
     */
    public static final String PATCH = "patch";

    /**
     * 子元素广告
     */
    public static final String PAUSE = "pause";

    /**
     * 子元素广告
     */
    public static final String CORNER = "corner";

    /**
     * 子元素广告
     */
    public static final String VSMALL_PATCH = "vsmall_patch";

    /**
     * 子元素广告
     */
    public static final String XVSMALL_PATCH = "xvsmall_patch";

    /**
     * 子元素广告
     */
    public static final String NATIVE = "native";


    @StringDef({SPLASH, BANNER, SCREEN, DRAW_BANNER, DRAW_VIDEO, PATCH, REWARD, INTERACTION})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

}
