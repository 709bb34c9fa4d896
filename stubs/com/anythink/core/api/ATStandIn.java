// Stand-in for the TopOn / AnyThink mediation SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.anythink.core.api;

import adstandin.AdStandIn;
import android.content.Context;
import android.view.View;

public final class ATStandIn extends AdStandIn {
    private ATStandIn() {
    }

    public static AdError noFill() {
        return new AdError("4001", "no ad fill");
    }

    public static View view(Context context, String placementId) {
        return view(context, placementId, 0xFF7048E8);
    }
}
