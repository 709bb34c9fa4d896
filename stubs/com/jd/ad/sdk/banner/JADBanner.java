// Stand-in for the JD ad SDK (com.jd.ad.sdk.banner.JADBanner): only the members this project calls.
package com.jd.ad.sdk.banner;

public class JADBanner {
    public JADBanner(android.app.Activity p0, com.jd.ad.sdk.dl.model.JADSlot p1) {}
    public JADBanner(android.content.Context p0, com.jd.ad.sdk.dl.model.JADSlot p1) {}
    public void destroy() {  }
    public Object getExtra() { return null; }
    public void loadAd(com.jd.ad.sdk.banner.JADBannerListener p0) {  }
}
