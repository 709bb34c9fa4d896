// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTCustomController): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface TTCustomController {
    default String getMacAddress() { return null; }
    default boolean isCanUsePhoneState() { return false; }
}
