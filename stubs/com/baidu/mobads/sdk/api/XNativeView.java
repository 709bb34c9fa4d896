// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.XNativeView): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class XNativeView extends android.widget.FrameLayout {
    public XNativeView(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public XNativeView(android.content.Context p0) { super(p0); }
    public void pause() {  }
    public void render() {  }
    public void resume() {  }
    public void setNativeItem(com.baidu.mobads.sdk.api.NativeResponse p0) {  }
    public void setNativeVideoListener(com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p0) {  }
    public void setNativeVideoListener(com.baidu.mobads.sdk.api.INativeVideoListener p0) {  }
    public void setProgressBackgroundColor(Object p0) {  }
    public void setProgressBackgroundColor(int p0) {  }
    public void setProgressBarColor(Object p0) {  }
    public void setProgressBarColor(int p0) {  }
    public void setProgressHeightInDp(int p0) {  }
    public void setShowProgress(boolean p0) {  }
    public void setVideoMute(boolean p0) {  }
}
