// Stand-in for the Beizi ad SDK (com.beizi.fusion.BeiZiCustomController): only the members this project calls.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseOaid() { return true; }
    public boolean isCanUseGaid() { return true; }
}
