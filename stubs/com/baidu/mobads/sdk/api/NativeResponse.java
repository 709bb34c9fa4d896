// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.NativeResponse): only the members this project calls.
// The placeholder ad is a video ad: its XNativeView shows the placeholder view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class NativeResponse {
    final Context context;
    final String placeId;

    NativeResponse(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public String getActButtonString() { return null; }
    public int getAdActionType() { return 1; }
    public String getAdLogoUrl() { return null; }
    public String getAppPermissionLink() { return null; }
    public String getAppPrivacyLink() { return null; }
    public String getAppVersion() { return null; }
    public String getBaiduLogoUrl() { return null; }
    public String getBrandName() { return null; }
    public String getDesc() { return ""; }
    /**
     * Always "0" in this stub; the SDK returns this ad's price level.
     */
    public String getECPMLevel() { return "0"; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public int getMainPicHeight() { return 360; }
    public int getMainPicWidth() { return 640; }
    /**
     * Always VIDEO in this stub, so callers take their video path; the SDK reports each ad's own
     * material type.
     */
    public MaterialType getMaterialType() { return MaterialType.VIDEO; }
    public List<String> getMultiPicUrls() { return Collections.emptyList(); }
    public String getPublisher() { return null; }
    /**
     * The title is the placement id in this stub; the SDK returns the ad's own title.
     */
    public String getTitle() { return placeId; }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener l) {
        if (clickViews != null) {
            for (View v : clickViews) {
                BdStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        l.onAdClick();
                    }
                });
            }
        }
        BdStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                l.onADExposed();
            }
        });
    }

    public interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int reason);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }

    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }
}
