// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsAdSDK): only the members this project calls.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static com.kwad.sdk.api.KsLoadManager getLoadManager() { return null; }
    public static void init(android.content.Context p0, Object p1) {  }
    public static void start() {  }
}
