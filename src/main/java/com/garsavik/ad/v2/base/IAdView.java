/*
 * Declares a view contract of three void, no-argument calls: request, renderAd and destroy.
 */
package com.garsavik.ad.v2.base;

public interface IAdView {
    void request();

    void renderAd();

    void destroy();
}
