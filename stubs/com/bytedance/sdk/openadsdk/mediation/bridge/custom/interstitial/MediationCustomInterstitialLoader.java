// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

public class MediationCustomInterstitialLoader {
    public void receiveBidResult(boolean p0, double p1, int p2, java.util.Map<String, Object> p3) {  }
    public void load(android.content.Context p0, com.bytedance.sdk.openadsdk.AdSlot p1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig p2) {  }
    public void onDestroy() {  }
    public void showAd(android.app.Activity p0) {  }
    /**
     * These call methods are empty, so no load result, show, click or close reaches mediation,
     * unlike in the SDK.
     */
    public void callLoadFail(int p0, String p1) {  }
    public void callLoadSuccess() {  }
    public void callLoadSuccess(double p0) {  }
    public com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus isReadyCondition() { return com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY; }
    public void callInterstitialAdClick() {  }
    public void callInterstitialAdLeftApplication() {  }
    public void callInterstitialClosed() {  }
    public void callInterstitialShow() {  }
    public int getBiddingType() { return 0; }
}
