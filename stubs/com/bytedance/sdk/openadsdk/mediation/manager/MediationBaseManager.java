// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String slotId) {
        showEcpm = new MediationAdEcpmInfo(slotId);
    }

    public void destroy() {}
    public MediationAdEcpmInfo getShowEcpm() { return showEcpm; }
    public boolean hasDislike() { return false; }
    public boolean isReady() { return true; }
}
