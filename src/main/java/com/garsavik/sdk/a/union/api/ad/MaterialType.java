/*
 * Int constants for the ad's material form, from UNKNOWN at zero to TEXT at four. IntDef checks
 * them and Keep marks them for code shrinkers.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        MaterialType.UNKNOWN,
        MaterialType.SINGLE_IMAGE,
        MaterialType.GROUP_IMAGE,
        MaterialType.VIDEO,
        MaterialType.TEXT
})
@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface MaterialType {

    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * 单图片
     */
    int SINGLE_IMAGE = 1;

    /**
     * 多组图片
     */
    int GROUP_IMAGE = 2;

    int VIDEO = 3;

    /**
     * 文字链广告
     */
    int TEXT = 4;


}
