// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeLoadListener): only the members this project calls.
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    void onLoadSuccess();
    void onLoadFailure(int code, String error);
}
