/*
 * Shows one Baidu native feed ad as a small patch inside this FrameLayout and reports its outcome
 * to a VSmallPatchXXLViewListener. The constructor initialises the Baidu SDK, and request() starts
 * a feed load whose callbacks arrive on this object. A successful load keeps the first response,
 * then renderAd inflates the layout, adds a video or image view, loads the logos and registers
 * this view for clicks and exposure. SDK load, exposure, click and video failures are forwarded to
 * the listener. destroy() clears the listener and children, so later SDK callbacks have no
 * listener to reach and a late load draws nothing.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.view.AdRoundImageView;
import com.garsavik.foundation.util.Logger;

import java.util.Collections;
import java.util.List;

public class BDVSmallPatchView extends FrameLayout implements
        IAdView,
        BaiduNativeManager.FeedAdListener,
        NativeResponse.AdInteractionListener,
        INativeVideoListener {
    protected static final String TAG = "BDVSmallPatchView";

    /**
     * Receives every outcome; it is set to null by destroy, which is why each forward checks for
     * null first.
     */
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    protected String appId;
    protected String placementId;
    /**
     * Set by destroy and checked only at the start of renderAd, so a load that arrives after
     * destroy draws nothing.
     */
    protected boolean isDestroyed = false;
    /**
     * Starts as the width the caller asked for; settingMediaSize overwrites it with a width
     * derived from the media, and onADExposed reports that value.
     */
    protected int adWidth;
    protected int adHeight;
    /**
     * The first response of the last successful load; every render step and the logo and
     * interaction code read it.
     */
    protected NativeResponse nativeResponse;
    /**
     * View.inflate with this as root attaches the layout to this view and returns the root, so
     * this refers to this view itself; media views are inserted at index 0 beneath the inflated
     * children.
     */
    protected FrameLayout leftFl;
    protected Context context;
    /**
     * Bound to getContext() when the field is initialised, and used to load remote image URLs into
     * views.
     */
    protected AQuery aq = new AQuery(getContext());

    /**
     * The application context must be an Application because of the cast, and the SDK holder is
     * initialised with the app id before any request is made.
     */
    public BDVSmallPatchView(@NonNull Context context, String appId, String placementId, int width, int height, VSmallPatchXXLViewListener adViewListener) {
        super(context);
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.adWidth = width;
        this.adHeight = height;
        this.vSmallPatchXXLViewListener = adViewListener;
        BDAdManagerHolder.getInstance().init((Application) context.getApplicationContext(), appId);
    }

    @Override
    public void request() {
        // A new manager is built for each request, so calling request twice starts two independent
        // loads that both report to this view.
        BaiduNativeManager mAdManager = new BaiduNativeManager(getContext(), placementId);
        mAdManager.setAppSid(appId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        Logger.d(TAG, "bdxxl start load " + appId + ":" + placementId);
        // Results come back through onNativeLoad, onNativeFail or onNoAd on this object.
        mAdManager.loadFeedAd(requestParameters, this);
    }

    private NativeResponse getAdData() {
        return nativeResponse;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A null or empty result is reported as NO_AD_DATA, and nothing is rendered.
        if (list == null || list.isEmpty()) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Only the first response is used; any further ads in the list are ignored.
        nativeResponse = list.get(0);
        NativeResponse data = getAdData();
        if (data == null) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Any exception thrown while rendering becomes RENDER_AD_FAILED, so the listener may see
        // onAdViewLoad followed by an error for the same ad.
        try {
            renderAd();
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(i, s);
        }
    }

    @Override
    public void onNoAd(int i, String s, NativeResponse nativeResponse) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(i, s);
        }
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void renderAd() {
        if (isDestroyed) {
            return;
        }
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }
        final NativeResponse adData = getAdData();
        NativeResponse.MaterialType materialType = adData.getMaterialType();
        if (materialType == null) {
            if (vSmallPatchXXLViewListener != null) {
                // materialType is null here, so the message ends in the text "null".
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：" + materialType);
            }
            return;
        }
        leftFl = (FrameLayout) View.inflate(context, R.layout.vsmall_patch_xxl_layout, this);
        Logger.i(TAG, "load success:" + materialType.toString());
        switch (materialType) {
            case VIDEO:
                renderVideo();
                renderLogo();
                break;
            case NORMAL:
                renderImage();
                renderLogo();
                break;
            default:
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：" + materialType.toString());
                }
                break;
        }
    }

    /**
     * If neither image source yields a URL, no image is added and no error is reported, but
     * renderLogo still runs and registers the view.
     */
    protected void renderImage() {
        String url = youxuanImage();
        if (!TextUtils.isEmpty(url)) {
            settingMediaSize();
            AdRoundImageView iconIv = new AdRoundImageView(context);
            iconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            leftFl.addView(iconIv, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            aq.id(iconIv).image(url);
        }
    }

    @Override
    public void onAdClick() {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onADExposed() {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void onADExposureFailed(int i) {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(i, "ADExposureFailed");
        }
    }

    @Override
    public void onAdUnionClick() {

    }

    /**
     * Sizing happens before the muted video view is added behind the other children; this view is
     * its video listener, so download failures and playback errors reach onVideoDownloadFailed and
     * onError.
     */
    protected void renderVideo() {
        settingMediaSize();
        XNativeView videoView = new XNativeView(context);
        leftFl.addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoView.setShowProgress(true);
        videoView.setProgressBarColor(Color.GRAY);
        videoView.setProgressBackgroundColor(Color.BLACK);
        videoView.setProgressHeightInDp(1);
        videoView.setNativeItem(nativeResponse);
        videoView.setVideoMute(true);
        videoView.setNativeVideoListener(this);
        videoView.render();
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "VideoDownloadFailed");
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRenderingStart() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError() {
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "videoError");
        }
    }

    @Override
    public void onLpClosed() {

    }

    /**
     * Adds the Baidu logo at the bottom, loads the ad logo into the inflated vsmall_patch_ad_logo
     * view, then registers this view as the container and only clickable view, with this as the
     * interaction listener. It must run after the layout is inflated because findViewById relies
     * on it.
     */
    protected void renderLogo() {
        String logoUrl = nativeResponse.getBaiduLogoUrl();
        View logoIv;
        if (!TextUtils.isEmpty(logoUrl)) {
            logoIv = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            leftFl.addView(logoIv, lp);
            aq.id(logoIv).image(logoUrl);
        }

        String adLogoUrl = nativeResponse.getAdLogoUrl();
        if (!TextUtils.isEmpty(adLogoUrl)) {
            View adSignIv = findViewById(R.id.vsmall_patch_ad_logo);
            aq.id(adSignIv).image(adLogoUrl);
        }
        // 注册交互
        nativeResponse.registerViewForInteraction(this, Collections.singletonList(this), Collections.EMPTY_LIST,this);
    }

    @Override
    public void destroy() {
        isDestroyed = true;
        vSmallPatchXXLViewListener = null;
        context = null;
        removeAllViews();
    }

    /**
     * Picks the main image URL when one is present, otherwise the first multi-picture URL,
     * otherwise null; a response with an empty main URL and the list [a, b] yields a.
     */
    protected String youxuanImage() {

        String iconUrl = nativeResponse.getImageUrl();
        List<String> multiPicList = nativeResponse.getMultiPicUrls();
        if (!TextUtils.isEmpty(iconUrl)) {
            return iconUrl;
        } else if (multiPicList != null && multiPicList.size() >= 1) {
            return multiPicList.get(0);
        }

        return null;
    }

    /**
     * Keeps adHeight fixed and derives adWidth from the picture's aspect ratio, falling back to
     * 16:9 when either dimension is not positive. For a 1280x720 picture at a height of 180 the
     * scale is 0.25, giving a width of 320; with no size the width is 180 * 16 / 9 = 320.
     */
    protected void settingMediaSize() {
        int width = nativeResponse.getMainPicWidth();
        int height = nativeResponse.getMainPicHeight();

        if (width > 0 && height > 0) {
            // The float result is truncated by the cast: 1000x600 at a height of 100 gives 166.67,
            // so the width becomes 166.
            float scale = adHeight * 1.0f / height;
            adWidth = (int) (width * scale);
        } else {
            adWidth = (int) (adHeight * 16.0f / 9.0f);
        }
        leftFl.getLayoutParams().width = adWidth;
        leftFl.getLayoutParams().height = adHeight;
        leftFl.invalidate();
    }
}
