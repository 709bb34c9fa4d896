// Stands in for the Umeng push SDK's mezu vendor channel (org.android.agoo, not served by any
// registry): there is no vendor push service here, so registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
