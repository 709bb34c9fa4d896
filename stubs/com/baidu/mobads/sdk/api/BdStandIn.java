// Stand-in for the Baidu Mobads SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.baidu.mobads.sdk.api;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class BdStandIn extends AdStandIn {
    public static final int NO_FILL = 3040002;
    public static final String NO_FILL_MSG = "no ad fill";

    private BdStandIn() {
    }

    public static View view(Context context, String placeId) {
        return view(context, placeId, 0xFF2932E1);
    }

    public static void showFullScreen(Activity activity, String placeId, Runnable onShow, Runnable onClose) {
        showFullScreen(activity, placeId, 0xFF2932E1, onShow, onClose);
    }
}
