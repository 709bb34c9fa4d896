// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.config.TanxConfig): only the members this project calls.
package com.alimm.tanx.core.config;

public class TanxConfig {

    public static class Builder {
        public Builder() {}
        public com.alimm.tanx.core.config.TanxConfig.Builder appId(String p0) { return this; }
        public com.alimm.tanx.core.config.TanxConfig.Builder appKey(String p0) { return this; }
        public com.alimm.tanx.core.config.TanxConfig.Builder appName(Object p0) { return this; }
        public com.alimm.tanx.core.config.TanxConfig.Builder appSecret(String p0) { return this; }
        public Object build() { return new Object(); }
        public com.alimm.tanx.core.config.TanxConfig.Builder debug(boolean p0) { return this; }
        public com.alimm.tanx.core.config.TanxConfig.Builder idAllSwitch(boolean p0) { return this; }
        public com.alimm.tanx.core.config.TanxConfig.Builder netDebug(boolean p0) { return this; }
    }
}
