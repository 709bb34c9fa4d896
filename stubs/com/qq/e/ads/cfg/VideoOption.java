// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.cfg.VideoOption): only the members this project calls.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public Builder() {}
        public com.qq.e.ads.cfg.VideoOption build() { return new com.qq.e.ads.cfg.VideoOption(); }
        public com.qq.e.ads.cfg.VideoOption.Builder setAutoPlayMuted(boolean p0) { return this; }
        public com.qq.e.ads.cfg.VideoOption.Builder setAutoPlayPolicy(int p0) { return this; }
        public com.qq.e.ads.cfg.VideoOption.Builder setDetailPageMuted(boolean p0) { return this; }
        public com.qq.e.ads.cfg.VideoOption.Builder setNeedCoverImage(boolean p0) { return this; }
    }
}
