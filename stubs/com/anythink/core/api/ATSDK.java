// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATSDK): only the members this project calls.
package com.anythink.core.api;

import android.app.Application;

import java.util.Map;

public class ATSDK {
    public static void init(Application app, String appId, String appKey) {}
    public static void initCustomMap(Map<String, Object> map) {}
    public static void setChannel(String channel) {}
    public static void setLocalStrategyAssetPath(Application app, String path) {}
    public static void setWXAppId(String appId) {}
    public static void start() {}
}
