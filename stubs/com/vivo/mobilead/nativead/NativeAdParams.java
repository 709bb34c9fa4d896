// Stand-in for the vivo ad SDK (com.vivo.mobilead.nativead.NativeAdParams): only the members this project calls.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    final String posId;
    int adCount = 1;

    NativeAdParams(String posId) { this.posId = posId; }

    public static class Builder {
        private final NativeAdParams params;

        public Builder(String posId) { params = new NativeAdParams(posId); }
        public NativeAdParams build() { return params; }
        public Builder setAdCount(int n) { params.adCount = n; return this; }
    }
}
