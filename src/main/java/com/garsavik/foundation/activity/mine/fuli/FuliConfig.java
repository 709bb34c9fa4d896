/*
 * Holds the fuli page address in a public, mutable static field, which webUrl returns unchanged.
 */
package com.garsavik.foundation.activity.mine.fuli;

public class FuliConfig {
    public static String fuliHost = "https://mp.vendor-portal.example/coop/vendor/fuli2";

    public static String webUrl() {
        return fuliHost;
    }
}
