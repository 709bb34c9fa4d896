/*
 * Wraps a NativeExpressADView, which renders itself, as a mediation native ad. The constructor
 * records the bidding price, may start a video preload, and registers this object as the view's
 * media listener. render, the readiness check and getExpressView all defer to the wrapped view.
 * Video start, pause, completion and error events are relayed to the base class on the UI thread.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter.express;

import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

public class BlhGNativeExpressAd extends BlhBaseNativeAd implements NativeExpressMediaListener {

    private static final String TAG = "BlhGNativeExpressAd";

    private NativeExpressADView nativeExpressADView;

    public BlhGNativeExpressAd(NativeExpressADView nativeExpressADView, boolean isBiddingAd, int apiLevel) {
        super(apiLevel);
        this.nativeExpressADView = nativeExpressADView;
        // The price comes from the bound AdData when there is one, and from the view otherwise.
        // For example, bound data reporting 120 gives a bidding price of 120 whatever the view
        // reports.
        AdData adData = nativeExpressADView.getBoundData();
        int ecpm = adData == null ? nativeExpressADView.getECPM() : adData.getECPM();
        BAdsLog.i(TAG, "gdtxxl loaded:" + ecpm + ":" + nativeExpressADView.getECPM());
        if (isBiddingAd) {
            setBiddingPrice(ecpm);
        }

        //preload video
        if (adData != null) {
            // A preload starts only for pattern type 2, and only when bound data exists.
            int type = adData.getAdPatternType();
            if (type == 2) {
                nativeExpressADView.preloadVideo();
            }
        }

        // This routes the view's video events to the onVideo methods below.
        nativeExpressADView.setMediaListener(this);
    }

    @Override
    public void render() {
        nativeExpressADView.render();
    }

    /**
     * A null view, or one reporting itself invalid, counts as expired; no other condition is
     * checked.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (nativeExpressADView == null || !nativeExpressADView.isValid()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Nullable
    @Override
    public View getExpressView() {
        return nativeExpressADView;
    }

    /**
     * The base cleanup runs first, then the view is destroyed on the calling thread rather than
     * posted to the UI thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * Init, loading, caching and ready events are ignored.
     */
    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
    }

    /**
     * Start, pause and completion are posted to the UI thread and forwarded to the matching
     * base-class calls.
     */
    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoStart();
            }
        });
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoPause();
            }
        });
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoCompleted();
            }
        });
    }

    /**
     * Errors go to callVideoError with the SDK's code and message, not to a render failure.
     */
    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, final AdError adError) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
    }

    /**
     * Opening and closing the video page are ignored.
     */
    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }
}
