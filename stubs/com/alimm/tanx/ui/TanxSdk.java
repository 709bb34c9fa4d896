// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.ui.TanxSdk): only the members this project calls.
package com.alimm.tanx.ui;

public class TanxSdk {
    public static Object getSDKManager() { return null; }
    public static void init(android.app.Application p0, Object p1, com.alimm.tanx.core.TanxInitListener p2) {  }
}
