// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.unitgroup.api.CustomSplashAdapter): only the members this project calls.
package com.anythink.splashad.unitgroup.api;

public class CustomSplashAdapter {
    public void loadCustomNetworkAd(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2) {  }
    public boolean startBiddingRequest(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2, com.anythink.core.api.ATBiddingListener p3) { return false; }
    public boolean isAdReady() { return false; }
    public void notifyBidLoss(String p0, double p1, java.util.Map<String, Object> p2) {  }
    public Object notifyATLoadFail(String p0, String p1) { return null; }
    public Object postOnMainThread(Object p0) { return null; }
}
