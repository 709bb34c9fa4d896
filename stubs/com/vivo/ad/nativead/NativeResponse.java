// Stand-in for the vivo ad SDK (com.vivo.ad.nativead.NativeResponse): only the members this project calls.
// The placeholder ad is a video ad (type 4): its video view shows the placeholder view.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoStandIn;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String posId;
    private final NativeAdListener listener;

    public NativeResponse(String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public Bitmap getAdLogo() { return null; }
    public int getAdType() { return 4; }
    public String getDesc() { return ""; }
    public String getIconUrl() { return null; }
    public List<String> getImgUrl() { return Collections.emptyList(); }
    /**
     * The title is the position id in this stub, whereas the vivo SDK gives the served ad's own
     * title.
     */
    public String getTitle() { return posId; }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (videoView != null) {
            videoView.removeAllViews();
            videoView.addView(VivoStandIn.view(container.getContext(), posId), new ViewGroup.LayoutParams(-1, -1));
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(NativeResponse.this);
                }
            });
        }
        VivoStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(NativeResponse.this);
            }
        });
    }
}
