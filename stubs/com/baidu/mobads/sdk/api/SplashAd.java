// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.SplashAd): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class SplashAd {
    public SplashAd(android.app.Activity p0, String p1, Object p2, com.baidu.mobads.sdk.api.SplashInteractionListener p3) {}
    public SplashAd(android.content.Context p0, String p1, com.baidu.mobads.sdk.api.RequestParameters p2, com.baidu.mobads.sdk.api.SplashInteractionListener p3) {}
    public void biddingFail(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public void biddingSuccess(Object p0, com.baidu.mobads.sdk.api.BiddingListener p1) {  }
    public void destroy() {  }
    public String getECPMLevel() { return null; }
    public void load() {  }
    public void loadAndShow(android.view.ViewGroup p0) {  }
    public void setAppSid(String p0) {  }
    public void setBidFloor(int p0) {  }
    public void setListener(Object p0) {  }
    public void show(android.widget.FrameLayout p0) {  }
}
