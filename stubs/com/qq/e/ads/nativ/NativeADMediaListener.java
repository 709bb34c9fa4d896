// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeADMediaListener): only the members this project calls.
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
    default void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeUnifiedADData> p0) {  }
    default void onADExposed() {  }
    default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    default void onADClicked() {  }
    default void onADError(com.qq.e.comm.util.AdError p0) {  }
    default void onADStatusChanged() {  }
    default void onDestroy() {  }
    default void onNoAD(com.qq.e.comm.util.AdError p0) {  }
    default void onVideoClicked() {  }
    default void onVideoCompleted() {  }
    default void onVideoError(com.qq.e.comm.util.AdError p0) {  }
    default void onVideoInit() {  }
    default void onVideoLoaded(int p0) {  }
    default void onVideoLoading() {  }
    default void onVideoPause() {  }
    default void onVideoReady() {  }
    default void onVideoResume() {  }
    default void onVideoStart() {  }
    default void onVideoStop() {  }
}
