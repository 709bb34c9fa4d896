// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.view.VivoNativeAdContainer): only the members this project calls.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) { super(context); }
    public VivoNativeAdContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
