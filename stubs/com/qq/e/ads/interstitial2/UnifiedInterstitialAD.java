// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): only the members this project calls.
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {
    public UnifiedInterstitialAD(android.app.Activity p0, String p1, com.qq.e.ads.interstitial2.UnifiedInterstitialADListener p2) {}
    public void close() {  }
    public void destroy() {  }
    public int getECPM() { return 0; }
    public void loadAD() {  }
    public void sendLossNotification(java.util.Map p0) {  }
    public void sendWinNotification(java.util.Map p0) {  }
    public void setMediaListener(com.qq.e.ads.interstitial2.UnifiedInterstitialADListener p0) {  }
    public void setVideoOption(Object p0) {  }
    public void show(android.app.Activity p0) {  }
}
