/*
 * Presents one parsed ad record (AdInfo) as a native ad, with getters that read AdInfo and fill in
 * defaults when images, video, download info or logo are missing. All media, video and view work
 * goes to a ViewEventBinderImpl built from the same AdInfo and user agent. registerView hands the
 * binder whichever interaction proxy is current at that moment, so setInteractionProxy only
 * affects views registered after it. sendLossNotification reports a lost bid once, by filling in
 * the loss reason and winner price in the ad's no-impression URLs and firing each one through
 * TrackTask.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.AdSource;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.ImplFactory;
import com.garsavik.sdk.a.union.core.ad.track.TrackTask;
import com.garsavik.sdk.a.union.core.http.convert.bayes.BayesReplaceGreatUtil;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BNativeAdImpl implements BNativeAd {

    /**
     * Source of every value the getters return, and the same record the binder was built from.
     */
    private final AdInfo adInfo;

    /**
     * Created once in the constructor and receives every media, playback, view-binding and destroy
     * call.
     */
    private final ViewEventBinder viewEventBinder;

    /**
     * Starts as the factory default and changes only when a non-null proxy is set; it is read when
     * registerView runs.
     */
    private BUnionInteractionProxy interactionProxy;

    /**
     * 是否已发送无效曝光回调
     */
    private boolean isTrackNoImp = false;

    /**
     * Passed to the binder and sent with each no-impression tracking request.
     */
    private String userAgent;

    public BNativeAdImpl(String userAgent, AdInfo adInfo) {
        this.adInfo = adInfo;
        this.userAgent = userAgent;
        interactionProxy = ImplFactory.getDefaultInteractionProxy();
        viewEventBinder = new ViewEventBinderImpl(adInfo, userAgent);
        this.isTrackNoImp = false;
    }

    @Override
    public String getTitle() {
        return adInfo.getTitle();
    }

    @Override
    public String getDesc() {
        return adInfo.getDesc();
    }

    /**
     * Builds a new list on every call by copying each image's url, width and height into a
     * BImageImpl; returns an empty immutable list when AdInfo has no images.
     */
    @Override
    public List<BImage> getImageList() {
        List<AdInfo.AdUnionImage> imageList = adInfo.getImages();
        if (imageList == null) {
            return Collections.emptyList();
        }
        List<BImage> result = new ArrayList<>();
        for (AdInfo.AdUnionImage image : imageList) {
            result.add(new BImageImpl(image.getUrl(), image.getWidth(), image.getHeight()));
        }
        return result;
    }

    /**
     * Returns the first image in AdInfo order, or null when the ad has no images.
     */
    @Override
    public BImage filterOneImage() {
        List<BImage> imageList = getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    @Override
    public int getMaterialType() {
        return adInfo.getMaterialType();
    }

    @Override
    public int getActionType() {
        return adInfo.getActionType();
    }

    @Override
    public void pauseVideo() {
        // Any exception from the binder is caught and dropped, so pause and resume never throw to
        // the caller.
        try {
            if (viewEventBinder != null) {
                viewEventBinder.pauseVideo();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void resumeVideo() {
        try {
            if (viewEventBinder != null) {
                viewEventBinder.resumeVideo();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getVideoWidth() {
        // A width of 0 means the ad carries no video data; getVideoHeight follows the same rule.
        AdInfo.AdUnionVideo video = adInfo.getVideo();
        if (video == null) {
            return 0;
        }
        return video.getWidth();
    }

    @Override
    public int getVideoHeight() {
        AdInfo.AdUnionVideo video = adInfo.getVideo();
        if (video == null) {
            return 0;
        }
        return video.getHeight();
    }

    @Override
    public String getDownloadAppName() {
        // Returns an empty string rather than null when the ad has no download info.
        AdInfo.AdUnionDownload downloadInfo = adInfo.getDownloadInfo();
        if (downloadInfo == null) {
            return "";
        }
        return downloadInfo.getAppName();
    }

    @Override
    public String getAdId() {
        return adInfo.getAdId();
    }

    @Override
    public String getAdLogo() {
        String logo = adInfo.getAdLogo();
        // Falls back to a fixed default logo URL when the ad gives a null or empty logo.
        if (TextUtils.isEmpty(logo)) {
            logo = "https://cdn.example/ad_logo.png";
        }
        return logo;
    }

    @Override
    public String getAdSource() {
        return adInfo.getAdSource();
    }

    @Override
    public float getEcpm() {
        float ecpm = adInfo.getEcpm();
        // Prices from AdSource.PDD are reported at 85 percent, so an ecpm of 200 becomes 170;
        // prices from other sources pass through unchanged.
        if (AdSource.PDD.equals(getAdSource())) {
            return 0.85f * ecpm;
        }
        return ecpm;
    }

    @Override
    public void bindMedia(BMediaView bMediaView,
                          BVideoConfig config,
                          BUnionVideoListener unionVideoListener) {
        viewEventBinder.bindMedia(bMediaView, config, unionVideoListener);
    }

    @Override
    public void setInteractionProxy(BUnionInteractionProxy proxy) {
        // A null proxy is ignored and the previous one stays in place.
        if (proxy != null) {
            this.interactionProxy = proxy;
        }
    }

    @Override
    public void registerView(Context context,
                             BNativeAdContainer nativeAdContainer,
                             List<View> clickableViews,
                             BUnionInteractionListener unionInteractionListener) {
        // Same as the five-argument form, with no layout proxy.
        registerView(context, nativeAdContainer, clickableViews, null, unionInteractionListener);
    }

    @Override
    public void registerView(Context context,
                             BNativeAdContainer nativeAdContainer,
                             List<View> clickableViews,
                             BUnionInteractionLayoutProxy interactionLayoutProxy,
                             BUnionInteractionListener unionInteractionListener) {
        viewEventBinder.bindToView(nativeAdContainer, clickableViews, interactionLayoutProxy, interactionProxy, unionInteractionListener);
    }

    @Override
    public void sendLossNotification(Map<String, Object> lossParam) {
        // At most one loss report is sent per ad, and a repeated call after a successful send
        // returns here.
        if (isTrackNoImp) {
            return;
        }
        // A missing reason key still yields a value, the string "null", from String.valueOf.
        String lossKeyValue = String.valueOf(lossParam.get(BBiddng.LOSS_REASON_KEY));
        // Stays at -1 when the winner price is missing or does not parse; for example, a missing
        // key becomes "null", which fails to parse.
        float winnerKeyValue = -1f;
        try {
            winnerKeyValue = Float.parseFloat(String.valueOf(lossParam.get(BBiddng.WINNER_PRICE_KEY)));
        } catch (Exception e) {
            BUnionLog.e("sendLossNotification WINNER_PRICE_KEY is not float");
        }
        List<String> noImpFollowUrl = adInfo.getNoImpFollowUrl();
        // If the ad has no no-impression URLs, the method returns without setting the flag, so
        // later calls check again.
        if (noImpFollowUrl == null || noImpFollowUrl.isEmpty()) {
            return;
        }
        // Each URL gets the reason and price filled in before it is sent, and each resulting URL
        // is fired once with the tag "noimp".
        List<String> realNoImpFollowUrl = BayesReplaceGreatUtil.replaceNoImpReason(lossKeyValue, winnerKeyValue, noImpFollowUrl);
        for (String url : realNoImpFollowUrl) {
            TrackTask.getInstance().callBackOneUrl(userAgent, url, "noimp");
        }
        // Set only after the URLs have been dispatched.
        this.isTrackNoImp = true;
    }


    @Override
    public void destroy() {
        // All cleanup is delegated to the binder; the other fields are left as they are.
        viewEventBinder.destroy();
    }
}
