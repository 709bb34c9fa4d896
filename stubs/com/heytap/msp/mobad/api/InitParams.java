// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.InitParams): only the members this project calls.
package com.heytap.msp.mobad.api;

public class InitParams {

    public static class Builder {
        public Builder() {}
        public com.heytap.msp.mobad.api.InitParams build() { return new com.heytap.msp.mobad.api.InitParams(); }
        public com.heytap.msp.mobad.api.InitParams.Builder setDebug(Object p0) { return this; }
    }
}
