/*
 * A frame view that requests one feed ad from the native ad SDK, renders it as a patch ad and
 * reports the outcome through PatchAdListener. The constructor initialises the SDK for the app id;
 * request() starts the load, and onNativeLoad() keeps the first response and calls renderAd().
 * renderAd() inflates the layout into this view, adds a video player or an image by material type,
 * then logos, registers the view for clicks and reports loaded. SDK click, exposure and video
 * callbacks map onto the patch listener, and destroy() sets a flag that makes later renderAd()
 * calls return at once.
 */
package com.garsavik.ad.v2.patch.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BDXXLPatchView extends FrameLayout implements IAdView, BaiduNativeManager.FeedAdListener, NativeResponse.AdInteractionListener, INativeVideoListener {

    private static final String TAG = "BDPatchView";
    protected PatchAdListener patchAdListener;
    /**
     * Set by destroy(); renderAd() checks it so a late load callback builds nothing.
     */
    protected boolean isDestroyed = false;
    protected Context context;
    /**
     * The response kept by onNativeLoad(); every render helper reads it, so they may only run
     * after it is set.
     */
    protected NativeResponse nativeResponse;
    /**
     * View.inflate with this view as root attaches the layout and returns that root, so this field
     * refers to the patch view itself.
     */
    protected FrameLayout leftFl;
    protected AQuery aq;
    protected String appId;
    protected String placementId;
    protected int adWidth;
    protected int adHeight;
    /**
     * Set only for video ads; pause() and restart() act on it and do nothing otherwise.
     */
    private XNativeView xNativeView;

    /**
     * @param appId       应用id
     * @param placementId 广告位id
     * @param adWidth     请求的广告位宽
     * @param adHeight    请求的广告位高
     */
    public BDXXLPatchView(@NonNull Context context, String appId, String placementId, int adWidth, int adHeight, PatchAdListener listener) {
        super(context);
        this.aq = new AQuery(getContext());
        // Black fills any space the creative leaves, since images are fit-centred and may not
        // cover the whole view.
        this.setBackgroundColor(Color.BLACK);
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.patchAdListener = listener;
        Application app = (Application) context.getApplicationContext();
        // The SDK is initialised through the holder here, before any request() can run.
        BDAdManagerHolder.getInstance().init(app, appId);//SDK初始化
    }

    @Override
    public void request() {
        // 信息流广告相关代码
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(getContext(), placementId);
        baiduNativeManager.setAppSid(appId);
        // 配置广告请求参数
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        Logger.d(TAG, "bdxxl start load " + appId + ":" + placementId);
        // Results come back to this view through onNativeLoad, onNativeFail or onNoAd.
        baiduNativeManager.loadFeedAd(requestParameters, this);
    }


    private NativeResponse getAdData() {
        return nativeResponse;
    }

    /**
     * @param list : 返回的广告列表
     */
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A null or empty list and a null first entry both report NO_AD_DATA; only the first entry
        // of a non-empty list is used.
        if (list == null || list.isEmpty()) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        this.nativeResponse = list.get(0);
        if (nativeResponse == null) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }

        // Any exception while rendering is reported as RENDER_AD_FAILED rather than escaping into
        // the SDK callback.
        try {
            renderAd();
        } catch (Exception e) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }

    }

    @Override
    public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, s);
        }
    }

    @Override
    public void onNoAd(int i, String s, NativeResponse nativeResponse) {
        // Passes the SDK's own code and message through unchanged, as onNativeFail does.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, s);
        }
    }

    @Override
    public void renderAd() {
        if (isDestroyed) {
            return;
        }
        NativeResponse.MaterialType materialType = nativeResponse.getMaterialType();

        // A null type is reported before inflating, so nothing gets added to the view.
        if (materialType == null) {
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：null");
            }
            return;
        }

        leftFl = (FrameLayout) View.inflate(context, R.layout.vsmall_patch_xxl_layout, this);
        Logger.i(TAG, "load success:" + materialType.toString());
        // Only VIDEO and NORMAL are rendered; any other type is reported as a render failure and
        // onPatchAdLoaded is not called.
        switch (materialType) {
            case VIDEO:
                renderVideo();
                renderLogo();
                break;
            case NORMAL://普通图文
                renderImage();
                renderLogo();
                break;
            default:
                if (patchAdListener != null) {
                    patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "未知的广告类型：" + materialType.toString());
                }
                return;
        }
        // Loaded is reported once the views are in place; image URLs have only been handed to
        // AQuery at this point.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdLoaded();
        }
    }

    /**
     * Prefers the single image URL, then the first multi-picture URL; returns null when neither
     * exists, in which case renderImage() adds nothing.
     */
    protected String youxuanImage() {
        String img = nativeResponse.getImageUrl();
        List<String> moreImg = nativeResponse.getMultiPicUrls();
        if (!TextUtils.isEmpty(img)) {
            return img;
        } else if (moreImg != null && moreImg.size() >= 1) {
            return moreImg.get(0);
        }
        return null;
    }

    protected void renderImage() {
        String imageUrl = youxuanImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            AdRoundImageView img = new AdRoundImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Index 0 puts the image beneath the children from the inflated layout, such as the ad
            // logo view.
            leftFl.addView(img, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            aq.id(img).image(imageUrl);
        }
    }

    protected void renderVideo() {
        xNativeView = new XNativeView(context);
        // Index 0 keeps the player beneath the inflated layout's children, as with images.
        leftFl.addView(xNativeView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xNativeView.setShowProgress(true);
        xNativeView.setProgressBarColor(Color.GRAY);
        xNativeView.setProgressBackgroundColor(Color.BLACK);
        xNativeView.setProgressHeightInDp(1);
        xNativeView.setNativeItem(nativeResponse);
        // The video starts muted, and this view gets the player's download, error and completion
        // callbacks.
        xNativeView.setVideoMute(true);
        xNativeView.setNativeVideoListener(this);
        xNativeView.render();
    }

    protected void renderLogo() {
        String baiduLogo = nativeResponse.getBaiduLogoUrl();
        if (!TextUtils.isEmpty(baiduLogo)) {
            ImageView baiduLogoView = new ImageView(context);
            FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The platform logo sits at the bottom edge and is added last, so it draws above the
            // creative.
            logoLp.gravity = Gravity.BOTTOM;
            leftFl.addView(baiduLogoView, logoLp);
            aq.id(baiduLogoView).image(baiduLogo);
        }

        String adlogo = nativeResponse.getAdLogoUrl();
        if (!TextUtils.isEmpty(adlogo)) {
            // The ad-source logo goes into the layout's own logo view instead of a new one.
            aq.id(findViewById(R.id.vsmall_patch_ad_logo)).image(adlogo);
        }
        // Registers this whole view as the clickable area with no creative views, so clicks and
        // exposure come back to this class; since both rendered types call renderLogo, both get
        // registered.
        nativeResponse.registerViewForInteraction(this, Collections.singletonList(this), Collections.EMPTY_LIST, this);
    }

    @Override
    public void onAdClick() {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdClick();
        }
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onADExposed() {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdImpl();
        }
    }

    @Override
    public void onADExposureFailed(int i) {
        // A failed exposure counts as an ad failure for the patch listener.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(i, "ADExposureFailed");
        }
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
        // Video download and playback errors are both reported as render failures, with a fixed
        // message naming which one.
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "VideoDownloadFailed");
        }
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError() {
        if (patchAdListener != null) {
            patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "videoError");
        }
    }

    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void destroy() {
        // The flag blocks later renders, the null listener silences SDK callbacks still in flight,
        // and removing all children drops the rendered ad.
        isDestroyed = true;
        patchAdListener = null;
        context = null;
        this.removeAllViews();
    }

    /**
     * Only the video player is controlled, so this is a no-op for image ads or before rendering.
     */
    public void pause() {
        if (xNativeView != null) {
            xNativeView.pause();
        }
    }

    public void restart() {
        if (xNativeView != null) {
            xNativeView.resume();
        }
    }

    /**
     * These lifecycle hooks from IAdView do nothing here; video control goes through pause() and
     * restart().
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
