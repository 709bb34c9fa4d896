// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxAdSlot): only the members this project calls.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

/**
 * Only pid and adCount are kept; every other Builder setter ignores its argument, unlike the SDK's
 * slot.
 */
public class TanxAdSlot {
    String pid;
    int adCount = 1;

    public String getPid() { return pid; }
    public int getAdCount() { return adCount; }

    public static class Builder {
        private final TanxAdSlot slot = new TanxAdSlot();

        public Builder() {}
        public Builder adCount(int n) { slot.adCount = n; return this; }
        public TanxAdSlot build() { return slot; }
        public Builder pid(String pid) { slot.pid = pid; return this; }
        public Builder setCacheUnderWifi(boolean b) { return this; }
        public Builder setClickAdClose(boolean b) { return this; }
        public Builder setFeedBackDialog(boolean b) { return this; }
        public Builder setLoadType(TanxAdLoadType type) { return this; }
        public Builder setNotAutoPlay(boolean b) { return this; }
        public Builder setPlayUnderWifi(boolean b) { return this; }
        public Builder setVideoParam(VideoParam param) { return this; }
    }
}
