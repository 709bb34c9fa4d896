// Stands in for the Umeng push SDK's honor vendor channel (org.android.agoo, not served by any
// registry): there is no vendor push service here, so registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
