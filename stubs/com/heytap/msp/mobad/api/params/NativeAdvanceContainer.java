// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.params.NativeAdvanceContainer): only the members this project calls.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdvanceContainer extends FrameLayout {
    public NativeAdvanceContainer(Context context) { super(context); }
    public NativeAdvanceContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
