/*
 * Preloads ByteDance draw-feed express video ads into a queue and shows them one at a time inside
 * a ViewGroup passed in by the caller. The class is not a View itself. request adds the first ad
 * of each successful load to ttNativeExpressAds. showDrawVideoView takes the next unshown ad by
 * the shownCount index and hands it to showDrawVideo, which binds video, interaction and dislike
 * callbacks and then renders it. When rendering succeeds, the ad view replaces the group's
 * contents and another request starts, so a next ad is loading while the current one plays.
 * Errors, shows, clicks, completion and dislike all go to the DrawVideoAdListener.
 */
package com.garsavik.ad.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garsavik.ad.agent.DrawVideoAdListener;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TTDrawVideoView {
    private static final String TAG = "TTDrawVideoView";

    private final Activity context;
    private final String placementId;
    private TTAdNative ttAdDrawVideo;
    private TTNativeExpressAd ttNativeExpressAd;
    private AdSlot adSlot;

    private ViewGroup viewGroup;
    private final DrawVideoAdListener drawVideoAdListener;
    /**
     * Ads are never removed when shown. shownCount is the index of the next ad to show, and
     * destroy can still release every ad in the list.
     */
    private List<TTNativeExpressAd> ttNativeExpressAds = new ArrayList<>();
    private int shownCount = 0;
    private final String appId;

    public TTDrawVideoView(Activity context, String appId, String placementId, DrawVideoAdListener drawVideoAdListener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.drawVideoAdListener = drawVideoAdListener;
        initTTDrawVideoAd();


    }

    /**
     * 创建
     */
    private void initTTDrawVideoAd() {
        ttAdDrawVideo = TTAdManagerHolder.getInstance(context, appId).createAdNative(context);
        // getScreenSize returns pixels. The image size uses them directly, while the express size
        // converts the width to dp.
        int[] screenSize = CommonUtil.getScreenSize(context);

        Log.i(TAG, "initTTDrawVideoAd: " + px2dip(context, screenSize[0]) + "___" + px2dip(context, screenSize[0]) * 16 / 9);

        // The express height is the width in dp times 16/9 in integer math; a 1080 px wide screen
        // at density 3 gives 360 by 640 dp.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenSize[0], screenSize[1])
                .setExpressViewAcceptedSize(px2dip(context, screenSize[0]), px2dip(context, screenSize[0]) * 16 / 9)        //模板广告的期望大小,单位dp
                .build();

    }

    /**
     * 请求
     */
    public void request() {

        if (ttAdDrawVideo == null) {
            return;
        }
        ttAdDrawVideo.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

                Logger.i(TAG, i + s);
                drawVideoAdListener.onError(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // An empty result adds nothing and sends no callback, so a later showDrawVideoView
                // may report -1.
                if (list == null || list.size() == 0) {
                    return;
                }
                ttNativeExpressAds.add(list.get(0));
            }
        });
    }

    /**
     * viewGroup must already be set, as showDrawVideoView does, because onRenderSuccess adds the
     * rendered view to it.
     */
    public void showDrawVideo(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int i, int i1) {
                drawVideoAdListener.onError(i, "视频播放错误");
            }

            @Override
            public void onVideoAdStartPlay() {

            }

            @Override
            public void onVideoAdPaused() {

            }

            @Override
            public void onVideoAdContinuePlay() {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete() {
                drawVideoAdListener.onAdVideoComplete();
            }

            @Override
            public void onClickRetry() {

            }
        });

        bindDislike(ttNativeExpressAd);
        ttNativeExpressAd.setCanInterruptVideoPlay(true);
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {

                drawVideoAdListener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                drawVideoAdListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Render failures reach the listener as errors, using the failure code and
                // message.
                drawVideoAdListener.onError(i, s);

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

                Log.i(TAG, "onRenderSuccess: 渲染成功");
                // Clearing the group first keeps only the newest ad view on screen.
                viewGroup.removeAllViews();
                viewGroup.addView(view);

                // Each successful render starts loading one more ad, which keeps the queue ahead
                // of the viewer.
                request();
            }
        });

        ttNativeExpressAd.render();
    }

    /**
     * Converts pixels to dp and rounds half up; 1080 px at density 2.75 gives 392.7 + 0.5,
     * truncated to 393.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void showDrawVideoView(ViewGroup viewGroup) {


        this.viewGroup = viewGroup;
        // When no loaded ad is left to show, error -1 is reported instead.
        if (ttNativeExpressAds.size() > shownCount) {

            // Post-increment shows the ad at the current index and then advances it; with 2 ads
            // and shownCount 1, index 1 is shown, and the next call reports -1.
            showDrawVideo(ttNativeExpressAds.get(shownCount++));
        } else {

            drawVideoAdListener.onError(-1, "请求广告失败");
        }


    }

    /**
     * Counts every loaded ad, including ones already shown.
     */
    public int getDrawVideoSize() {
        return ttNativeExpressAds.size();
    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // A dislike only notifies the listener. The ad view stays in the group unless the
                // listener removes it.
                TTDrawVideoView.this.drawVideoAdListener.onAdDismissed();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    public void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
        // Every queued ad is destroyed and the queue emptied. With the loader nulled, later
        // request calls return at once.
        for (TTNativeExpressAd ad : ttNativeExpressAds) {
            ad.destroy();
        }
        ttNativeExpressAds.clear();
        ttAdDrawVideo = null;
        adSlot = null;

    }


}
