// Stand-in for the vivo ad SDK (com.vivo.mobilead.model.VAdConfig): only the members this project calls.
package com.vivo.mobilead.model;

public class VAdConfig {

    public static class Builder {
        public Builder() {}
        public com.vivo.mobilead.model.VAdConfig build() { return new com.vivo.mobilead.model.VAdConfig(); }
        public com.vivo.mobilead.model.VAdConfig.Builder setCustomController(com.vivo.mobilead.model.VCustomController p0) { return this; }
        public com.vivo.mobilead.model.VAdConfig.Builder setDebug(Object p0) { return this; }
        public com.vivo.mobilead.model.VAdConfig.Builder setMediaId(String p0) { return this; }
    }
}
