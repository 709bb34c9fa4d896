// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsInterstitialAd): only the members this project calls.
package com.kwad.sdk.api;

public class KsInterstitialAd {
    public int getECPM() { return 0; }
    public void reportAdExposureFailed(int p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {  }
    public void setAdInteractionListener(com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener p0) {  }
    public void setBidEcpm(long p0, long p1) {  }
    public void showInterstitialAd(android.app.Activity p0, com.kwad.sdk.api.KsVideoPlayConfig p1) {  }

    public interface AdInteractionListener {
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
}
