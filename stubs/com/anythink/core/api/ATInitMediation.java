// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATInitMediation): only the members this project calls.
package com.anythink.core.api;

public class ATInitMediation {
    public void initSDK(android.content.Context p0, java.util.Map<String, Object> p1, com.anythink.core.api.MediationInitCallback p2) {  }
    public static int getIntFromMap(java.util.Map p0, String p1) { return 0; }
    public static String getStringFromMap(java.util.Map p0, String p1) { return null; }
    public java.util.List getProviderStatus() { return null; }
    public String getNetworkName() { return null; }
    public String getNetworkSDKClass() { return null; }
    public String getNetworkVersion() { return null; }
}
