// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance): the plain placeholder ad that every load of this stand-in answers with.
package com.bytedance.sdk.openadsdk;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class TTStandIn extends AdStandIn {
    public static final int NO_FILL = 20001;
    public static final String NO_FILL_MSG = "no ad fill";

    private TTStandIn() {
    }

    public static View view(Context context, String codeId) {
        return view(context, codeId, 0xFF3478F6);
    }

    public static void showFullScreen(Activity activity, String codeId, Runnable onShow, Runnable onClose) {
        showFullScreen(activity, codeId, 0xFF3478F6, onShow, onClose);
    }
}
