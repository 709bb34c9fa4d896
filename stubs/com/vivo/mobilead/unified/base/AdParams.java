// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.AdParams): only the members this project calls.
package com.vivo.mobilead.unified.base;

public class AdParams {
    final String posId;

    AdParams(String posId) { this.posId = posId; }
    public String getPositionId() { return posId; }

    public static class Builder {
        private final String posId;

        public Builder(String posId) { this.posId = posId; }
        public AdParams build() { return new AdParams(posId); }
        public Builder setRefreshIntervalSeconds(int seconds) { return this; }
    }
}
