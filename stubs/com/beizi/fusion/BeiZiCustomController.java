// Stand-in for the Beizi ad SDK (com.beizi.fusion.BeiZiCustomController): only the members this project calls.
package com.beizi.fusion;

public interface BeiZiCustomController {
    default boolean isCanUseGaid() { return false; }
    default boolean isCanUseLocation() { return false; }
    default boolean isCanUseOaid() { return false; }
    default boolean isCanUsePhoneState() { return false; }
    default boolean isCanUseWifiState() { return false; }
}
