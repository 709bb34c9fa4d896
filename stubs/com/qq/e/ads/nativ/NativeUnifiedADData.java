// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeUnifiedADData): only the members this project calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    public void bindAdToView(android.app.Activity p0, com.qq.e.ads.nativ.NativeADEventListener p1, Object p2, java.util.List p3) {  }
    public void bindAdToView(android.app.Activity p0, com.qq.e.ads.nativ.widget.NativeAdContainer p1, Object p2, java.util.List p3) {  }
    public void bindAdToView(android.content.Context p0, com.qq.e.ads.nativ.NativeADEventListener p1, Object p2, java.util.List p3) {  }
    public void bindAdToView(android.content.Context p0, com.qq.e.ads.nativ.widget.NativeAdContainer p1, Object p2, java.util.List p3) {  }
    public void bindImageViews(java.util.List p0, int p1) {  }
    public void bindMediaView(com.qq.e.ads.nativ.MediaView p0, com.qq.e.ads.cfg.VideoOption p1, com.qq.e.ads.nativ.NativeADEventListener p2) {  }
    public void destroy() {  }
    public int getAdPatternType() { return 0; }
    public com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
    public Object getAppScore() { return null; }
    public String getButtonText() { return null; }
    public String getCTAText() { return null; }
    public String getDesc() { return null; }
    public int getECPM() { return 0; }
    public String getIconUrl() { return null; }
    public java.util.List getImgList() { return null; }
    public String getImgUrl() { return null; }
    public int getPictureHeight() { return 0; }
    public int getPictureWidth() { return 0; }
    public String getTitle() { return null; }
    public boolean isAppAd() { return false; }
    public boolean isValid() { return false; }
    public void pauseVideo() {  }
    public void resumeVideo() {  }
    public void sendLossNotification(java.util.Map p0) {  }
    public void sendWinNotification(java.util.Map p0) {  }
    public void setNativeAdEventListener(com.qq.e.ads.nativ.NativeADEventListener p0) {  }
    public void setNativeAdEventListener(Object p0) {  }
}
