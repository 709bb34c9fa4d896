/*
 * Declares a loader contract of three void, no-argument calls: loadAd, placeholderAd and destroy.
 */
package com.garsavik.ad.v2.base;

public interface IAdLoader {
    void loadAd();

    void placeholderAd();

    void destroy();
}
