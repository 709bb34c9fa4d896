/*
 * Computes and caches pixel sizes, as {width, height} arrays, for several ad slots, based on the
 * screen size that CommonUtil reports. Each getter recomputes only when its static cache is null,
 * is not of length 2, or holds a non-positive value. Otherwise it returns that same array object.
 * So the first Activity's screen decides every later result, and a caller who writes into the
 * array changes what other callers get.
 */
package com.garsavik.ad.v2.base;

import android.app.Activity;

import com.garsavik.foundation.util.CommonUtil;

public class AdSize {

    private static int[] SINGLE_BANNER_SIZE;
    private static int[] PLUS_BANNER_SIZE;
    private static int[] XVSMALL_PATCH_SIZE_BIG;
    private static int[] INTERACTION_SIZE;//互动广告位

    /**
     * Width is half the longer screen side, and height keeps a 640:100 ratio. A 1080x2340 screen
     * gives 1170 and 182.8, so the result is {1170, 182}.
     */
    public static final int[] getSingleBannerSize(Activity activity) {
        if (SINGLE_BANNER_SIZE == null || SINGLE_BANNER_SIZE.length != 2
                || SINGLE_BANNER_SIZE[0] <= 0 || SINGLE_BANNER_SIZE[1] <= 0) {
            int[] size = CommonUtil.getDeviceScreenSize(activity);
            int width = (int) (Math.max(size[0], size[1]) * 0.5F);
            SINGLE_BANNER_SIZE = new int[]{width, (int) ((width * 100.0F) / 640.0F)};
        }
        return SINGLE_BANNER_SIZE;
    }

    /**
     * 百分之80
     */
    public static final int[] getPlusBannerSize(Activity activity) {
        if (PLUS_BANNER_SIZE == null || PLUS_BANNER_SIZE.length != 2
                || PLUS_BANNER_SIZE[0] <= 0 || PLUS_BANNER_SIZE[1] <= 0) {
            int[] size = CommonUtil.getScreenSize(activity);
            int height = (int) (Math.max(size[0], size[1]) * 0.5F * 100.0F / 640.0F * 0.8F);
            PLUS_BANNER_SIZE = new int[]{(int) (height * 5.0F), height};
        }
        return PLUS_BANNER_SIZE;
    }

    /**
     * XVSmall大图封面
     */
    public static final int[] getBigXVSmallPatchSize(Activity activity) {
        if (XVSMALL_PATCH_SIZE_BIG == null || XVSMALL_PATCH_SIZE_BIG.length != 2
                || XVSMALL_PATCH_SIZE_BIG[0] <= 0 || XVSMALL_PATCH_SIZE_BIG[1] <= 0) {
            int[] size = CommonUtil.getScreenSize(activity);
            float width = Math.min(size[0], size[1]) * 170.0F / 375.0F;
            XVSMALL_PATCH_SIZE_BIG = new int[]{(int) width, (int) (width * 106 / 170)};
        }
        return XVSMALL_PATCH_SIZE_BIG;
    }

    /**
     * Width is 80% of the shorter side, and height is that width divided by 0.61. A 1080 side
     * gives {864, 1416}.
     */
    public static final int[] getInteractionSize(Activity activity) {
        if (INTERACTION_SIZE == null || INTERACTION_SIZE.length != 2
                || INTERACTION_SIZE[0] <= 0 || INTERACTION_SIZE[1] <= 0) {
            int[] size = CommonUtil.getScreenSize(activity);
            int width = (int) (Math.min(size[0], size[1]) * 0.8F);
            INTERACTION_SIZE = new int[]{width, (int) (width / 0.61f)};
        }
        return INTERACTION_SIZE;
    }

    /**
     * Scales a banner width by 108/150 and truncates the result, so 1170 becomes 842.
     */
    public static final int getBannerGoVipWidth(int bannerWidth) {
        return (int) ((bannerWidth * 108) / 150.0f);
    }
}
