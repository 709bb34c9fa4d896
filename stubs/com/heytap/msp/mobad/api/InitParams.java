// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.InitParams): only the members this project calls.
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        public Builder() {}
        public InitParams build() { return new InitParams(); }
        public Builder setDebug(boolean debug) { return this; }
    }
}
