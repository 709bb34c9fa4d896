/*
 * Callback contract for splash ad events: request, load, impression, click, user skip, auto skip
 * and error.
 */
package com.garsavik.ad.v2.splash;

public interface SplashAgentListener {
    void onSplashImp();
    void onSplashClick();
    void onSplashError(String errMsg);
    void onClickSkip();
    void onAutoSkip();
    void onSplashRequest();
    void onSplashLoaded();
}
