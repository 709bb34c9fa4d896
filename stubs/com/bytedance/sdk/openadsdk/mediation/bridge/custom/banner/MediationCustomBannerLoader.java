// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

public class MediationCustomBannerLoader {
    public void receiveBidResult(boolean p0, double p1, int p2, java.util.Map<String, Object> p3) {  }
    public android.view.View getAdView() { return null; }
    public void load(android.content.Context p0, com.bytedance.sdk.openadsdk.AdSlot p1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig p2) {  }
    public void onDestroy() {  }
    /**
     * These call methods are empty, so no result or event reaches mediation, unlike in the SDK.
     */
    public void callLoadFail(int p0, String p1) {  }
    public void callLoadSuccess() {  }
    public void callLoadSuccess(double p0) {  }
    public void callBannerAdClick() {  }
    public void callBannerAdShow() {  }
    public void callBannerAdClosed() {  }
    public int getBiddingType() { return 0; }
}
