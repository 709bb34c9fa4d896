// Stand-in for the Beizi ad SDK (com.beizi.fusion.InterstitialAd): only the members this project calls.
package com.beizi.fusion;

public class InterstitialAd {
    public InterstitialAd(android.content.Context p0, String p1, com.beizi.fusion.InterstitialAdListener p2, Object p3, int p4) {}
    public void destroy() {  }
    public int getECPM() { return 0; }
    public boolean isLoaded() { return false; }
    public void loadAd() {  }
    public void setAdVersion(int p0) {  }
    public void showAd(android.app.Activity p0) {  }
}
