package com.garsavik.ad.v2.splash.view;

/**
 * Receives events from GarsavikSplashView; errors carry an AdsErrorCode value or a code passed
 * through from the SDK.
 */
public interface SplashViewListener {
    void onSplashLoad();
    void onSplashShow();
    void onSplashError(int code, String message);
    void onSplashDismiss();
    void onSplashClick();

    void onSplashSkip();
}
