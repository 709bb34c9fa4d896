// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.api.ATBannerView): only the members this project calls.
package com.anythink.banner.api;

public class ATBannerView extends android.widget.FrameLayout {
    public ATBannerView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public ATBannerView(android.content.Context p0) { super(p0); }
    public void destroy() {  }
    public void loadAd() {  }
    public void setBannerAdListener(com.anythink.banner.api.ATBannerListener p0) {  }
    public void setBannerAdListener(Object p0) {  }
    public void setLocalExtra(java.util.Map p0) {  }
    public void setNativeAdCustomRender(com.anythink.core.api.ATNativeAdCustomRender p0) {  }
    public void setPlacementId(String p0) {  }
}
