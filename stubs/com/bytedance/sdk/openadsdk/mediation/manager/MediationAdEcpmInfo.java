// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;

    public MediationAdEcpmInfo(String slotId) { this.slotId = slotId; }
    public String getEcpm() { return "0"; }
    public int getReqBiddingType() { return 0; }
    public String getRequestId() { return ""; }
    public String getSdkName() { return "pangle"; }
    public String getSlotId() { return slotId; }
}
