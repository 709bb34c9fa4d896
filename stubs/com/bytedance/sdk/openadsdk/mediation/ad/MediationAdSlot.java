// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private final Map<String, Object> extra = new HashMap<>();

    public Map<String, Object> getExtraObject() { return extra; }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder() {}
        public MediationAdSlot build() { return slot; }
        /**
         * Only setExtraObject stores its value; these other setters ignore theirs, unlike the
         * SDK's builder.
         */
        public Builder setAllowShowCloseBtn(boolean allow) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public Builder setExtraObject(String key, Object value) { slot.extra.put(key, value); return this; }
        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener l) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setSplashShakeButton(boolean shake) { return this; }
    }
}
