// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeExpressADView): only the members this project calls.
package com.qq.e.ads.nativ;

public class NativeExpressADView extends android.widget.FrameLayout {
    public NativeExpressADView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public NativeExpressADView(android.content.Context p0) { super(p0); }
    public void destroy() {  }
    public com.qq.e.comm.pi.AdData getBoundData() { return null; }
    public String getECPM() { return null; }
    public boolean isValid() { return false; }
    public void preloadVideo() {  }
    public void render() {  }
    public void sendLossNotification(java.util.Map p0) {  }
    public void sendWinNotification(java.util.Map p0) {  }
    public void setMediaListener(com.qq.e.ads.nativ.NativeExpressMediaListener p0) {  }
}
