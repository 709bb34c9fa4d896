// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter): only the members this project calls.
package com.anythink.interstitial.unitgroup.api;

public class CustomInterstitialAdapter {
    public void loadCustomNetworkAd(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2) {  }
    public boolean startBiddingRequest(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2, com.anythink.core.api.ATBiddingListener p3) { return false; }
    public void notifyBidLoss(String p0, double p1, java.util.Map<String, Object> p2) {  }
    public java.util.Map getNetworkInfoMap() { return null; }
    public String getNetworkName() { return null; }
    public String getNetworkPlacementId() { return null; }
    public String getNetworkSDKVersion() { return null; }
    public boolean isAdReady() { return false; }
    public void destory() {  }
    public void show(android.app.Activity p0) {  }
    public Object notifyATLoadFail(String p0, String p1) { return null; }
    public Object postOnMainThread(Object p0) { return null; }
    public Object runOnNetworkRequestThread(Object p0) { return null; }
}
