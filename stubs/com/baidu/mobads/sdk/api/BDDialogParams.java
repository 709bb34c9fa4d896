// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BDDialogParams): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public static class Builder {
        public Builder() {}
        public BDDialogParams build() { return new BDDialogParams(); }
        public Builder setDlDialogAnimStyle(int style) { return this; }
        public Builder setDlDialogType(int type) { return this; }
    }
}
