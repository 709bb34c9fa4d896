// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTAdNative): only the members this project calls.
// Every load answers on the main thread: with placeholder ads when the slot has a code id, with
// the no-fill error when it has none.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean noFill(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId);
    }

    private int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener l, int timeout) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) l.onError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG);
                else l.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener l, int timeout) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onSplashLoadFail(new CSJAdError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
                l.onSplashLoadSuccess(ad);
                l.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener l) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) ads.add(new TTDrawFeedAd(context, slot.codeId));
                l.onFeedAdLoad(ads);
            }
        });
    }

    public void loadStream(AdSlot slot, FeedAdListener l) {
        loadFeedAd(slot, l);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener l) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) ads.add(new TTNativeExpressAd(context, slot));
                l.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadNativeExpressAd(slot, l);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) {
        loadNativeExpressAd(slot, l);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener l) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
                l.onFullScreenVideoAdLoad(ad);
                l.onFullScreenVideoCached();
                l.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener l) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onError(TTStandIn.NO_FILL, TTStandIn.NO_FILL_MSG);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
                l.onRewardVideoAdLoad(ad);
                l.onRewardVideoCached();
                l.onRewardVideoCached(ad);
            }
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }
}
