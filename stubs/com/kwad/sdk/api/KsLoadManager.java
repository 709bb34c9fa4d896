// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsLoadManager): only the members this project calls.
package com.kwad.sdk.api;

public class KsLoadManager {
    public void loadInterstitialAd(Object p0, com.kwad.sdk.api.KsLoadManager.InterstitialAdListener p1) {  }
    public void loadNativeAd(Object p0, com.kwad.sdk.api.KsLoadManager.NativeAdListener p1) {  }
    public void loadNativeAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.NativeAdListener p1) {  }
    public void loadSplashScreenAd(Object p0, com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener p1) {  }
    public void loadSplashScreenAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener p1) {  }

    public interface InterstitialAdListener {
        default void onInterstitialAdLoad(java.util.List<com.kwad.sdk.api.KsInterstitialAd> p0) {  }
        default void onAdClicked() {  }
        default void onSkippedAd() {  }
        default void onRequestResult(int p0) {  }
        default void onAdClosed() {  }
        default void onAdShow() {  }
        default void onError(int p0, String p1) {  }
        default void onPageDismiss() {  }
        default void onVideoPlayEnd() {  }
        default void onVideoPlayError(int p0, int p1) {  }
        default void onVideoPlayStart() {  }
    }

    public interface NativeAdListener {
        default void onNativeAdLoad(java.util.List<com.kwad.sdk.api.KsNativeAd> p0) {  }
        default void onDownloadTipsDialogShow() {  }
        default void onDownloadTipsDialogDismiss() {  }
        default boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener p0) { return false; }
        default void onError(int p0, String p1) {  }
        default void onVideoPlayComplete() {  }
        default void onVideoPlayError(int p0, int p1) {  }
        default void onVideoPlayStart() {  }
    }

    public interface SplashScreenAdListener {
        default void onError(int p0, String p1) {  }
        default void onRequestResult(int p0) {  }
        default void onSplashScreenAdLoad(com.kwad.sdk.api.KsSplashScreenAd p0) {  }
    }
}
