// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADPrivateController): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() { return true; }
    public JADLocation getLocation() { return null; }
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public String getOaid() { return null; }
}
