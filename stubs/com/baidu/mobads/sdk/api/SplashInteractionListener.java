// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.SplashInteractionListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() {  }
    default void onAdCacheFailed() {  }
    default void onAdCacheSuccess() {  }
    default void onAdClick() {  }
    default void onAdDismissed() {  }
    default void onAdExposed() {  }
    default void onAdFailed(String p0) {  }
    default void onAdPresent() {  }
    default void onAdSkip() {  }
    default void onLpClosed() {  }
    default void onDestroy() {  }
}
