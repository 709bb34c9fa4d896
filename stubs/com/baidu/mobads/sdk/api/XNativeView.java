// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.XNativeView): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    public void setProgressBarColor(int p0) {}
    public void setProgressHeightInDp(int p0) {}
    public void setShowProgress(boolean p0) {}
    public void setVideoMute(boolean p0) {}
    private NativeResponse item;
    private INativeVideoListener listener;

    public XNativeView(Context context) { super(context); }
    public XNativeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeItem(NativeResponse item) { this.item = item; }
    public void setNativeVideoListener(INativeVideoListener l) { listener = l; }
    public void setProgressBackgroundColor(int color) {}
    public void pause() {}
    public void resume() {}

    /** Plays the placeholder: the item's view goes in and rendering starts on the main thread. */
    public void render() {
        if (item == null) return;
        removeAllViews();
        addView(BdStandIn.view(getContext(), item.placeId), new LayoutParams(-1, -1));
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRenderingStart();
            }
        });
    }
}
