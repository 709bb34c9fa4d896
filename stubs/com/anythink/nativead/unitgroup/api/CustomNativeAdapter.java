// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.unitgroup.api.CustomNativeAdapter): only the members this project calls.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAdapter {
    public void loadCustomNetworkAd(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2) {  }
    public boolean startBiddingRequest(android.content.Context p0, java.util.Map<String, Object> p1, java.util.Map<String, Object> p2, com.anythink.core.api.ATBiddingListener p3) { return false; }
    public void notifyBidLoss(String p0, double p1, java.util.Map<String, Object> p2) {  }
    public Object notifyATLoadFail(String p0, String p1) { return null; }
    public Object postOnMainThread(Object p0) { return null; }
}
