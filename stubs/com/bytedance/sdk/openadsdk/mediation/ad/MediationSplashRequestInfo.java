// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationSplashRequestInfo {
}
