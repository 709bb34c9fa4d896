// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

public class MediationCustomNativeLoader {
    public void receiveBidResult(boolean p0, double p1, int p2, java.util.Map<String, Object> p3) {  }
    public void load(android.content.Context p0, com.bytedance.sdk.openadsdk.AdSlot p1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig p2) {  }
    public void callLoadFail(int p0, String p1) {  }
    public void callLoadSuccess(java.util.List p0) {  }
    public int getBiddingType() { return 0; }
    public boolean isNativeAd() { return false; }
}
