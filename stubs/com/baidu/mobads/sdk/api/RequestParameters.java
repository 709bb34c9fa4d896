// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.RequestParameters): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {
        public Builder() {}
        public com.baidu.mobads.sdk.api.RequestParameters.Builder addCustExt(String p0, String p1) { return this; }
        public com.baidu.mobads.sdk.api.RequestParameters.Builder addExtra(String p0, String p1) { return this; }
        /**
         * Every builder setting is dropped in this stub; the SDK keeps them for the request.
         */
        public com.baidu.mobads.sdk.api.RequestParameters build() { return new com.baidu.mobads.sdk.api.RequestParameters(); }
        public com.baidu.mobads.sdk.api.RequestParameters.Builder downloadAppConfirmPolicy(int p0) { return this; }
    }
}
