// Stand-in for the vivo ad SDK (com.vivo.mobilead.nativead.NativeAdParams): only the members this project calls.
package com.vivo.mobilead.nativead;

public class NativeAdParams {

    public static class Builder {
        public Builder(String p0) {}
        public com.vivo.mobilead.nativead.NativeAdParams build() { return new com.vivo.mobilead.nativead.NativeAdParams(); }
        public com.vivo.mobilead.nativead.NativeAdParams.Builder setAdCount(int p0) { return this; }
    }
}
