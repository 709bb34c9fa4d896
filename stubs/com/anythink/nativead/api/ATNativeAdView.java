// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativeAdView): only the members this project calls.
package com.anythink.nativead.api;

public class ATNativeAdView extends android.widget.FrameLayout {
    public ATNativeAdView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public ATNativeAdView(android.content.Context p0) { super(p0); }
    public void onAdClicked(com.anythink.nativead.api.ATNativeAdView p0, com.anythink.core.api.ATAdInfo p1) {  }
    public void onAdImpressed(com.anythink.nativead.api.ATNativeAdView p0, com.anythink.core.api.ATAdInfo p1) {  }
    public void onAdVideoEnd(com.anythink.nativead.api.ATNativeAdView p0) {  }
    public void onAdVideoProgress(com.anythink.nativead.api.ATNativeAdView p0, int p1) {  }
    public void onAdVideoStart(com.anythink.nativead.api.ATNativeAdView p0) {  }
    public void onNativeAdLoadFail(com.anythink.core.api.AdError p0) {  }
    public void onNativeAdLoaded() {  }
}
