// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.ExpressInterstitialAd): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class ExpressInterstitialAd {
    public ExpressInterstitialAd(android.app.Activity p0, String p1) {}
    public ExpressInterstitialAd(android.content.Context p0, String p1) {}
    public void biddingFail(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public void biddingSuccess(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public void destroy() {  }
    public String getECPMLevel() { return null; }
    public void load() {  }
    public void setAppSid(String p0) {  }
    public void setBidFloor(int p0) {  }
    public void setLoadListener(com.baidu.mobads.sdk.api.ExpressInterstitialListener p0) {  }
    public void setRequestParameters(com.baidu.mobads.sdk.api.RequestParameters p0) {  }
    public void show(android.app.Activity p0) {  }
}
