// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.view.NativeVideoView): only the members this project calls.
package com.vivo.mobilead.unified.base.view;

public class NativeVideoView extends android.widget.FrameLayout {
    public NativeVideoView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public NativeVideoView(android.content.Context p0) { super(p0); }
    public void setMediaListener(com.vivo.mobilead.unified.base.callback.MediaListener p0) {  }
    public void setVisibility(Object p0) {  }
    public void start() {  }
}
