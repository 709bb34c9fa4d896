// Stand-in for the Beizi ad SDK (com.beizi.fusion.SplashAd): only the members this project calls.
package com.beizi.fusion;

public class SplashAd {
    public SplashAd(android.content.Context p0, Object p1, String p2, com.beizi.fusion.AdListener p3, Object p4) {}
    public void cancel(Object p0) {  }
    public int getECPM() { return 0; }
    public void loadAd(Object p0, Object p1) {  }
    public void show(android.view.ViewGroup p0) {  }
}
