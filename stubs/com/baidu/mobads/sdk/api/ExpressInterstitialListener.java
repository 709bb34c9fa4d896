// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.ExpressInterstitialListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onADExposed() {  }
    default void onADExposureFailed() {  }
    default void onADLoaded() {  }
    default void onAdCacheFailed() {  }
    default void onAdCacheSuccess() {  }
    default void onAdClick() {  }
    default void onAdClose() {  }
    default void onAdFailed(int p0, String p1) {  }
    default void onLpClosed() {  }
    default void onNoAd(int p0, String p1) {  }
    default void onVideoDownloadFailed() {  }
    default void onVideoDownloadSuccess() {  }
    default com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus isReadyCondition() { return null; }
    default void onDestroy() {  }
    default void callInterstitialAdClick() {  }
    default void callInterstitialClosed() {  }
    default void callInterstitialShow() {  }
}
