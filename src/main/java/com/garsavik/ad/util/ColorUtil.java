/*
 * Hands out one lazily created shared instance, whose getBannerBgIndex returns the fixed value 7.
 */
package com.garsavik.ad.util;

public class ColorUtil {

    private static ColorUtil colorUtil;
    private int index = 0;

    public static ColorUtil newInstance() {
        if (colorUtil == null) {
            colorUtil = new ColorUtil();
        }
        return colorUtil;
    }

    public int getBannerBgIndex() {
        return 7;
    }
}
