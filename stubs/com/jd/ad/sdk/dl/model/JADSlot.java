// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.model.JADSlot): only the members this project calls.
package com.jd.ad.sdk.dl.model;

/**
 * Keeps only the slot id: the other builder setters drop their arguments, unlike the JD SDK.
 */
public class JADSlot {
    String slotId;

    public String getSlotID() { return slotId; }

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder() {}
        public JADSlot build() { return slot; }
        public Builder setAdType(int type) { return this; }
        public Builder setCloseButtonHidden(boolean hidden) { return this; }
        public Builder setImageSize(float w, float h) { return this; }
        public Builder setSize(float w, float h) { return this; }
        public Builder setSkipButtonHidden(boolean hidden) { return this; }
        public Builder setSkipTime(int seconds) { return this; }
        public Builder setSlotID(String id) { slot.slotId = id; return this; }
        public Builder setTolerateTime(float seconds) { return this; }
    }
}
