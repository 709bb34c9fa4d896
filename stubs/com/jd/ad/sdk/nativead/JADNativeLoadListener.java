// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeLoadListener): only the members this project calls.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    default void onExposure() {  }
    default void onLoadFailure(int p0, String p1) {  }
    default void onLoadSuccess() {  }
}
