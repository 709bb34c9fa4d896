// Stands in for the Umeng push SDK's vivo vendor channel (org.android.agoo, not served by any
// registry): there is no vendor push service here, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
