// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeWidget): only the members this project calls.
package com.jd.ad.sdk.nativead;

public class JADNativeWidget {
    public static String getLogo(android.app.Activity p0) { return null; }
    public static String getLogo(android.content.Context p0) { return null; }
    public static android.view.View getSwipeAnimationView(android.app.Activity p0) { return null; }
}
