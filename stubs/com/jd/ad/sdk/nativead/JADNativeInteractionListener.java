// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeInteractionListener): only the members this project calls.
package com.jd.ad.sdk.nativead;

public interface JADNativeInteractionListener {
    default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    default void onClick(android.view.View p0) {  }
    default void onClose(android.view.View p0) {  }
    default void onExposure() {  }
    default void onLoadFailure(int p0, String p1) {  }
    default void onLoadSuccess() {  }
}
