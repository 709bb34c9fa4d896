// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATBiddingNotice): only the members this project calls.
package com.anythink.core.api;

public interface ATBiddingNotice {
    default void loadCustomNetworkAd(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2) {  }
    default boolean startBiddingRequest(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2, com.anythink.core.api.ATBiddingListener p3) { return false; }
    default void notifyBidLoss(String p0, double p1, java.util.Map<String, Object> p2) {  }
    default boolean isAdReady() { return false; }
    default com.anythink.core.api.ATAdConst.CURRENCY getNoticePriceCurrency() { return null; }
    default String getNetworkName() { return null; }
    default String getNetworkPlacementId() { return null; }
    default String getNetworkSDKVersion() { return null; }
    default void destory() {  }
    default void notifyBidDisplay(boolean p0, double p1) {  }
    default void notifyBidWin(double p0, double p1, java.util.Map p2) {  }
    default void onAdLoaded() {  }
    default void onAdShown() {  }
}
