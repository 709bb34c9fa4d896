// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsNativeAd): only the members this project calls.
// The placeholder ad is a video ad (material type 1) whose video view is the placeholder view.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public String getActionDescription() { return null; }
    public String getAdDescription() { return ""; }
    public String getAdSource() { return null; }
    public String getAdSourceLogoUrl(int type) { return null; }
    public String getAppIconUrl() { return null; }
    public String getAppName() { return null; }
    public long getAppPackageSize() { return 0; }
    public String getAppPrivacyUrl() { return null; }
    public String getAppVersion() { return null; }
    public String getCorporationName() { return null; }
    public int getECPM() { return 0; }
    public List<KsImage> getImageList() { return Collections.emptyList(); }
    public int getInteractionType() { return 2; }
    /**
     * Fixed values here: every ad is a video ad with a 640 by 360 video, no images, no app data
     * and an eCPM of 0, whereas the SDK reports each of these for the ad it served.
     */
    public int getMaterialType() { return 1; }
    public String getPermissionInfoUrl() { return null; }
    public int getVideoHeight() { return 360; }
    public int getVideoWidth() { return 640; }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return KsStandIn.view(context, posId);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, final AdInteractionListener l) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        l.onAdClicked(view, KsNativeAd.this);
                    }
                });
            }
        }
        KsStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                l.onAdShow(KsNativeAd.this);
            }
        });
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener l) {
        registerViewForInteraction(activity, container, new java.util.ArrayList<>(clickViews.keySet()), l);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {}
    public void setBidEcpm(long ecpm, long highestLossPrice) {}
    /**
     * The listener is dropped, so no video play callbacks ever come, unlike the SDK.
     */
    public void setVideoPlayListener(VideoPlayListener l) {}

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener l);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }
}
