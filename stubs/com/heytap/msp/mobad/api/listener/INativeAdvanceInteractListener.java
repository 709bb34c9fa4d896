// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    default void onAdSuccess(java.util.List<com.heytap.msp.mobad.api.params.INativeAdvanceData> p0) {  }
    default void onAdFailed(int p0, String p1) {  }
    default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    default void onClick() {  }
    default void onError(int p0, String p1) {  }
    default void onShow() {  }
    default void onVideoPlayComplete() {  }
    default void onVideoPlayError(int p0, String p1) {  }
    default void onVideoPlayStart() {  }
}
