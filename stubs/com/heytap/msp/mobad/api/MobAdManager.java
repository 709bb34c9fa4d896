// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.MobAdManager): only the members this project calls.
package com.heytap.msp.mobad.api;

public class MobAdManager {
    public static Object getInstance() { return null; }
}
