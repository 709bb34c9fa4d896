// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.AdParams): only the members this project calls.
package com.vivo.mobilead.unified.base;

public class AdParams {

    public static class Builder {
        public Builder(String p0) {}
        public com.vivo.mobilead.unified.base.AdParams build() { return new com.vivo.mobilead.unified.base.AdParams(); }
        public com.vivo.mobilead.unified.base.AdParams.Builder setRefreshIntervalSeconds(int p0) { return this; }
    }
}
