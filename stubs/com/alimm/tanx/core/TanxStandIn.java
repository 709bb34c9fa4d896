// Stand-in for the Alimama Tanx ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.alimm.tanx.core;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

public final class TanxStandIn extends AdStandIn {
    private TanxStandIn() {
    }

    public static View view(Context context, String pid) {
        return view(context, pid, 0xFFF76707);
    }
}
