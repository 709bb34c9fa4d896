// Stand-in for the OPPO/HeyTap MobAd SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.heytap.msp.mobad.api;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class OppoStandIn extends AdStandIn {
    public static final int NO_FILL = 1003;
    public static final String NO_FILL_MSG = "no ad fill";

    private OppoStandIn() {
    }

    public static View view(Context context, String posId) {
        return view(context, posId, 0xFF2F9E44);
    }

    public static void showFullScreen(Activity activity, String posId, Runnable onShow, Runnable onClose) {
        showFullScreen(activity, posId, 0xFF2F9E44, onShow, onClose);
    }
}
