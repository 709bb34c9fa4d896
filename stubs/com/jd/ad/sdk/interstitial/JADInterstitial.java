// Stand-in for the JD ad SDK (com.jd.ad.sdk.interstitial.JADInterstitial): only the members this project calls.
package com.jd.ad.sdk.interstitial;

public class JADInterstitial {
    public JADInterstitial(android.app.Activity p0, com.jd.ad.sdk.dl.model.JADSlot p1) {}
    public void destroy() {  }
    public Object getExtra() { return null; }
    public void loadAd(com.jd.ad.sdk.interstitial.JADInterstitialListener p0) {  }
    public void showAd(android.app.Activity p0) {  }
}
