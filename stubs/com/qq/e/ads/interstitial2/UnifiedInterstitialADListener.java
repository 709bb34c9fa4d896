// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener): only the members this project calls.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
    default void onADReceive() {  }
    default void onADLeftApplication() {  }
    default void onADClosed() {  }
    default void onVideoComplete() {  }
    default void onADClicked() {  }
    default void onADExposure() {  }
    default void onADOpened() {  }
    default void onDestroy() {  }
    default void onNoAD(com.qq.e.comm.util.AdError p0) {  }
    default void onRenderFail() {  }
    default void onRenderSuccess() {  }
    default void onVideoCached() {  }
    default void onVideoError(com.qq.e.comm.util.AdError p0) {  }
    default void onVideoInit() {  }
    default void onVideoLoading() {  }
    default void onVideoPageClose() {  }
    default void onVideoPageOpen() {  }
    default void onVideoPause() {  }
    default void onVideoReady(long p0) {  }
    default void onVideoStart() {  }
}
