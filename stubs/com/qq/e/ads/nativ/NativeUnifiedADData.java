// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeUnifiedADData): only the members this project calls.
// The placeholder ad is a video ad (pattern 2): the media view shows the placeholder view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.GdtStandIn;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    private final Context context;
    private final String posId;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void bindAdToView(Context ctx, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                GdtStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) eventListener.onADClicked();
                    }
                });
            }
        }
        GdtStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onADExposed();
            }
        });
    }

    /**
     * Empty in this stub, unlike the GDT SDK, which loads the ad's images into the views.
     */
    public void bindImageViews(List<ImageView> views, int defaultRes) {}

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener l) {
        mediaView.removeAllViews();
        mediaView.addView(GdtStandIn.view(context, posId), new ViewGroup.LayoutParams(-1, -1));
        if (l != null) {
            GdtStandIn.post(new Runnable() {
                @Override
                public void run() {
                    l.onVideoInit();
                    // A duration of 0 and an immediate start, unlike the GDT SDK, which reports
                    // these as a real video loads.
                    l.onVideoLoaded(0);
                    l.onVideoReady();
                    l.onVideoStart();
                }
            });
        }
    }

    public void destroy() {}
    public int getAdPatternType() { return 2; }
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
    public int getAppScore() { return 0; }
    public String getButtonText() { return null; }
    public String getCTAText() { return null; }
    public String getDesc() { return ""; }
    public int getECPM() { return 0; }
    public String getIconUrl() { return null; }
    public List<String> getImgList() { return Collections.emptyList(); }
    public String getImgUrl() { return null; }
    public int getPictureHeight() { return 360; }
    public int getPictureWidth() { return 640; }
    /**
     * Gives the position id, where the GDT SDK gives the ad's own title.
     */
    public String getTitle() { return posId; }
    public boolean isAppAd() { return false; }
    public boolean isValid() { return true; }
    public void pauseVideo() {}
    public void resumeVideo() {}
    public void sendLossNotification(Map map) {}
    public void sendWinNotification(Map map) {}
    public void setNativeAdEventListener(NativeADEventListener l) { eventListener = l; }
}
