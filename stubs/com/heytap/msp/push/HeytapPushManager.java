// Stands in for the HeyTap (OPPO) push SDK (not served by any registry): there is no HeyTap push
// service on this host.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
