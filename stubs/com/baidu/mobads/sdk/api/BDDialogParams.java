// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BDDialogParams): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {

    public static class Builder {
        public Builder() {}
        public Object build() { return new Object(); }
        public com.baidu.mobads.sdk.api.BDDialogParams.Builder setDlDialogAnimStyle(int p0) { return this; }
        public com.baidu.mobads.sdk.api.BDDialogParams.Builder setDlDialogType(int p0) { return this; }
    }
}
