// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.ad.NativeAdvanceAd): only the members this project calls.
package com.heytap.msp.mobad.api.ad;

public class NativeAdvanceAd {
    public NativeAdvanceAd(android.app.Activity p0, String p1, com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener p2) {}
    public NativeAdvanceAd(android.content.Context p0, String p1, com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener p2) {}
    public NativeAdvanceAd(android.content.Context p0, String p1, com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener p2) {}
    public void destroyAd() {  }
    public void loadAd() {  }
}
