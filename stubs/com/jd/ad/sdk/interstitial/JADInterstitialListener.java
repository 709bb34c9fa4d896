// Stand-in for the JD ad SDK (com.jd.ad.sdk.interstitial.JADInterstitialListener): only the members this project calls.
package com.jd.ad.sdk.interstitial;

public interface JADInterstitialListener {
    default void onClick() {  }
    default void onClose() {  }
    default void onExposure() {  }
    default void onLoadFailure(int p0, String p1) {  }
    default void onLoadSuccess() {  }
    default void onRenderFailure(int p0, String p1) {  }
    default void onRenderSuccess(android.view.View p0) {  }
}
