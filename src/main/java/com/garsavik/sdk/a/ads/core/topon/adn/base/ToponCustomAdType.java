/*
 * Integer type codes for banners and native ads; 1 means express and 2 means native in both
 * groups.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.base;

public class ToponCustomAdType {

    public static final int BANNER_TYPE_EXPRESS = 1;
    public static final int BANNER_TYPE_NATIVE = 2;
    public static final int BANNER_TYPE_NATIVE_EXPRESS = 3;

    public static final int NATIVE_TYPE_NATIVE = 2;
    public static final int NATIVE_TYPE_EXPRESS = 1;

}
