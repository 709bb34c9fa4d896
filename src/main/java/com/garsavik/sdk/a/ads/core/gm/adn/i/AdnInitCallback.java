/*
 * Callback pair that reports whether an ad network finished initializing, with an error message
 * when it did not.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

public interface AdnInitCallback {

    void failed(String errMsg);

    void success();

}
