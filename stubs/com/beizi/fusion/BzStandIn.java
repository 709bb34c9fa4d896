// Stand-in for the Beizi ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.beizi.fusion;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

final class BzStandIn extends AdStandIn {
    static final int NO_FILL = 3;

    private BzStandIn() {
    }

    static View view(Context context, String slotId) {
        return view(context, slotId, 0xFFE64980);
    }
}
