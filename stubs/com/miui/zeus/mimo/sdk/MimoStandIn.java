// Stand-in for the Xiaomi Mimo ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.miui.zeus.mimo.sdk;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

final class MimoStandIn extends AdStandIn {
    static final int NO_FILL = -300;
    static final String NO_FILL_MSG = "no ad fill";

    private MimoStandIn() {
    }

    static View view(Context context, String tagId) {
        return view(context, tagId, 0xFFFD7E14);
    }
}
