// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.banner2.UnifiedBannerADListener): only the members this project calls.
package com.qq.e.ads.banner2;

public interface UnifiedBannerADListener {
    default void onNoAD(com.qq.e.comm.util.AdError p0) {  }
    default void onADClicked() {  }
    default void onADClosed() {  }
    default void onADExposure() {  }
    default void onADLeftApplication() {  }
    default void onADReceive() {  }
    default void onDestroy() {  }
}
