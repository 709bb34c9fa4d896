// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTNativeExpressAd): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    private final View view;
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.view = TTStandIn.view(context, slot.codeId);
        this.manager = new MediationBaseManager(slot.codeId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public void destroy() {}
    public View getExpressAdView() { return view; }
    public int getInteractionType() { return 3; }
    public MediationBaseManager getMediationManager() { return manager; }

    /** Rendering the placeholder never fails; the impression is reported right after it. */
    public void render() {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void setCanInterruptVideoPlay(boolean can) {}
    /**
     * The dislike callback and the download and video listeners below are ignored, so dislike,
     * download and video events never arrive, unlike in the SDK.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback c) {}
    public void setDownloadListener(TTAppDownloadListener l) {}
    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    public void setVideoAdListener(ExpressVideoAdListener l) {}

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }
}
