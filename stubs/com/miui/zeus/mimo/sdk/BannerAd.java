// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.BannerAd): only the members this project calls.
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public BannerAd() {}
    public void destroy() {  }
    public void loadAd(String p0, com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener p1) {  }
    public void showAd(android.app.Activity p0, com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener p1, com.miui.zeus.mimo.sdk.BannerAd.BannerInteractionListener p2) {  }

    public interface BannerInteractionListener {
        default void onAdClick() {  }
        default void onAdShow() {  }
        default void onAdDismiss() {  }
        default void onAdLoadFailed(int p0, String p1) {  }
        default void onBannerAdLoadSuccess() {  }
        default void onRenderFail(int p0, String p1) {  }
        default void onRenderSuccess() {  }
    }

    public interface BannerLoadListener {
        default void onAdClick() {  }
        default void onAdShow() {  }
        default void onAdDismiss() {  }
        default void onAdLoadFailed(int p0, String p1) {  }
        default void onBannerAdLoadSuccess() {  }
        default void onRenderFail(int p0, String p1) {  }
        default void onRenderSuccess() {  }
    }
}
