// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.NativeResponse): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class NativeResponse {
    public void biddingFail(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public void biddingSuccess(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public Object getActButtonString() { return null; }
    public int getAdActionType() { return 0; }
    public String getAdLogoUrl() { return null; }
    public Object getAppPermissionLink() { return null; }
    public Object getAppPrivacyLink() { return null; }
    public String getAppVersion() { return null; }
    public String getBaiduLogoUrl() { return null; }
    public String getBrandName() { return null; }
    public String getDesc() { return null; }
    public String getECPMLevel() { return null; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public int getMainPicHeight() { return 0; }
    public int getMainPicWidth() { return 0; }
    public com.baidu.mobads.sdk.api.NativeResponse.MaterialType getMaterialType() { return null; }
    public java.util.List getMultiPicUrls() { return null; }
    public Object getPublisher() { return null; }
    public String getTitle() { return null; }
    public void registerViewForInteraction(com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p0, java.util.List p1, Object p2, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p3) {  }
    public void registerViewForInteraction(android.view.ViewGroup p0, java.util.List p1, java.util.List p2, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p3) {  }
    public void registerViewForInteraction(android.view.ViewGroup p0, java.util.List p1, java.util.List p2, com.baidu.mobads.sdk.api.INativeVideoListener p3) {  }

    public interface AdInteractionListener {
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> p0) {  }
        default void onADExposed() {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onPause() {  }
        default void onResume() {  }
        default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
        default void onADExposureFailed(int p0) {  }
        default void onADStatusChanged() {  }
        default void onAdClick() {  }
        default void onAdUnionClick() {  }
        default void onCompletion() {  }
        default void onDestroy() {  }
        default void onError() {  }
        default void onLpClosed() {  }
        default void onRenderingStart() {  }
    }

    public static class MaterialType {
        public static final int NORMAL = 0;
        public static final int VIDEO = 0;
        public String toString() { return null; }
    }
}
