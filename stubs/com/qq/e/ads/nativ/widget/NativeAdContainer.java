// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.widget.NativeAdContainer): only the members this project calls.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) { super(context); }
    public NativeAdContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
