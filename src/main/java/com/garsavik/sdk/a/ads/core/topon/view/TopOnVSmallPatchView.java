/*
 * Loads one native ad from the TopOn SDK for a single placement and shows it inside this view,
 * which is itself the SDK's native ad container. request() attaches size and ad-type extras and
 * starts the load, and the SDK answers through onNativeAdLoaded or onNativeAdLoadFail. A loaded ad
 * is drawn either as SDK-rendered express content or by building a media layout from the ad's
 * material and binding its views. Click and impression callbacks go to the listener, and
 * impressions are also reported to analytics. destroy() sets a flag that the load and render paths
 * check, drops the listener and releases the renderer and the ad.
 */
package com.garsavik.sdk.a.ads.core.topon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.VSmallPatchXXLViewListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.image.BImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnVSmallPatchView extends ATNativeAdView implements IAdView, ATNativeNetworkListener, ATNativeEventListener {
    /**
     * Built from the runtime class, so subclasses log under their own name.
     */
    protected String TAG = getClass().getSimpleName();
    public static final String AD_TYPE = "VSmallPatch";
    /**
     * Set only by destroy(); onNativeAdLoaded and renderAd check it so an SDK callback arriving
     * after teardown draws nothing.
     */
    protected boolean destroyed = false;

    /**
     * Read once from a dimension resource and used as the corner radius for the image layout.
     */
    protected final int cornerRadios;
    protected Context context;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    protected int adWidth;
    protected int adHeight;
    protected ATNative topOnLoader;
    /**
     * Assigned in onNativeAdLoaded; renderAd uses it without a null check, so rendering must only
     * follow a successful load.
     */
    protected NativeAd topOnNativeAd;
    /**
     * Created only on the self-render path and stays null for express ads, hence the null check in
     * destroy().
     */
    protected MediaViewRender mediaViewRender;
    private String placementId;

    public TopOnVSmallPatchView(@NonNull Context context, String adn, String placementId, int adWidth, int adHeight, VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(context);
        cornerRadios = context.getResources().getDimensionPixelOffset(R.dimen.bads_vsmall_patch_corner_radios);
        this.context = context;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.placementId = placementId;
        // Called with the application context rather than the passed one, before the loader for
        // this placement is created.
        ToponInitManager.updateCustomMap(context.getApplicationContext());
        // Passing this as the network listener routes load results to onNativeAdLoaded and
        // onNativeAdLoadFail below.
        topOnLoader = new ATNative(context, placementId, this);
    }

    @Override
    public void request() {
        try {
            // The extras are set on the loader before makeAdRequest so they apply to this request;
            // width and height carry the size the caller asked for.
            final Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", adWidth);
            localExtra.put("key_height", adHeight);
            localExtra.put(BlhConfigAdapter.CUSTOM_KEY_NATIVE_AD_TYPE, AD_TYPE);
            localExtra.put("KS_NATIVE_AD_SOURCE_LOGO_TYPE", 1);
            topOnLoader.setLocalExtra(localExtra);
            topOnLoader.makeAdRequest();
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ks ad exception");
            }
            Logger.e(TAG, "load ad exception");
        }
    }

    @Override
    public void onNativeAdLoaded() {
        try {
            if (destroyed) return;
            topOnNativeAd = topOnLoader.getNativeAd();
            // A load callback with no ad available is reported as NO_AD_DATA and nothing is
            // rendered.
            if (topOnNativeAd == null) {
                Logger.e(TAG, "topon ad null");
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            renderAd();
        } catch (Exception e) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        if (vSmallPatchXXLViewListener != null) {
            // The failure uses the NO_AD_DATA code, with the SDK's own error code passed as the
            // message text.
            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), adError.getCode());
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) return;
        // onAdViewLoad fires before any view is built, so a self-render failure later reports
        // onAdViewError after the load event.
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewLoad();
        }

        // Registers this object for the click, impression and video callbacks further down.
        topOnNativeAd.setNativeEventListener(this);

        // Clears any earlier render so a repeated render does not stack layouts in the container.
        this.removeAllViews();

        // Only the express path uses this instance; the self-render path builds its own with a
        // parent view.
        final ATNativePrepareExInfo prepareInfo = new ATNativePrepareExInfo();
        if (topOnNativeAd.isNativeExpress()) {
            renderExpress(prepareInfo);
        } else {
            renderSelf(prepareInfo);
        }
    }

    private void renderExpress(ATNativePrepareExInfo prepareInfo) {
        // Passing no content view lets the SDK draw the express ad itself inside this container.
        topOnNativeAd.renderAdContainer(this, null);
        topOnNativeAd.prepare(this, prepareInfo);
    }

    private void renderSelf(ATNativePrepareExInfo prepareInfo) {
        final ATNativeMaterial adMaterial = topOnNativeAd.getAdMaterial();
        final String imageMode = adMaterial.getAdType();
        mediaViewRender = new SimpleMediaViewRender();
        Logger.i(TAG, "imageMode:" + imageMode);
        // An adType of "2" takes the image path; with no image list the main image URL becomes a
        // one-element list.
        if ("2".equals(imageMode)) {
            List<String> imgUrlList = adMaterial.getImageUrlList();
            if (imgUrlList == null || imgUrlList.isEmpty()) {
                imgUrlList = new ArrayList<>();
                imgUrlList.add(adMaterial.getMainImageUrl());
            }
            int targetWidth = adMaterial.getMainImageWidth();
            int targetHeight = adMaterial.getMainImageHeight();
            // A missing size falls back to defaults, e.g. a material reporting 0 by 0 renders with
            // target 160 by 90.
            if (targetWidth <= 0) {
                targetWidth = 160;
            }

            if (targetHeight <= 0) {
                targetHeight = 90;
            }
            mediaViewRender.image(context, imgUrlList, targetWidth, targetHeight, adHeight, 2, cornerRadios, false);
        } else if ("1".equals(imageMode)) {
            // An adType of "1" takes the video path, which needs the SDK's media view; without one
            // the ad fails to render.
            if (adMaterial.getAdMediaView() == null) {
                if (vSmallPatchXXLViewListener != null) {
                    vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
                return;
            }
            int targetWidth = adMaterial.getVideoWidth();
            int targetHeight = adMaterial.getVideoHeight();
            if (targetWidth <= 0) {
                targetWidth = 160;
            }

            if (targetHeight <= 0) {
                targetHeight = 90;
            }
            mediaViewRender.video(context, adMaterial.getAdMediaView(), targetWidth, targetHeight, adHeight, 2);
        } else {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            return;
        }

        // The renderer's root gets the background and a fixed id, then becomes the only child of
        // this container.
        final ViewGroup rootView = mediaViewRender.getView();
        rootView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
        rootView.setId(R.id.bads_view_render_id_ad_layout);
        this.addView(rootView);

        final ATNativePrepareExInfo realPrepareInfo = new ATNativePrepareExInfo();
        realPrepareInfo.setParentView(rootView);

        // renderLogoView may return null, in which case no logo container is added.
        final View positionView = renderLogoView(adMaterial);
        if (positionView != null) {
            realPrepareInfo.setAdLogoView(positionView);
            rootView.addView(positionView);
        }

        // Views are found by ids inside the renderer's layout; findViewById yields null for any id
        // the layout lacks.
        realPrepareInfo.setMainImageView(rootView.findViewById(R.id.bads_view_render_id_ad_img1));
        realPrepareInfo.setTitleView(rootView.findViewById(R.id.bads_view_render_id_ad_title));
        realPrepareInfo.setDescView(rootView.findViewById(R.id.bads_view_render_id_ad_desc));
        // The whole root layout is the click area.
        realPrepareInfo.setClickViewList(Collections.singletonList(rootView));
        // Looks up the logo container by the id renderLogoView assigns, so when one was added this
        // is the same view set above.
        realPrepareInfo.setAdLogoView(rootView.findViewById(R.id.bads_gm_native_id_ad_logo));

        // The container and content are registered before prepare binds the views, and images
        // start loading only after everything is attached.
        topOnNativeAd.renderAdContainer(this, rootView);
        topOnNativeAd.prepare(this, realPrepareInfo);

        mediaViewRender.startLoadImage();
    }

    /**
     * Builds a 20dp square at the bottom-right corner holding the ad logo, preferring the SDK's
     * logo view, then the ad-choice icon URL loaded at that size, then a logo bitmap; returns null
     * when none of these exist.
     */
    protected View renderLogoView(ATNativeMaterial ksNativeInfo) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(R.id.bads_gm_native_id_ad_logo);
        final int logoSize = CommonUtil.dp2px(context, 20.0F);
        final FrameLayout.LayoutParams frameLayoutLP = new FrameLayout.LayoutParams(logoSize, logoSize);
        frameLayoutLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        frameLayoutLP.rightMargin = 0;
        frameLayoutLP.bottomMargin = 0;
        frameLayout.setLayoutParams(frameLayoutLP);
        frameLayout.setPadding(0, 0, 0, 0);

        View logoView = ksNativeInfo.getAdLogoView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (logoView != null) {
            frameLayout.addView(logoView, lp);
        } else {
            ImageView imageView = new ImageView(context);
            String adLogoUrl = ksNativeInfo.getAdChoiceIconUrl();
            if (!TextUtils.isEmpty(adLogoUrl)) {
                BImageLoader.with(context).load(adLogoUrl).override(logoSize, logoSize).into(imageView);
            } else {
                Bitmap bitmap = ksNativeInfo.getAdLogo();
                if (bitmap == null) {
                    return null;
                }

                imageView.setImageBitmap(bitmap);
            }
            frameLayout.addView(imageView, lp);
        }
        return frameLayout;
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        Logger.i(TAG, "onAdClick");
        if (vSmallPatchXXLViewListener != null) {
            vSmallPatchXXLViewListener.onAdViewClick();
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        Logger.i(TAG, "onAdShow");
        // The eCPM is scaled by 100 before reporting, e.g. 1.25 becomes 125.0, and the same value
        // feeds both the load and show events recorded here.
        double ecpm = atAdInfo.getEcpm() * 100;
        AdImpAnalyticsTool tool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        tool.analyticsAdLoad(NetworkType.NetworkTopOn, placementId, ecpm);
        tool.analyticsAdShow(ecpm, "topon");
        if (vSmallPatchXXLViewListener != null) {
            // The listener gets the requested width, not a measured one.
            vSmallPatchXXLViewListener.onAdViewShow(adWidth);
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        Logger.i(TAG, "onVideoStart");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        Logger.i(TAG, "onVideoPause");
    }

    @Override
    public void destroy() {
        try {
            // The flag is set first so load or render callbacks arriving during teardown return
            // early, and the listener is cleared so no further events reach it.
            destroyed = true;
            vSmallPatchXXLViewListener = null;
            this.removeAllViews();
            if (mediaViewRender != null) {
                mediaViewRender.destroyView();
            }
            if (topOnNativeAd != null) {
                topOnNativeAd.destory();
            }
            context = null;
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }
}
