// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public class MediationCustomInitLoader {
    public void initializeADN(android.content.Context p0, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig p1, java.util.Map<String, Object> p2) {  }
    public String getNetworkSdkVersion() { return null; }
    public void callInitSuccess() {  }
}
