// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNative): only the members this project calls.
package com.anythink.nativead.api;

public class ATNative {
    public ATNative(android.content.Context p0, String p1, com.anythink.nativead.api.ATNativeAdView p2) {}
    public com.anythink.nativead.api.NativeAd getNativeAd() { return null; }
    public void makeAdRequest() {  }
    public void setLocalExtra(java.util.Map p0) {  }
}
