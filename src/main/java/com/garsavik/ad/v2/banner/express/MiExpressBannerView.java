/*
 * A FrameLayout that loads one banner through the SDK's BannerAd, shows it inside itself and
 * forwards SDK events to a BannerExpressListener. request() starts the load, and the SDK callbacks
 * are reposted onto a Handler made in the constructor, so listener calls and renderAd run on that
 * Handler's thread. On load success renderAd reports onAdLoaded and then calls showAd with this
 * view as the container. destroy() sets a flag, drops the listener and activity, clears pending
 * posts and releases the ad, so callbacks that arrive later reach no listener.
 */
package com.garsavik.ad.v2.banner.express;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.MiAdManagerHolder;
import com.garsavik.foundation.util.Logger;

public class MiExpressBannerView extends FrameLayout implements IAdView, BannerAd.BannerLoadListener, BannerAd.BannerInteractionListener {

    private static final String TAG = "MiExpressBannerView";

    private Activity activity;
    private String placementId;

    private Handler handler;
    private boolean destroyed;

    private BannerExpressListener bannerExpressListener;

    private BannerAd bannerAd;

    public MiExpressBannerView(Activity activity, String appId, String placementId, int bannerWidth, int bannerHeight, BannerExpressListener bannerExpressListener) {
        super(activity);
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // created on a thread that has one; every SDK callback is funnelled through it.
        handler = new Handler();
        destroyed = false;

        // The width is fixed to the requested banner width, and the height follows whatever the
        // shown ad lays out.
        setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Turning off clipping on children and padding lets the banner's child views draw beyond
        // this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        this.activity = activity;
        this.placementId = placementId;
        this.bannerExpressListener = bannerExpressListener;

        // Shared SDK setup is given the Application rather than the Activity, and it runs before
        // request() can be called on this view.
        MiAdManagerHolder.getInstance().init(activity.getApplication(), appId);
    }

    @Override
    public void request() {
        try {
            // Each request builds a fresh BannerAd, and this view receives its load result through
            // onBannerAdLoadSuccess or onAdLoadFailed.
            bannerAd = new BannerAd();
            bannerAd.loadAd(placementId, this);

            Logger.i(TAG, "start load ad : " + placementId);
        } catch (Exception e) {
            // Only exceptions thrown while starting the load land here, as UNKNOWN_ERROR;
            // asynchronous load errors arrive through onAdLoadFailed instead.
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load ad failed");
            }
        }
    }

    @Override
    public void renderAd() {
        // A load-success runnable can still run after destroy(), and this guard keeps showAd from
        // touching a released ad.
        if (destroyed) return;

        if (bannerExpressListener != null) {
            // Loaded is reported before showAd, so if showAd throws, the catch in
            // onBannerAdLoadSuccess also sends RENDER_AD_FAILED, and the listener hears both
            // events.
            bannerExpressListener.onAdLoaded();
        }

        bannerAd.showAd(activity, this, this);
    }

    @Override
    public void destroy() {
        try {

            // The flag is set first, so a renderAd posted after this point returns at once.
            destroyed = true;
            bannerExpressListener = null;

            if (handler != null) {
                // A null token removes every pending runnable on this Handler, including any
                // queued renderAd or listener call.
                handler.removeCallbacksAndMessages(null);
            }

            activity = null;

            // Detaches the banner that showAd placed inside this view before the ad object is
            // released.
            removeAllViews();

            if (bannerAd != null) {
                bannerAd.destroy();
            }
        } catch (Exception e) {
            Logger.e(TAG, "destroy ad exception");
        }
    }

    @Override
    public void onAdDismiss() {

    }

    @Override
    public void onBannerAdLoadSuccess() {
        if (handler != null) {
            // The work is reposted rather than run inline, so renderAd and showAd run on the
            // Handler's thread and not on the thread the SDK used for the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        Logger.i(TAG, "load success");

                        renderAd();
                    } catch (Exception e) {
                        Logger.e(TAG, "render ad failed!!!");

                        // Failures from renderAd or showAd are reported as RENDER_AD_FAILED, after
                        // onAdLoaded may already have fired.
                        if (bannerExpressListener != null) {
                            bannerExpressListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int code, final String message) {
        if (handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    Logger.i(TAG, "load failed" + code + ":" + message);

                    if (bannerExpressListener != null) {
                        // The SDK's own code and message are passed through unchanged.
                        bannerExpressListener.onAdFailed(code, message);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onAdClick() {
        if (handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerExpressListener != null) {
                        bannerExpressListener.onAdClick();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onAdShow() {
        if (handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerExpressListener != null) {
                        bannerExpressListener.onAdShow();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRenderFail(final int code, final String message) {
        if (handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Render failures reach the listener through the same onAdFailed as load
                    // failures, with the SDK's code.
                    if (bannerExpressListener != null) {
                        bannerExpressListener.onAdFailed(code, message);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRenderSuccess() {

    }
}
