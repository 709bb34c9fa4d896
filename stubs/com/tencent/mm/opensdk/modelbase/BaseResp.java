// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): only what the app calls; no WeChat app here.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request, handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + ", errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
