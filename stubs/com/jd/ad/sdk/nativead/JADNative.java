// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNative): only the members this project calls.
package com.jd.ad.sdk.nativead;

public class JADNative {
    public JADNative(com.jd.ad.sdk.dl.model.JADSlot p0) {}
    public void destroy() {  }
    public java.util.List getDataList() { return null; }
    public Object getJADExtra() { return null; }
    public com.jd.ad.sdk.dl.event.JADVideoReporter getJADVideoReporter() { return null; }
    public void loadAd(com.jd.ad.sdk.nativead.JADNativeLoadListener p0) {  }
    public void loadAd(com.jd.ad.sdk.nativead.JADNativeInteractionListener p0) {  }
    public void registerNativeView(android.app.Activity p0, android.widget.LinearLayout p1, java.util.List p2, java.util.List p3, com.jd.ad.sdk.nativead.JADNativeInteractionListener p4) {  }
    public void registerNativeView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List p2, java.util.List p3, com.jd.ad.sdk.nativead.JADNativeInteractionListener p4) {  }
    public void registerNativeView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List p2, Object p3, com.jd.ad.sdk.nativead.JADNativeInteractionListener p4) {  }
}
