/*
 * Int constants for ad formats, numbered 1 through 7 with no zero value, and checked by the IntDef
 * lint annotation. Source retention drops the annotation from compiled classes, while Keep marks
 * it for code shrinkers.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        AdType.SPLASH,
        AdType.FEED,
        AdType.VIDEO_PATCH,
        AdType.BANNER,
        AdType.INTERACTION,
        AdType.REWARD_VIDEO,
        AdType.TEXT
})
public @interface AdType {

    /**
     * 开屏广告
     */
    int SPLASH = 0x01;

    /**
     * 信息流广告.
     * 新闻资讯流
     * LIST type
     */
    int FEED = 0x02;

    /**
     * 视频贴片
     * FULL VIDEO type
     */
    int VIDEO_PATCH = 0x03;

    /**
     * banner广告
     */
    int BANNER = 0x04;

    /**
     * 插屏广告
     */
    int INTERACTION = 0x05;


    /**
     * 激励视频
     */
    int REWARD_VIDEO = 0x06;

    /**
     * 文字链广告
     */
    int TEXT = 0x07;

}
