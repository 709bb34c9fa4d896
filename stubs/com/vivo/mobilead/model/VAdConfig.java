// Stand-in for the vivo ad SDK (com.vivo.mobilead.model.VAdConfig): only the members this project calls.
package com.vivo.mobilead.model;

public class VAdConfig {
    public static class Builder {
        public Builder() {}
        public VAdConfig build() { return new VAdConfig(); }
        public Builder setCustomController(VCustomController c) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public Builder setMediaId(String id) { return this; }
    }
}
