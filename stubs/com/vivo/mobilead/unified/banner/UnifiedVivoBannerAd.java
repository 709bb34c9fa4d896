// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd): only the members this project calls.
package com.vivo.mobilead.unified.banner;

public class UnifiedVivoBannerAd {
    public UnifiedVivoBannerAd(android.app.Activity p0, com.vivo.mobilead.unified.base.AdParams p1, com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener p2) {}
    public void destroy() {  }
    public void loadAd() {  }
}
