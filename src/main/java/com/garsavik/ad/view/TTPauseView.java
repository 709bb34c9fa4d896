/*
 * Shows a single template ad on a pause screen. The constructor builds the ad loader and a one-ad
 * request slot. request() loads the ad; on load the previous ad is destroyed, listeners are bound
 * and rendering starts. A successful render replaces this layout's children with the ad view plus
 * a close icon pinned to its right edge. Load errors, clicks, shows and closes (close-icon tap or
 * a dislike choice) go to the PauseViewListener; destroy() releases the ad and nulls the loader,
 * after which request() does nothing.
 */
package com.garsavik.ad.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garsavik.ad.R;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.ad.v2.pause.PauseViewListener;
import com.garsavik.foundation.util.CommonUtil;

import java.util.List;

public class TTPauseView extends RelativeLayout {
    private String placementId;
    private TTAdNative ttAdPause;
    private AdSlot adSlot;
    private TTNativeExpressAd ttNativeExpressAd;
    private Activity context;
    private PauseViewListener pauseViewListener;
    private String appId;
    /**
     * Set on the first download-progress callback and never reset in this class.
     */
    private boolean mHasShowDownloadActive = false;

    public TTPauseView(Activity context, String appId, String placementId, PauseViewListener pauseViewListener) {
        super(context);
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.pauseViewListener = pauseViewListener;
        // The loader and slot exist as soon as construction ends, so request() may be called right
        // away.
        initTTPauseAd();
    }

    private void initTTPauseAd() {
        //创建TTAdNative对象
        ttAdPause = TTAdManagerHolder.getInstance(context, appId).createAdNative(context);
        // Asks for exactly one ad, which is why only the first list element is used on load.
        adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(280, 158) //期望模板广告view的size
                .setImageAcceptedSize(640, 360)
                .build();
    }

    public void request() {
        // Null only after destroy(), so a request on a destroyed view is silently dropped.
        if (ttAdPause == null) return;
        //请求广告
        ttAdPause.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                pauseViewListener.onAdError(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result returns without calling onAdLoaded or onAdError, so the
                // listener hears nothing.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Fires before rendering, so it can be followed by a render failure; onRenderFail
                // is empty, and nothing is then shown.
                pauseViewListener.onAdLoaded();
                // Destroys the ad from an earlier request so that repeated requests don't keep old
                // ads alive.
                if (ttNativeExpressAd != null) {
                    ttNativeExpressAd.destroy();
                }
                ttNativeExpressAd = list.get(0);
                bindAdListener(ttNativeExpressAd);
                // Rendering finishes in a callback: only onRenderSuccess passes the view on to
                // showPauseAd.
                ttNativeExpressAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                pauseViewListener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                pauseViewListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showPauseAd(view, width, height);
            }
        });
        //dislike设置
        bindDislike(ad);
        // The download listener is attached only to ads whose interaction type is download; other
        // ads return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void showPauseAd(View pauseAdView, float width, float height) {
        // The fixed id 1 is what the close icon's ALIGN_RIGHT rule refers to; removeAllViews below
        // keeps it the only such child.
        pauseAdView.setId(1);
        ImageView closeIv = new ImageView(context);
        closeIv.setImageResource(R.mipmap.blh_ad_close_circle);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseViewListener.onAdClose();
            }
        });
        int[] screenSize = CommonUtil.getScreenSize(context);
        // Scales by the shorter screen side so the icon is the same size in either orientation;
        // e.g. 1080x1920 gives 20*1080/375 = 57.6, truncated to 57 px.
        int screenWidth = Math.min(screenSize[0], screenSize[1]);
        int iconWidth = (int) (20f * screenWidth / 375f);

        LayoutParams params = new LayoutParams(iconWidth, iconWidth);
        params.addRule(ALIGN_RIGHT, 1);
        // These margins are raw pixels and are not scaled with the icon.
        params.setMargins(10, 10, 10, 10);

        // Clearing first makes a later render replace the previous ad and icon instead of stacking
        // on them.
        removeAllViews();
        addView(pauseAdView);
        addView(closeIv, params);

    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // 用户选择不喜欢原因后，移除广告展示
                TTPauseView.this.removeAllViews();
                pauseViewListener.onAdClose();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Ends the view's use: request() returns early once the loader is null.
     */
    public void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        ttAdPause = null;
        adSlot = null;
        this.removeAllViews();
    }
}
