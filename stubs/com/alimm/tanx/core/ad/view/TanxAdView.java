// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.view.TanxAdView): only the members this project calls.
package com.alimm.tanx.core.ad.view;

public class TanxAdView extends android.widget.FrameLayout {
    public TanxAdView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public TanxAdView(android.content.Context p0) { super(p0); }
    public void addView(android.view.View p0) {  }
    public void addView(android.view.ViewGroup p0, android.widget.FrameLayout.LayoutParams p1) {  }
}
