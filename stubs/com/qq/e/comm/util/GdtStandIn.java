// Stand-in for the Tencent GDT / YLH ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.qq.e.comm.util;

import adstandin.AdStandIn;
import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class GdtStandIn extends AdStandIn {
    private GdtStandIn() {
    }

    public static AdError noFill() {
        return new AdError(5004, "no ad fill");
    }

    public static View view(Context context, String posId) {
        return view(context, posId, 0xFF12B886);
    }

    public static void showFullScreen(Activity activity, String posId, Runnable onShow, Runnable onClose) {
        showFullScreen(activity, posId, 0xFF12B886, onShow, onClose);
    }
}
