/*
 * Shows one JD native ad in a frame layout. The constructor initialises the SDK and builds a slot
 * from the requested size. request() loads the ad on the UI thread. onLoadSuccess takes the first
 * material and calls renderAd, which builds the view, adds a logo and registers the view for
 * interaction. Every SDK callback is moved onto the UI thread and forwarded to the listener only
 * while the view is not destroyed.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.JZTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.ads.core.util.JZTRenderUtil;

import java.util.Collections;
import java.util.List;

public class JZTXXLVSmallPatchAdView extends FrameLayout implements IAdView, JADNativeLoadListener, JADNativeInteractionListener {

    private static final String TAG = "JZTXXLVSmallPatchAdView";

    protected Activity activity;
    protected final String placementId;
    protected final String appId;
    /**
     * Stays at the constructor value, so exposure reports the requested width rather than the
     * rendered width.
     */
    protected final int adWidth;
    protected final int adHeight;
    protected VSmallPatchXXLViewListener vSmallPatchXXLViewListener;
    private JADSlot jadNativeSlot;
    private JADNative jadNative;
    private AQuery aQuery;

    private JADMaterialData jadMaterialData;
    private MediaViewRender mediaViewRender;
    /**
     * Set at once on the calling thread by destroy(), while the cleanup itself is posted to the UI
     * thread; the callbacks check it, so no listener call is made after destroy() returns.
     */
    protected boolean destroyed = false;

    public JZTXXLVSmallPatchAdView(Activity activity, int adWidth, int adHeight, String appId, String placementId, VSmallPatchXXLViewListener vSmallPatchXXLViewListener) {
        super(activity);
        this.activity = activity;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.appId = appId;
        this.placementId = placementId;
        this.vSmallPatchXXLViewListener = vSmallPatchXXLViewListener;
        this.aQuery = new AQuery(activity);

        JZTAdManagerHolder.getInstance().init(activity.getApplication(), appId);

        jadNativeSlot = new JADSlot.Builder().setSlotID(placementId).setAdType(2).
                setImageSize(CommonUtil.px2dp(this.activity, adWidth), CommonUtil.px2dp(this.activity, adHeight)).build();
        jadNative = new JADNative(jadNativeSlot);
    }

    @Override
    public void request() {
        // Loading runs on the UI thread, and an exception thrown by loadAd is reported as an
        // unknown error rather than propagated.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "start request");
                    jadNative.loadAd(JZTXXLVSmallPatchAdView.this);
                } catch (Exception exception) {
                    if (vSmallPatchXXLViewListener != null) {
                        vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load jztxxl ad exception");
                    }
                }
            }
        });
    }

    /**
     * Returns the price from the SDK extra for the loaded ad, or 0 when there is no native object
     * or reading the price throws, for example after destroy() has cleared it.
     */
    public double getEcpm() {
        try {
            if (jadNative != null) {
                return jadNative.getJADExtra().getPrice();
            } else {
                return 0.0D;
            }
        } catch (Exception exception) {
            return 0.0D;
        }
    }

    @Override
    public void onLoadSuccess() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }

                // jadNative is null only after the destroy cleanup has run, so that case is
                // reported as missing ad data.
                if (jadNative == null) {
                    if (vSmallPatchXXLViewListener != null) {
                        vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    }
                    return;
                }

                List<JADMaterialData> adData = jadNative.getDataList();
                if (adData != null && !adData.isEmpty()) {
                    // Only the first material is rendered, and a null first entry counts as no
                    // data.
                    jadMaterialData = adData.get(0);
                    if (jadMaterialData == null) {
                        if (vSmallPatchXXLViewListener != null) {
                            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                        }
                        return;
                    }

                    try {
                        renderAd();
                    } catch (Exception exception) {
                        if (vSmallPatchXXLViewListener != null) {
                            vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                        }
                        Logger.e(TAG, "render ad exception");
                    }
                } else {
                    if (vSmallPatchXXLViewListener != null) {
                        vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onLoadFailure(final int code, final String msg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vSmallPatchXXLViewListener != null && !destroyed) {
                    vSmallPatchXXLViewListener.onAdViewError(code, msg);
                }
            }
        });
    }


    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }
        mediaViewRender = new SimpleMediaViewRender();
        // The corners are rounded to 4 dp, converted to pixels for this activity.
        int corner = CommonUtil.dp2px(activity, 4.0F);
        JADVideoReporter jadVideoReporter = jadNative.getJADVideoReporter();
        // The helper builds the media view at the ad height and returns false when it cannot
        // render the material, which is reported as a render failure.
        if (!JZTRenderUtil.renderInteractionAd(activity, jadMaterialData, mediaViewRender, jadVideoReporter, adHeight, 2, corner, true)) {
            if (vSmallPatchXXLViewListener != null) {
                vSmallPatchXXLViewListener.onAdViewError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            return;
        }

        // A 30 dp SDK logo is placed at the bottom-right corner, with half its size passed as the
        // third argument.
        int logoSize = CommonUtil.dp2px(activity, 30.0F);
        mediaViewRender.logo(JADNativeWidget.getLogo(activity), logoSize, logoSize / 2, Gravity.BOTTOM | Gravity.RIGHT);

        ViewGroup mainView = mediaViewRender.getView();
        // The main view is both the registered container and the only clickable view, with this
        // object receiving click, exposure and close events.
        jadNative.registerNativeView(activity, mainView, Collections.singletonList(mainView), null, this);
        // Any earlier content is cleared before the patch background is set and the new view is
        // added, so a second render replaces the first.
        removeAllViews();
        setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
        addView(mainView);
    }

    @Override
    public void destroy() {
        destroyed = true;
        // Cleanup runs on the UI thread, and any exception it throws is only printed, so destroy()
        // itself never throws from here.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    jadMaterialData = null;
                    vSmallPatchXXLViewListener = null;
                    activity = null;
                    if (mediaViewRender != null) {
                        mediaViewRender.destroyView();
                        mediaViewRender = null;
                    }
                    if (jadNative != null) {
                        jadNative.destroy();
                        jadNative = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vSmallPatchXXLViewListener != null && !destroyed) {
                    vSmallPatchXXLViewListener.onAdViewClick();
                }
            }
        });
    }

    @Override
    public void onExposure() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vSmallPatchXXLViewListener != null && !destroyed) {
                    vSmallPatchXXLViewListener.onAdViewShow(adWidth);
                }
            }
        });
    }

    /**
     * Close events are ignored; removing the view is left to the caller through destroy().
     */
    @Override
    public void onClose(View view) {

    }
}
