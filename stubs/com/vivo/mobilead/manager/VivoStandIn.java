// Stand-in for the vivo ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.vivo.mobilead.manager;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

public final class VivoStandIn extends AdStandIn {
    public static final int NO_FILL = 40218;
    public static final String NO_FILL_MSG = "no ad fill";

    private VivoStandIn() {
    }

    public static View view(Context context, String posId) {
        return view(context, posId, 0xFF4263EB);
    }
}
