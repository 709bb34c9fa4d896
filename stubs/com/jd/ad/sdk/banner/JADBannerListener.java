// Stand-in for the JD ad SDK (com.jd.ad.sdk.banner.JADBannerListener): only the members this project calls.
package com.jd.ad.sdk.banner;

public interface JADBannerListener {
    default void onLoadFailure(int p0, String p1) {  }
    default void onClick() {  }
    default void onClose() {  }
    default void onExposure() {  }
    default void onLoadSuccess() {  }
    default void onRenderFailure(int p0, String p1) {  }
    default void onRenderSuccess(android.view.View p0) {  }
}
