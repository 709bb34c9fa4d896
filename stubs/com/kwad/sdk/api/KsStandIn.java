// Stand-in for the Kuaishou ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.kwad.sdk.api;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

public final class KsStandIn extends AdStandIn {
    public static final int NO_FILL = 40003;
    public static final String NO_FILL_MSG = "no ad fill";

    private KsStandIn() {
    }

    public static View view(Context context, long posId) {
        return view(context, String.valueOf(posId), 0xFFFF7A00);
    }
}
