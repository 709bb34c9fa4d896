// Stand-in for the Beizi ad SDK (com.beizi.fusion.NativeAdListener): only the members this project calls.
package com.beizi.fusion;

public interface NativeAdListener {
    default void onAdClick() {  }
    default void onAdClosed() {  }
    default void onAdClosed(android.view.View p0) {  }
    default void onAdFailed(int p0) {  }
    default void onAdLoaded(android.view.View p0) {  }
    default void onAdShown() {  }
}
