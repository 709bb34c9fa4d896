// Stands in for the Umeng push SDK's huawei vendor channel (org.android.agoo, not served by any
// registry): there is no vendor push service here, so registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
