// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeADUnifiedListener): only the members this project calls.
package com.qq.e.ads.nativ;

public interface NativeADUnifiedListener {
    default void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeUnifiedADData> p0) {  }
    default void onADExposed() {  }
    default void onADClicked() {  }
    default void onNoAD(com.qq.e.comm.util.AdError p0) {  }
    default void onVideoError(com.qq.e.comm.util.AdError p0) {  }
    default void onVideoInit() {  }
    default void onVideoLoading() {  }
    default void onVideoPause() {  }
    default void onVideoStart() {  }
}
