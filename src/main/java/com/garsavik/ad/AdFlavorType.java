/*
 * Holds the flavor name constants; NORMAL is the only one, and the Type annotation restricts
 * annotated String parameters to it at lint time.
 */
package com.garsavik.ad;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告版本类型
 */
public class AdFlavorType {

    /**
     * 正常状态
     */
    public static final String NORMAL = "normal";

    @StringDef({NORMAL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
