/*
 * Turns completed and total byte counts into a whole-number percent.
 */
package com.garsavik.download.util;

public class PercentUtil {

    /**
     * 下载百分比 0-100，总大小未知时为 0
     */
    public static int getPercent(long completed, long total) {
        if (total <= 0) {
            return 0;
        }
        // Integer division truncates, so 999 of 1000 gives 99.
        return (int) (completed * 100 / total);
    }
}
