// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): only what the app calls; no WeChat app here.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat; getType() is one of ConstantsAPI.COMMAND_*. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
