/*
 * Integer codes naming the screens or actions a cashier can be opened from. The values skip
 * numbers, for example from 6 to 17, so compare against the constants rather than ranges.
 */
package com.garsavik.foundation.activity.base;

public class CashiSource {
    public static final int DEFAULT=0;
    public static final int VIDEO_CLICK_NO_AD=1;
    public static final int VIDEO_BANNER_CLOSE=2;
    public static final int VIDEO_PATCH_AD_SKIP=3;
    public static final int MINE_BUTTON=4;
    public static final int MINE_VIP_TEXT=5;
    public static final int MINE_VIP_CARD=6;
    public static final int DEEPLINK=17;
    public static final int VIDEO_LELINK=20;
    public static final int DRAW_VIDEO_CLOSE=27;
    public static final int MINE_EGHY_ICON=28;
    public static final int MINE_DHY_ICON=29;
}
