/*
 * Hosts a single ByteDance native express ad as a corner ad inside this RelativeLayout. The full
 * constructor creates the ad loader and slot. request loads one ad, binds click, show and render
 * callbacks, a dislike callback and, for download-type ads, a download listener, and then renders
 * it. When rendering succeeds, the ad view replaces this layout's children, with margins chosen
 * from the corner position. Choosing dislike removes the ad and reports a close. destroy releases
 * the ad and clears the loader, so any later request does nothing.
 */
package com.garsavik.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.ad.v2.corner.CornerViewListener;
import com.garsavik.ad.v2.corner.agent.CornerAgent;
import com.garsavik.foundation.util.CommonUtil;

import java.util.List;

public class TTCornerView extends RelativeLayout {


    private String placementId;
    private Context context;
    private TTAdNative ttAdCorner;
    private TTNativeExpressAd ttNativeExpressAd;
    private AdSlot adSlot;
    private boolean mHasShowDownloadActive = false;
    private CornerViewListener cornerViewListener;
    private String appId;
    /**
     * Defaults to the left-bottom position. Only the full constructor overrides this value.
     */
    private int place = CornerAgent.PLACE_LEFT_BOTTOM;

    /**
     * This constructor does not create a loader, so request returns at once on a view built this
     * way.
     */
    public TTCornerView(Context context) {
        super(context);
    }

    public TTCornerView(Context context, String appId, String placementId, int place, CornerViewListener cornerViewListener) {
        super(context);
        this.appId = appId;
        this.placementId = placementId;
        this.cornerViewListener = cornerViewListener;
        this.context = context;
        this.place = place;
        initTTCornerAd();
    }

    /**
     * 创建
     */
    private void initTTCornerAd() {

        // The loader comes from a holder keyed by appId, so views that share an app id go through
        // the same holder instance.
        ttAdCorner = TTAdManagerHolder.getInstance(context, appId).createAdNative(context);
        // Asks for one express ad sized 192 by 152 dp, with deep links allowed.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(192, 152)   //广告View的期望大小，单位dp
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * 请求
     */
    public void request() {
        if (ttAdCorner == null) {
            return;
        }
        ttAdCorner.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors pass their code and message straight to the listener.
                cornerViewListener.onAdError(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty or null result is ignored without any callback.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept. Rendering it leads to onRenderSuccess or onRenderFail
                // below.
                ttNativeExpressAd = ads.get(0);
                bindAdListener(ttNativeExpressAd);

                ttNativeExpressAd.render();

            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int i) {
                cornerViewListener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                if (cornerViewListener != null) {
                    cornerViewListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

                showCornerAd(view, v, v1);


            }
        });

        bindDislike(ad);
        // Only ads that install an app get the download listener. Other ads stop after the dislike
        // binding.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;

        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is set once on the first progress report and never cleared in this
                // class.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // 下载失败
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // 安装完成
            }
        });
    }

    private void showCornerAd(View view, float v, float v1) {

        // The context must be an Activity, or this cast throws. The margins scale with the shorter
        // screen side against a 375 baseline.
        int[] screenSize = CommonUtil.getScreenSize((Activity) context);
        int minSize = Math.min(screenSize[0], screenSize[1]);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Left positions get the wider 15-unit gap on the left and bottom; right positions mirror
        // it on the right and bottom. For a shorter side of 1080 px, left = 43, top = 20, right =
        // 25 and bottom = 43. Any other place value leaves all four margins at 0.
        switch (place) {
            case CornerAgent.PLACE_LEFT_TOP:
            case CornerAgent.PLACE_LEFT_BOTTOM:
                left = (int) (15f * minSize / 375);
                top = (int) (7f * minSize / 375);
                right = (int) (8.8f * minSize / 375);
                bottom = left;

                break;
            case CornerAgent.PLACE_RIGHT_TOP:
            case CornerAgent.PLACE_RIGHT_BOTTOM:
                left = (int) (8.8f * minSize / 375);
                top = (int) (7f * minSize / 375);
                right = (int) (15f * minSize / 375);
                bottom = right;
                break;
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        // Removing the old children first means a re-render replaces the ad instead of stacking a
        // second view.
        this.removeAllViews();
        TTCornerView.this.addView(view, layoutParams);


    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // A dislike choice hides the ad at once, then tells the listener it closed.
                TTCornerView.this.removeAllViews();
                TTCornerView.this.cornerViewListener.onAdClose();


            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Nulling the loader and slot turns later request calls into no-ops.
     */
    public void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        ttAdCorner = null;
        adSlot = null;

    }


    public int getPlace() {
        return place;
    }

}
