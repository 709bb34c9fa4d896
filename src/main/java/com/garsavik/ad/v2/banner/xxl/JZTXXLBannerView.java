/*
 * Loads one native ad through the JAD SDK and draws it into this FrameLayout as a banner. The
 * constructor initializes the shared manager and builds a slot whose image size comes from the
 * banner height. request() starts loading on the UI thread, and onLoadSuccess takes the first
 * material and calls renderAd(), which builds the banner, registers it for interaction and then
 * swaps it into this layout. SDK callbacks are moved to the UI thread and forwarded to the
 * listener unless destroy() has already set the destroyed flag.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.JZTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.SimpleBannerViewRender;
import com.garsavik.sdk.a.ads.core.util.JZTRenderUtil;

import java.util.Collections;
import java.util.List;

public class JZTXXLBannerView extends FrameLayout implements IAdView, JADNativeLoadListener, JADNativeInteractionListener {

    private static final String TAG = "JZTXXLBannerView";

    private Activity context;
    private JADNative jadNative;
    private BannerXXLListener bannerXXLListener;
    private JADMaterialData jadMaterialData;
    private JADSlot jadNativeSlot;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Passed unchanged as the last argument to JZTRenderUtil.renderBanner.
     */
    private int createBtnStyle = 0;

    /**
     * Set at once by destroy(), before the posted cleanup runs, so that renderAd() and any
     * callback that runs later stops before it reaches fields the cleanup nulls.
     */
    private boolean destroyed = false;

    //API
    public JADNative getAdData() {
        return jadNative;
    }

    public JZTXXLBannerView(Activity context, String mediaId, String posId, int createBtnStyle, int width, int height,
                            BannerXXLListener listener) {
        super(context);
        this.context = context;
        this.bannerXXLListener = listener;
        bannerWidth = width;
        bannerHeight = height;
        this.createBtnStyle = createBtnStyle;

        JZTAdManagerHolder.getInstance().init(context.getApplication(), mediaId);

        // Despite its name, this is the banner height converted from px to dp. If it comes to 50
        // dp, the slot asks for a 75 by 50 image, which is a 1.5:1 ratio.
        int dpWidth = CommonUtil.px2dp(context, height);
        jadNativeSlot = new JADSlot.Builder().setSlotID(posId).setAdType(2)
                .setImageSize(1.5f * dpWidth, dpWidth)
                .build();
        jadNative = new JADNative(jadNativeSlot);
    }

    @Override
    public void request() {
        // Loading starts on the UI thread. Only exceptions that loadAd throws at once are reported
        // here, as UNKNOWN_ERROR. Failures delivered later arrive through onLoadFailure.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "start request");
                    jadNative.loadAd(JZTXXLBannerView.this);
                } catch (Exception e){
                    if(bannerXXLListener != null){
                        bannerXXLListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                                "load jztxxl ad" + " exception");
                    }
                }

            }
        });
    }

    @Override
    public void renderAd() {
        // Stops a render that runs after destroy(), because context and jadNative may already be
        // null by then.
        if(destroyed){
            return;
        }

        BannerViewRender bannerViewRender = new SimpleBannerViewRender();
        bannerViewRender.size(bannerWidth, bannerHeight);
        JADVideoReporter jadVideoReporter = jadNative.getJADVideoReporter();
        // The material is drawn into bannerViewRender at bannerHeight. If this returns false,
        // RENDER_AD_FAILED is reported and the layout keeps its previous children.
        boolean rendered = JZTRenderUtil.renderBanner(context, jadMaterialData, bannerViewRender,
                jadVideoReporter, bannerHeight, 2, 0, false, createBtnStyle);
        if(!rendered){
            if(bannerXXLListener != null){
                bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            return;
        }
        // The SDK logo sits in the bottom-right corner, inset 30 dp horizontally and 12 dp
        // vertically.
        int bannerImgLogoMarginX = CommonUtil.dp2px(context, 30);
        int bannerImgLogoMarginY = CommonUtil.dp2px(context, 12);
        bannerViewRender.logo(JADNativeWidget.getLogo(context),
                bannerImgLogoMarginX, bannerImgLogoMarginY, Gravity.BOTTOM | Gravity.RIGHT);

        ViewGroup adView = bannerViewRender.getView();
        // The whole banner view is the only clickable view, and the creative-view list is empty.
        // Interaction events come back to this object's onClick, onExposure and onClose.
        jadNative.registerNativeView(context, adView, Collections.singletonList(adView),
                Collections.<View>emptyList(), this);

        // The listener hears about the load before the new view replaces the old children, so
        // during onAdLoaded this layout still shows its previous content.
        if(bannerXXLListener != null) {
            bannerXXLListener.onAdLoaded();
        }

        JZTXXLBannerView.this.removeAllViews();
        JZTXXLBannerView.this.addView(adView);
    }

    @Override
    public void destroy(){
        // The flag is set on the calling thread, but the fields are released later on the UI
        // thread.
        destroyed = true;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JZTXXLBannerView.this.jadMaterialData = null;
                    JZTXXLBannerView.this.bannerXXLListener = null;
                    JZTXXLBannerView.this.context = null;
                    // The null check lets destroy() run more than once without calling
                    // jadNative.destroy() a second time.
                    if (JZTXXLBannerView.this.jadNative != null) {
                        JZTXXLBannerView.this.jadNative.destroy();
                        JZTXXLBannerView.this.jadNative = null;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //加载回调
    @Override
    public void onLoadSuccess() {
        // The work is posted to the UI thread because renderAd() creates views and adds them to
        // this layout.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(destroyed){
                    return;
                }
                if(jadNative == null){
                    if(bannerXXLListener != null){
                        bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                                AdsErrorCode.NO_AD_DATA.getMessage());
                    }
                    return;
                }
                List<JADMaterialData> jadMaterialDataList = jadNative.getDataList();
                if (jadMaterialDataList != null && !jadMaterialDataList.isEmpty()) {
                    // Only the first material in the list is used. A null first entry counts as no
                    // ad.
                    jadMaterialData = jadMaterialDataList.get(0);
                    if(jadMaterialData == null) {
                        if(bannerXXLListener != null){
                            bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                                    AdsErrorCode.NO_AD_DATA.getMessage());
                        }
                        return;
                    }
                    // Any exception thrown while rendering is reported as RENDER_AD_FAILED instead
                    // of reaching the SDK callback thread.
                    try {
                        renderAd();
                    } catch (Exception e){
                        if(bannerXXLListener != null){
                            bannerXXLListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(),
                                    AdsErrorCode.RENDER_AD_FAILED.getMessage());
                        }
                        Logger.e(TAG, "render ad" + " exception");
                    }
                } else {
                    if(bannerXXLListener != null){
                        bannerXXLListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                                AdsErrorCode.NO_AD_DATA.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onLoadFailure(final int code, final String errorMessage) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure is dropped once destroy() has run. The destroyed check covers the
                // time before the cleanup has nulled the listener.
                if(bannerXXLListener != null && !destroyed){
                    bannerXXLListener.onAdFailed(code, errorMessage);
                }
            }
        });
    }

    //交互回调
    @Override
    public void onClose(View view) {
        //关闭广告
    }

    @Override
    public void onClick(View view) {
        // The click is forwarded on the UI thread, with the same destroyed guard as the other
        // callbacks.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerXXLListener != null && !destroyed){
                    bannerXXLListener.onAdClick();
                }
            }
        });
    }

    @Override
    public void onExposure() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerXXLListener != null && !destroyed){
                    bannerXXLListener.onAdShow();
                }
            }
        });
    }

}
