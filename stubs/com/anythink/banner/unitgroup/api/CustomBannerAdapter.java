// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.unitgroup.api.CustomBannerAdapter): only the members this project calls.
package com.anythink.banner.unitgroup.api;

public class CustomBannerAdapter {
    public void loadCustomNetworkAd(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2) {  }
    public boolean startBiddingRequest(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2, com.anythink.core.api.ATBiddingListener p3) { return false; }
    public boolean isAdReady() { return false; }
    public void notifyBidLoss(String p0, double p1, java.util.Map<String, Object> p2) {  }
    public java.util.Map getNetworkInfoMap() { return null; }
    public String getNetworkName() { return null; }
    public String getNetworkPlacementId() { return null; }
    public String getNetworkSDKVersion() { return null; }
    public android.view.View getBannerView() { return null; }
    public void destory() {  }
    public Object notifyATLoadFail(String p0, String p1) { return null; }
    public Object postOnMainThread(Object p0) { return null; }
    public Object runOnNetworkRequestThread(Object p0) { return null; }
}
