// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATNativeAdCustomRender): only the members this project calls.
package com.anythink.core.api;

public interface ATNativeAdCustomRender {
    default android.view.View getMediationViewFromNativeAd(com.anythink.core.api.ATNativeAdInfo p0, com.anythink.core.api.ATAdInfo p1) { return null; }
}
