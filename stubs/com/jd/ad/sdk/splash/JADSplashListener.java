// Stand-in for the JD ad SDK (com.jd.ad.sdk.splash.JADSplashListener): only the members this project calls.
package com.jd.ad.sdk.splash;

public interface JADSplashListener {
    default void onClick() {  }
    default void onClose() {  }
    default void onExposure() {  }
    default void onLoadFailure(int p0, String p1) {  }
    default void onLoadSuccess() {  }
    default void onRenderFailure(int p0, String p1) {  }
    default void onRenderSuccess(android.view.View p0) {  }
}
