// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTRewardVideoAd): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private final String codeId;
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
        this.manager = new MediationBaseManager(codeId);
    }

    public MediationBaseManager getMediationManager() { return manager; }
    public void setDownloadListener(TTAppDownloadListener l) {}
    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    /** Shows the placeholder over the activity; a tap on it plays the video to its end and closes. */
    public void showRewardVideoAd(Activity activity) {
        TTStandIn.showFullScreen(activity, codeId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward is always granted with verify true and amount 1; onSkippedVideo,
                    // onVideoError and onAdVideoBarClick are never called, unlike in the SDK.
                    listener.onRewardVerify(true, 1, "", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onAdClose();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);
        void onRewardArrived(boolean verify, int type, Bundle extra);
        void onSkippedVideo();
    }
}
