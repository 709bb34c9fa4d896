// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

public class MediationCustomNativeAd {
    public void onDestroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List p2, java.util.List p3, java.util.List p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    public void setAdImageMode(int p0) {  }
    public void setBiddingPrice(double p0) {  }
    public void callAdClick() {  }
    public void callAdShow() {  }
    public void callRenderFail(android.view.ViewGroup p0, int p1, String p2) {  }
    public void callRenderFail(Object p0, String p1, Object p2) {  }
    public void callRenderFail(Object p0, int p1, String p2) {  }
    public void callVideoCompleted() {  }
    public void callVideoError(Object p0, String p1) {  }
    public void callVideoError(int p0, String p1) {  }
    public void callVideoPause() {  }
    public void callVideoResume() {  }
    public void callVideoStart() {  }
    public void setActionText(Object p0) {  }
    public void setActionText(String p0) {  }
    public void setDescription(Object p0) {  }
    public void setDescription(String p0) {  }
    public void setIconUrl(Object p0) {  }
    public void setIconUrl(String p0) {  }
    public void setImageHeight(Object p0) {  }
    public void setImageHeight(int p0) {  }
    public void setImageList(Object p0) {  }
    public void setImageList(java.util.List p0) {  }
    public void setImageUrl(Object p0) {  }
    public void setImageUrl(String p0) {  }
    public void setImageWidth(Object p0) {  }
    public void setImageWidth(int p0) {  }
    public void setInteractionType(int p0) {  }
    public void setNativeAdAppInfo(com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo p0) {  }
    public void setSource(Object p0) {  }
    public void setSource(String p0) {  }
    public void setStarRating(Object p0) {  }
    public void setTitle(Object p0) {  }
    public void setTitle(String p0) {  }
    public void setVideoHeight(Object p0) {  }
    public void setVideoHeight(int p0) {  }
    public void setVideoWidth(Object p0) {  }
    public void setVideoWidth(int p0) {  }
}
