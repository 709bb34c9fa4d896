package com.garsavik.foundation.activity.sem;

/**
 * Activation mode constants; A and B are the only values defined here.
 */
public class SEMActiveMode {

    /**
     * 激活模式 A
     */
    public static final String A = "A";

    /**
     * 激活模式 B
     */
    public static final String B = "B";

}
