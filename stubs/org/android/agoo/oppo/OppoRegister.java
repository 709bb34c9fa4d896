// Stands in for the Umeng push SDK's oppo vendor channel (org.android.agoo, not served by any
// registry): there is no vendor push service here, so registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
