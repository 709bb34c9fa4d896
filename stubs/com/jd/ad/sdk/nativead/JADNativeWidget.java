// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeWidget): only the members this project calls.
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class JADNativeWidget {
    public static Bitmap getLogo(Context context) { return null; }
    public static View getSwipeAnimationView(Context context) { return null; }
}
