// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.banner2.UnifiedBannerView): only the members this project calls.
package com.qq.e.ads.banner2;

public class UnifiedBannerView extends android.widget.FrameLayout {
    public UnifiedBannerView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public UnifiedBannerView(android.content.Context p0) { super(p0); }
    public UnifiedBannerView(android.app.Activity p0, String p1, com.qq.e.ads.banner2.UnifiedBannerADListener p2) { super(p0); }
    public void destroy() {  }
    public int getECPM() { return 0; }
    public void loadAD() {  }
    public void sendLossNotification(java.util.Map p0) {  }
    public void sendWinNotification(java.util.Map p0) {  }
    public void setAnimation(Object p0) {  }
    public void setRefresh(int p0) {  }
}
