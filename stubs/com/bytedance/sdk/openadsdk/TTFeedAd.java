// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTFeedAd): only the members this project calls.
// The placeholder ad is a "video" ad (image mode 5) whose ad view is the placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final String codeId;
    private final View adView;
    private final MediationNativeManager manager;
    private ExpressRenderListener expressRenderListener;

    TTFeedAd(Context context, String codeId) {
        this.codeId = codeId;
        this.adView = TTStandIn.view(context, codeId);
        this.manager = new MediationNativeManager(codeId);
    }

    public void destroy() {}
    public Bitmap getAdLogo() { return null; }
    public View getAdView() { return adView; }
    public int getAdViewHeight() { return 360; }
    public int getAdViewWidth() { return 640; }
    public int getAppCommentNum() { return 0; }
    public int getAppScore() { return 0; }
    public long getAppSize() { return 0; }
    public String getButtonText() { return null; }
    public ComplianceInfo getComplianceInfo() { return null; }
    public CustomizeVideo getCustomVideo() { return null; }
    public String getDescription() { return ""; }
    public TTAdDislike getDislikeDialog(Activity activity) { return new TTAdDislike(); }
    public TTImage getIcon() { return null; }
    public List<TTImage> getImageList() { return Collections.emptyList(); }
    public int getImageMode() { return 5; }
    public int getInteractionType() { return 3; }
    public MediationNativeManager getMediationManager() { return manager; }
    public String getSource() { return null; }
    /**
     * The title is the code id here, not the ad's own title as the SDK gives.
     */
    public String getTitle() { return codeId; }
    public int getVideoDuration() { return 0; }

    public void registerViewForInteraction(ViewGroup container, final View clickView, final AdInteractionListener l) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onAdClicked(v, TTFeedAd.this);
            }
        });
        TTStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onAdShow(TTFeedAd.this);
            }
        });
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> directDownloadViews, final AdInteractionListener l,
            MediationViewBinder binder) {
        // Only the first click view, or the container when the list is null or empty, gets a click
        // listener; the activity, creative views, download views and binder are ignored, whereas
        // the SDK makes every listed view clickable.
        View click = clickViews != null && !clickViews.isEmpty() ? clickViews.get(0) : container;
        registerViewForInteraction(container, click, l);
    }

    /** Renders the placeholder at once; the express listener hears success on the main thread. */
    public void render() {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (expressRenderListener != null) {
                    expressRenderListener.onRenderSuccess(adView, 640, 360, true);
                }
            }
        });
    }

    public void setActivityForDownloadApp(Activity activity) {}
    public void setDownloadListener(TTAppDownloadListener l) {}
    public void setExpressRenderListener(ExpressRenderListener l) { expressRenderListener = l; }
    /**
     * The listener is dropped, so no video events ever arrive, unlike the SDK's video ads.
     */
    public void setVideoAdListener(VideoAdListener l) {}

    public static class CustomizeVideo {
        public String getVideoUrl() { return null; }
        public void reportVideoAutoStart() {}
        public void reportVideoBreak(long p) {}
        public void reportVideoContinue(long p) {}
        public void reportVideoError(long p, int a, int b) {}
        public void reportVideoFinish() {}
        public void reportVideoPause(long p) {}
        public void reportVideoStart() {}
        public void reportVideoStartError(int a, int b) {}
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay(TTFeedAd ad);
        void onVideoAdPaused(TTFeedAd ad);
        void onVideoAdContinuePlay(TTFeedAd ad);
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete(TTFeedAd ad);
    }
}
