// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADPrivateController): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

public interface JADPrivateController {
    default com.jd.ad.sdk.dl.baseinfo.JADLocation getLocation() { return null; }
    default String getImei() { return null; }
    default String getOaid() { return null; }
    default boolean isCanUseLocation() { return false; }
    default boolean isCanUsePhoneState() { return false; }
}
