// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTAdLoadType): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
