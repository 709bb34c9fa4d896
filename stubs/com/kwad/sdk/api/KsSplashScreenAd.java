// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsSplashScreenAd): only the members this project calls.
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public int getECPM() { return 0; }
    public android.view.View getView(Object p0, com.kwad.sdk.api.KsSplashScreenAd.SplashScreenAdInteractionListener p1) { return null; }
    public android.view.View getView(android.content.Context p0, com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener p1) { return null; }
    public void reportAdExposureFailed(int p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {  }
    public void setBidEcpm(long p0, long p1) {  }

    public interface SplashScreenAdInteractionListener {
        default void onAdClicked() {  }
        default void onAdShowEnd() {  }
        default void onAdShowError(int p0, String p1) {  }
        default void onAdShowStart() {  }
        default void onDownloadTipsDialogCancel() {  }
        default void onDownloadTipsDialogDismiss() {  }
        default void onDownloadTipsDialogShow() {  }
        default void onSkippedAd() {  }
        default void onError(int p0, String p1) {  }
    }
}
