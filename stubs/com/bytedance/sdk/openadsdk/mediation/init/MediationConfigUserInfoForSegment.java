// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    public MediationConfigUserInfoForSegment() {}
    public void setChannel(Object p0) {  }
    public void setCustomInfos(java.util.Map p0) {  }
}
