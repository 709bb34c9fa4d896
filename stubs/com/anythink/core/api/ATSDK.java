// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATSDK): only the members this project calls.
package com.anythink.core.api;

public class ATSDK {
    public static void init(android.app.Application p0, String p1, String p2) {  }
    public static void initCustomMap(java.util.Map p0) {  }
    public static void setChannel(Object p0) {  }
    public static void setLocalStrategyAssetPath(android.app.Application p0, String p1) {  }
    public static void setWXAppId(String p0) {  }
    public static void start() {  }
}
