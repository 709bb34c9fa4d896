// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class IMediationNativeAdInfo {
    public String getActionText() { return null; }
    public int getAdImageMode() { return 0; }
    public String getDescription() { return null; }
    public java.util.List getImageList() { return null; }
    public String getImageUrl() { return null; }
    public String getTitle() { return null; }
    public void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List p2, Object p3, Object p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
}
