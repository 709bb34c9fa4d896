/*
 * Creative kinds that choose the banner button's default text.
 */
package com.garsavik.sdk.a.ads.core.render.banner;

public @interface CreativeType {
    int LAND_PAGE = 1;
    int DOWNLOAD = 2;
    int DEEP_LINK = 3;
}
