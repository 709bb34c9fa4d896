// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.INativeVideoListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> p0) {  }
    default void onADExposed() {  }
    default void onVideoDownloadSuccess() {  }
    default void onVideoDownloadFailed() {  }
    default void onPause() {  }
    default void onResume() {  }
    default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    default void onADExposureFailed(int p0) {  }
    default void onADStatusChanged() {  }
    default void onAdClick() {  }
    default void onAdUnionClick() {  }
    default void onCompletion() {  }
    default void onDestroy() {  }
    default void onError() {  }
    default void onLpClosed() {  }
    default void onRenderingStart() {  }
}
