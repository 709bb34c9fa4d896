// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.params.MediaView): only the members this project calls.
package com.heytap.msp.mobad.api.params;

public class MediaView extends android.widget.FrameLayout {
    public MediaView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public MediaView(android.content.Context p0) { super(p0); }
}
