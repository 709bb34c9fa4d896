// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.model.JADSlot): only the members this project calls.
package com.jd.ad.sdk.dl.model;

public class JADSlot {

    public static class Builder {
        public Builder() {}
        public com.jd.ad.sdk.dl.model.JADSlot build() { return new com.jd.ad.sdk.dl.model.JADSlot(); }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setAdType(int p0) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setCloseButtonHidden(boolean p0) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setImageSize(Object p0, Object p1) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setImageSize(float p0, int p1) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setImageSize(int p0, int p1) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setSize(Object p0, Object p1) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setSize(int p0, int p1) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setSkipButtonHidden(boolean p0) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setSkipTime(int p0) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setSlotID(String p0) { return this; }
        public com.jd.ad.sdk.dl.model.JADSlot.Builder setTolerateTime(int p0) { return this; }
    }
}
