// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.view.TanxAdView): only the members this project calls.
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) { super(context); }
}
