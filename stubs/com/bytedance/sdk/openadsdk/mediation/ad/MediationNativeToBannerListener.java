// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationNativeToBannerListener {
    default android.view.View getMediationBannerViewFromNativeAd(com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo p0) { return null; }
}
