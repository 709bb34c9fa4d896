// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.AdView): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class AdView extends android.widget.FrameLayout {
    public AdView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public AdView(android.content.Context p0) { super(p0); }
    public AdView(android.content.Context p0, String p1) { super(p0); }
    public void destroy() {  }
    public void setAppSid(String p0) {  }
    public void setListener(com.baidu.mobads.sdk.api.AdViewListener p0) {  }
    public void setListener(Object p0) {  }
}
