// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsNativeAd): only the members this project calls.
package com.kwad.sdk.api;

public class KsNativeAd {
    public String getActionDescription() { return null; }
    public String getAdDescription() { return null; }
    public String getAdSource() { return null; }
    public String getAdSourceLogoUrl(int p0) { return null; }
    public String getAppIconUrl() { return null; }
    public String getAppName() { return null; }
    public Object getAppPackageSize() { return null; }
    public String getAppPrivacyUrl() { return null; }
    public String getAppVersion() { return null; }
    public String getCorporationName() { return null; }
    public int getECPM() { return 0; }
    public java.util.List getImageList() { return null; }
    public int getInteractionType() { return 0; }
    public int getMaterialType() { return 0; }
    public String getPermissionInfoUrl() { return null; }
    public int getVideoHeight() { return 0; }
    public android.view.View getVideoView(android.app.Activity p0, com.kwad.sdk.api.KsAdVideoPlayConfig p1) { return null; }
    public android.view.View getVideoView(android.content.Context p0, com.kwad.sdk.api.KsAdVideoPlayConfig p1) { return null; }
    public int getVideoWidth() { return 0; }
    public void registerViewForInteraction(android.app.Activity p0, com.kwad.sdk.api.KsLoadManager.NativeAdListener p1, java.util.List p2, com.kwad.sdk.api.KsLoadManager.NativeAdListener p3) {  }
    public void registerViewForInteraction(android.app.Activity p0, android.view.ViewGroup p1, java.util.List p2, com.kwad.sdk.api.KsNativeAd.AdInteractionListener p3) {  }
    public void registerViewForInteraction(android.app.Activity p0, android.view.ViewGroup p1, java.util.Map p2, com.kwad.sdk.api.KsLoadManager.NativeAdListener p3) {  }
    public void reportAdExposureFailed(int p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {  }
    public void setBidEcpm(long p0, long p1) {  }
    public void setVideoPlayListener(com.kwad.sdk.api.KsNativeAd.VideoPlayListener p0) {  }

    public interface AdInteractionListener {
        default void onNativeAdLoad(java.util.List<com.kwad.sdk.api.KsNativeAd> p0) {  }
        default void onDownloadTipsDialogShow() {  }
        default void onDownloadTipsDialogDismiss() {  }
        default boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener p0) { return false; }
        default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
        default boolean handleDownloadDialog(Object p0) { return false; }
        default void onAdClicked(android.view.View p0, com.kwad.sdk.api.KsNativeAd p1) {  }
        default void onAdShow(com.kwad.sdk.api.KsNativeAd p0) {  }
        default void onVideoPlayComplete() {  }
        default void onVideoPlayError(int p0, int p1) {  }
        default void onVideoPlayPause() {  }
        default void onVideoPlayReady() {  }
        default void onVideoPlayResume() {  }
        default void onVideoPlayStart() {  }
    }

    public interface VideoPlayListener {
        default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
        default boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener p0) { return false; }
        default void onDownloadTipsDialogShow() {  }
        default void onDownloadTipsDialogDismiss() {  }
        default void onNativeAdLoad(java.util.List<com.kwad.sdk.api.KsNativeAd> p0) {  }
        default void onVideoPlayComplete() {  }
        default void onVideoPlayError(int p0, int p1) {  }
        default void onVideoPlayPause() {  }
        default void onVideoPlayReady() {  }
        default void onVideoPlayResume() {  }
        default void onVideoPlayStart() {  }
    }
}
