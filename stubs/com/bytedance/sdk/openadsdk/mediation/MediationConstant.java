// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.MediationConstant): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {

    public static class AdIsReadyStatus {
        public static final com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus AD_IS_EXPIRED = null;
        public static final com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus AD_IS_READY = null;
    }

    public static class BiddingLossReason {
        public static final int LOW_PRICE = 0;
        public static final int OTHER = 0;
        public static final int TIME_OUT = 0;
    }
}
