// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.view.NativeVideoView): only the members this project calls.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener listener;

    public NativeVideoView(Context context) { super(context); }
    public NativeVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMediaListener(MediaListener l) { listener = l; }

    /**
     * start plays nothing in this stub and only calls onVideoStart; the vivo SDK's start plays the
     * ad video.
     */
    public void start() {
        if (listener != null) listener.onVideoStart();
    }
}
