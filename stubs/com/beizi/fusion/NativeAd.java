// Stand-in for the Beizi ad SDK (com.beizi.fusion.NativeAd): only the members this project calls.
package com.beizi.fusion;

public class NativeAd {
    public NativeAd(android.content.Context p0, String p1, com.beizi.fusion.NativeAdListener p2, Object p3, int p4) {}
    public void destroy() {  }
    public float getECPM() { return 0; }
    public void loadAd(Object p0, Object p1) {  }
    public void loadAd(int p0, int p1) {  }
}
