// Stand-in for the Beizi ad SDK (com.beizi.fusion.BeiZis): only the members this project calls.
package com.beizi.fusion;

public class BeiZis {
    public static String getSdkVersion() { return null; }
    public static void init(android.app.Application p0, String p1) {  }
    public static void init(android.app.Application p0, String p1, com.beizi.fusion.BeiZiCustomController p2, Object p3, String p4) {  }
    public static void setSupportPersonalized(boolean p0) {  }
}
