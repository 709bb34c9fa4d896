// Stand-in for the JD ad SDK (com.jd.ad.sdk.splash.JADSplash): only the members this project calls.
package com.jd.ad.sdk.splash;

public class JADSplash {
    public JADSplash(android.content.Context p0, com.jd.ad.sdk.dl.model.JADSlot p1) {}
    public void destroy() {  }
    public Object getJADExtra() { return null; }
    public void loadAd(com.jd.ad.sdk.splash.JADSplashListener p0) {  }
}
