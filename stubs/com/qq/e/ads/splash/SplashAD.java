// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.splash.SplashAD): only the members this project calls.
package com.qq.e.ads.splash;

public class SplashAD {
    public SplashAD(android.content.Context p0, String p1, com.qq.e.ads.splash.SplashADListener p2) {}
    public void fetchAdOnly() {  }
    public int getECPM() { return 0; }
    public void sendLossNotification(java.util.Map p0) {  }
    public void sendWinNotification(java.util.Map p0) {  }
    public void showAd(android.view.ViewGroup p0) {  }
}
