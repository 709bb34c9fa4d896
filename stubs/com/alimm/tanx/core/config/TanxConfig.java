// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.config.TanxConfig): only the members this project calls.
package com.alimm.tanx.core.config;

public class TanxConfig {
    public static class Builder {
        public Builder() {}
        public Builder appId(String id) { return this; }
        public Builder appKey(String key) { return this; }
        public Builder appName(String name) { return this; }
        public Builder appSecret(String secret) { return this; }
        public TanxConfig build() { return new TanxConfig(); }
        public Builder debug(boolean debug) { return this; }
        public Builder idAllSwitch(boolean on) { return this; }
        public Builder netDebug(boolean debug) { return this; }
    }
}
