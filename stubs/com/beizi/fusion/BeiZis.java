// Stand-in for the Beizi ad SDK (com.beizi.fusion.BeiZis): only the members this project calls.
package com.beizi.fusion;

import android.app.Application;

public class BeiZis {
    public static String getSdkVersion() { return "0"; }
    public static void init(Application app, String appId) {}
    public static void init(Application app, String appId, BeiZiCustomController controller, String oaidVersion, String oaid) {}
    public static void setSupportPersonalized(boolean support) {}
}
