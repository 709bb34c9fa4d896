// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.SplashInteractionListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();
    void onAdFailed(String reason);
    void onAdPresent();
    void onAdExposed();
    void onAdDismissed();
    void onAdClick();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onAdSkip();
    void onLpClosed();
}
