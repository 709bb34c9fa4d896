// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.MediaView): only the members this project calls.
package com.qq.e.ads.nativ;

public class MediaView extends android.widget.FrameLayout {
    public MediaView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public MediaView(android.content.Context p0) { super(p0); }
}
