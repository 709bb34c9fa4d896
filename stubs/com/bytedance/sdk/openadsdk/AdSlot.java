// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.AdSlot): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    String codeId;
    int adCount = 1;
    int imgWidth;
    int imgHeight;
    float expressWidth;
    float expressHeight;
    MediationAdSlot mediationAdSlot = new MediationAdSlot();

    public String getCodeId() { return codeId; }
    public int getExpressViewAcceptedHeight() { return (int) expressHeight; }
    public int getExpressViewAcceptedWidth() { return (int) expressWidth; }
    public int getImgAcceptedHeight() { return imgHeight; }
    public int getImgAcceptedWidth() { return imgWidth; }
    public MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder() {}
        public AdSlot build() { return slot; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        /**
         * setAdLoadType, setOrientation, setSupportDeepLink, setUserData and setUserID ignore
         * their argument in this stub, whereas the SDK's builder stores each value on the slot it
         * builds.
         */
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { slot.expressWidth = w; slot.expressHeight = h; return this; }
        public Builder setImageAcceptedSize(int w, int h) { slot.imgWidth = w; slot.imgHeight = h; return this; }
        public Builder setMediationAdSlot(MediationAdSlot m) { slot.mediationAdSlot = m; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setUserData(String data) { return this; }
        public Builder setUserID(String id) { return this; }
    }
}
