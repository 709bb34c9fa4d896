// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.NativeAd): only the members this project calls.
package com.anythink.nativead.api;

public class NativeAd {
    public void destory() {  }
    public com.anythink.nativead.api.ATNativeMaterial getAdMaterial() { return null; }
    public boolean isNativeExpress() { return false; }
    public void prepare(com.anythink.nativead.api.ATNativeAdView p0, com.anythink.nativead.api.ATNativePrepareExInfo p1) {  }
    public void renderAdContainer(com.anythink.nativead.api.ATNativeAdView p0, android.view.ViewGroup p1) {  }
    public void renderAdContainer(com.anythink.nativead.api.ATNativeAdView p0, Object p1) {  }
    public void setNativeEventListener(com.anythink.nativead.api.ATNativeAdView p0) {  }
}
