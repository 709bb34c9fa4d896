// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.NativeAd): only the members this project calls.
package com.miui.zeus.mimo.sdk;

public class NativeAd {
    public NativeAd() {}
    public void destroy() {  }
    public void load(String p0, com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener p1) {  }
    public void registerAdView(com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener p0, com.miui.zeus.mimo.sdk.NativeAd.NativeAdInteractionListener p1) {  }

    public interface NativeAdInteractionListener {
        default void onAdClick() {  }
        default void onAdLoadFailed(int p0, String p1) {  }
        default void onAdLoadSuccess(com.miui.zeus.mimo.sdk.NativeAdData p0) {  }
        default void onAdShow() {  }
    }

    public interface NativeAdLoadListener {
        default void onAdClick() {  }
        default void onAdLoadFailed(int p0, String p1) {  }
        default void onAdLoadSuccess(com.miui.zeus.mimo.sdk.NativeAdData p0) {  }
        default void onAdShow() {  }
    }
}
