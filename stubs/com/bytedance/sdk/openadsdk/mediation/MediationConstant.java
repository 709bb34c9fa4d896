// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.MediationConstant): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {

    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY, AD_IS_EXPIRED
    }

    public enum BiddingLossReason {
        LOW_PRICE(1), TIME_OUT(2), OTHER(10001);

        private final int reason;

        BiddingLossReason(int reason) {
            this.reason = reason;
        }

        public int getLossReason() {
            return reason;
        }
    }
}
