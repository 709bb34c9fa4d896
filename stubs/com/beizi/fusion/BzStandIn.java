// Stand-in for the Beizi ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class BzStandIn {
    static final int NO_FILL = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BzStandIn() {
    }

    static boolean noFill(String slotId) {
        return TextUtils.isEmpty(slotId);
    }

    static View view(Context context, String slotId) {
        TextView v = new TextView(context);
        v.setText(slotId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFE64980);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }
}
