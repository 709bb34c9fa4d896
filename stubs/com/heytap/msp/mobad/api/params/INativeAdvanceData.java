// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.params.INativeAdvanceData): only the members this project calls.
// The placeholder ad is a video ad (creative type 13): its media view shows the placeholder view.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.OppoStandIn;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.Collections;
import java.util.List;

/**
 * isAdValid is always true and getECPM always 0, and the bid, rank and release calls do nothing,
 * whereas the HeyTap SDK reports the ad's real validity and price.
 */
public class INativeAdvanceData {
    private final Context context;
    private final String posId;
    private INativeAdvanceInteractListener interactListener;

    public INativeAdvanceData(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void bindToView(Context ctx, NativeAdvanceContainer container, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (interactListener != null) interactListener.onClick();
                    }
                });
            }
        }
        OppoStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (interactListener != null) interactListener.onShow();
            }
        });
    }

    /**
     * Sends only onVideoPlayStart; nothing plays, so onVideoPlayComplete and onVideoPlayError
     * never come.
     */
    public void bindMediaView(Context ctx, MediaView mediaView, final INativeAdvanceMediaListener l) {
        mediaView.removeAllViews();
        mediaView.addView(OppoStandIn.view(context, posId), new ViewGroup.LayoutParams(-1, -1));
        if (l != null) {
            OppoStandIn.post(new Runnable() {
                @Override
                public void run() {
                    l.onVideoPlayStart();
                }
            });
        }
    }

    public String getClickBnText() { return null; }
    public int getCreativeType() { return 13; }
    public String getDesc() { return ""; }
    public int getECPM() { return 0; }
    public List<INativeAdFile> getIconFiles() { return Collections.emptyList(); }
    public List<INativeAdFile> getImgFiles() { return Collections.emptyList(); }
    public INativeAdFile getLogoFile() { return null; }
    public String getTitle() { return posId; }
    public boolean isAdValid() { return true; }
    public void notifyRankLoss(int reason, String winner, int price) {}
    public void notifyRankWin(int price) {}
    public void release() {}
    public void setBidECPM(int price) {}
    public void setInteractListener(INativeAdvanceInteractListener l) { interactListener = l; }
}
