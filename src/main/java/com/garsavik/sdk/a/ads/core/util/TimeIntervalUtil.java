package com.garsavik.sdk.a.ads.core.util;

import android.content.Context;

import com.garsavik.foundation.util.SPUtil;

public class TimeIntervalUtil {

    public static final String LAST_IMP_TIME_KEY = "blh_ad_last_imp_time";
    public static final String LAST_CLICK_TIME_KEY = "blh_ad_last_click_time";

    private static void setLastTime(Context context, String keyPrefix, String adType, Long ts) {
        SPUtil.setParam(context,keyPrefix + adType,ts);
    }

    /**
     * Returns the whole seconds since the previous call for keyPrefix+adType, then stores the current
     * time. -1 means no earlier time, -2 means the clock went backwards, and -3 means an exception
     * was thrown.
     */
    public static long getTimeInterval(Context context,String keyPrefix, String adType) {
        try {
            long intervalX = -1;
            long lastTs = (long) SPUtil.getParam(context,keyPrefix + adType, -1L);
            if (lastTs > 0) {
                long nowTs = System.currentTimeMillis();
                // Integer division truncates, so 90500 ms gives 90.
                intervalX = (nowTs - lastTs) / 1000;
                if (intervalX < 0) intervalX = -2;
            }
            // Runs on every successful call, including the first, so the next call measures from
            // here.
            setLastTime(context, keyPrefix, adType, System.currentTimeMillis());
            return intervalX;
        } catch (Exception e) {
            return -3;
        }
    }
}
