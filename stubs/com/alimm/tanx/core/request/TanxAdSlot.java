// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxAdSlot): only the members this project calls.
package com.alimm.tanx.core.request;

public class TanxAdSlot {

    public static class Builder {
        public Builder() {}
        public com.alimm.tanx.core.request.TanxAdSlot.Builder adCount(int p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot build() { return new com.alimm.tanx.core.request.TanxAdSlot(); }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder pid(String p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setCacheUnderWifi(boolean p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setClickAdClose(boolean p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setFeedBackDialog(boolean p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setLoadType(Object p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setNotAutoPlay(boolean p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setPlayUnderWifi(boolean p0) { return this; }
        public com.alimm.tanx.core.request.TanxAdSlot.Builder setVideoParam(com.alimm.tanx.core.ad.ad.reward.model.VideoParam p0) { return this; }
    }
}
