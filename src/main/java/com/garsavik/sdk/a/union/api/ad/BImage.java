/*
 * Read-only accessors for an ad image's size, URL, GIF flag and GIF local URL.
 */
package com.garsavik.sdk.a.union.api.ad;

public interface BImage {
    int getWidth();

    int getHeight();

    /**
     * @return gif is true
     */
    boolean isGif();


    String getGifLocalUrl();

    String getUrl();
}
