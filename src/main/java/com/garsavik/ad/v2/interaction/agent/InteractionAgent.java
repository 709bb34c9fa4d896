/*
 * Requests one interstitial ad per call from one of seven ad networks, chosen by the network type,
 * and forwards its lifecycle to a single InteractionAgentListener while recording analytics
 * events. Each load method builds an anonymous SDK listener with its own loaded, shown, clicked
 * and first-error flags, stores the new ad object in a per-network field, starts the request and
 * then records a request event. Every network except GroMore is shown, or for JZTXXL rendered,
 * from its own loaded callback. The reqCount taken in loadAd ties all events of one request
 * together, and destroy releases whichever ad objects are still held.
 */
package com.garsavik.ad.v2.interaction.agent;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.ad.v2.base.IAdAgent;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.v2.config.JZTAdManagerHolder;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.ad.v2.interaction.agent.xxl.BayesInteractionAd;
import com.garsavik.ad.v2.interaction.agent.xxl.JZTXXLInteractionAd;
import com.garsavik.ad.v2.interaction.agent.xxl.GarsavikInteractionAd;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.view.GroMoreInteractionAdView;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IAdAgent for interstitial placements, so the surrounding code can drive every network
 * through loadAd, the tj reporting methods and destroy.
 */
public class InteractionAgent implements IAdAgent {
    private static final String TAG = "InteractionAgent";

    /**
     * One field per network. Each holds the ad object of that network's latest request, the loaded
     * callbacks read it to show the ad, and destroy clears it.
     */
    private GroMoreInteractionAdView groMoreInteractionAdView;
    private JZTXXLInteractionAd jztxxlInteractionAd;
    private BayesInteractionAd bayesInteractionAd;
    private GarsavikInteractionAd garsavikInteractionAd;
    private ATInterstitial topOnInteractionAd;
    private ExpressInterstitialAd baiduInteractionAd;
    private JADInterstitial jadInterstitial;

    // 当前位置的网络类型
    private List<NetworkType> validNetworkTypes;

    /**
     * Used to create and show every ad, for SDK initialisation through getApplication, and to read
     * the network status in tjReq.
     */
    private Activity activity;

    /**
     * May be null. Every callback below checks it before use, so events are dropped rather than
     * failing when no listener was given.
     */
    private InteractionAgentListener interactionAgentListener;

    /**
     * Requests the GroMore permissions if needed before any load, then fills the supported network
     * list. The listener must be set before loadAd, because every callback reads the field at the
     * moment it fires.
     */
    public InteractionAgent(Activity activity, InteractionAgentListener interactionAgentListener) {
        this.activity = activity;
        GMSdkManager.requestPermissionIfNecessary(activity);
        this.interactionAgentListener = interactionAgentListener;
        settingValidNetworkTypes();
    }

    /**
     * Seven types are added, one for each case handled in loadAd, so the list and the switch must
     * be changed together.
     */
    private void settingValidNetworkTypes() {
        validNetworkTypes = new ArrayList<>();
        validNetworkTypes.add(NetworkType.NetworkGroMore);
        validNetworkTypes.add(NetworkType.NetworkJZT);
        validNetworkTypes.add(NetworkType.NetworkJZTXXL);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkBayes);
        validNetworkTypes.add(NetworkType.NetworkBaidu);
        validNetworkTypes.add(NetworkType.NetworkTopOn);
    }

    /**
     * Returns the list field itself, so a caller that changes it changes what this agent reports.
     */
    @Override
    public List<NetworkType> getValidNetworkTypes() {
        return validNetworkTypes;
    }

    // 定义一个reqCount,作为请求的唯一标识
    private int reqCount = 0;

    /**
     * Every call starts a new request. Passing the current reqCount into the load method lets each
     * listener keep its own number even after later loadAd calls raise the field.
     */
    @Override
    public void loadAd(Network network) {
        // Incremented before the type check. An unsupported type therefore still uses up a number,
        // for example a failed call with count 3 makes the next real request count 4.
        reqCount++;

        Logger.i(TAG, "loadAd:" + network.toString());

        // Chooses the network's load method. None of them returns a result, and success or failure
        // arrives later through the listener.
        switch (network.networkType) {
            case NetworkTopOn:
                loadTopOn(network, reqCount);
                break;
            case NetworkGroMore:
                loadGromore(network, reqCount);
                break;
            case NetworkJZT:
                loadJZT(network, reqCount);
                break;
            case NetworkGarsavik:
                loadGarsavik(network, reqCount);
                break;
            case NetworkBayes:
                loadBayes(network, reqCount);
                break;
            case NetworkBaidu:
                loadBaidu(network, reqCount);
                break;
            case NetworkJZTXXL:
                loadJZTXXL(network, reqCount);
                break;
            // Fails at once through the listener without any tjReq or tjError event, so analytics
            // never see an unsupported type.
            default:
                Logger.e(TAG, "loadAd Failed: network type not support");
                if (interactionAgentListener != null) interactionAgentListener.onAdFailed("network type not support");
        }
    }

    /**
     * Only notifies on load and leaves showing the ad to whoever holds the
     * GroMoreInteractionAdView. Impression time is measured from startTime, so it covers both
     * loading and showing.
     */
    public void loadGromore(final Network network, final int reqCount) {
        final long startTime = System.currentTimeMillis();

        // The flags live in this anonymous instance, so every request gets fresh state. isLoaded
        // and isClick are declared further down but are still fields of the same instance.
        InteractionViewListener groMoreAdListener = new InteractionViewListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();
            }

            @Override
            public void onAdShow() {
                isShow = true;
                tjImp(network, reqCount, System.currentTimeMillis() - startTime);
                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            private boolean isClick = false;
            @Override
            public void onAdClick() {
                // Reports only the first click. The listener call is delayed 1500 ms through a
                // Handler bound to the calling thread's Looper, while tjClick is recorded at once.
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null) interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onAdClosed() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }

            private boolean isLoaded = false;
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                // Every failure is recorded, tagged with the status built from the three flags,
                // but the listener hears only about the first failure that comes before an
                // impression.
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));

                // For example, two failures before showing give two tjError events and one
                // onAdFailed. A failure after onAdShow gives a tjError event only.
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(errorMsg);
                }
            }
        };

        // Replaces any earlier GroMore view reference. The request starts right after
        // construction.
        groMoreInteractionAdView = new GroMoreInteractionAdView(activity,
                network.appId, network.placementId, groMoreAdListener);
        groMoreInteractionAdView.request();
        tjReq(network, reqCount);
    }

    /**
     * TopOn shows the ad from its own loaded callback. Its impression callback also sends price
     * analytics from the ad info.
     */
    public void loadTopOn(Network network, int reqCount) {
        final long startTime = System.currentTimeMillis();
        // 插屏拉取成功后主动展示
        ATInterstitialListener topOnInterstitialListener = new ATInterstitialListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            @Override
            public void onInterstitialAdLoaded() {
                try {
                    // With no ad object or activity, the callback returns without recording a
                    // loaded event or a failure, so the caller hears nothing for this request.
                    if (topOnInteractionAd == null || activity == null) return;

                    isLoaded = true;
                    // The ad is shown before tjLoaded and onAdLoaded. If show throws, the request
                    // is reported as failed instead of loaded.
                    topOnInteractionAd.show(activity);

                    tjLoaded(network, reqCount);
                    if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();
                } catch (Exception e) {
                    tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), e.toString(), AdStatus.getAdStatus(isLoaded, isShow, isClick));
                    if (!isShow && isFirstError) {
                        isFirstError = false;
                        if (interactionAgentListener != null)
                            interactionAgentListener.onAdFailed(e.toString());
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // TopOn's error code is a String. It is passed as the message, while the numeric
                // code field uses UNKNOWN_ERROR.
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), adError.getCode(), AdStatus.getAdStatus(isLoaded, isShow, isClick));

                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(adError.getCode());
                }
            }

            private boolean isLoaded = false;
            private boolean isClick = false;
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null)
                                interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                isShow = true;

                tjImp(network, reqCount, System.currentTimeMillis() - startTime);

                // Scales the eCPM by 100 before reporting. For example, an eCPM of 1.5 gives a
                // price of 150.0, used both for the load and for the show analytics.
                double price = entity.getEcpm() * 100;
                AdImpAnalyticsTool tool = new AdImpAnalyticsTool("Interaction", network.placementId);
                tool.analyticsAdLoad(NetworkType.NetworkTopOn, network.placementId, price);
                tool.analyticsAdShow(price, "topon");

                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            // A video error goes through the load-failure path. It reaches the listener only if no
            // impression has happened and no failure was reported before.
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                onInterstitialAdLoadFail(adError);
            }
        };

        // Called before the ATInterstitial is created, so this request picks up the current custom
        // map.
        ToponInitManager.updateCustomMap(activity.getApplicationContext());
        topOnInteractionAd = new ATInterstitial(activity, network.placementId);
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("KS_NATIVE_AD_SOURCE_LOGO_TYPE", 1);
        topOnInteractionAd.setLocalExtra(localParams);
        topOnInteractionAd.setAdListener(topOnInterstitialListener);
        topOnInteractionAd.load();
        tjReq(network, reqCount);
    }

    /**
     * Initialises the JZT SDK with the app id on every call, then builds a slot sized from the
     * interstitial size and loads into it.
     */
    public void loadJZT(Network network, int reqCount) {
        JZTAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);
        final long startTime = System.currentTimeMillis();

        JADInterstitialListener jadInterstitialAdListener = new JADInterstitialListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(int errCode, String errMsg) {
                // A load failure and a render failure share one path, so both are recorded and
                // reported the same way.
                onRenderFailure(errCode, errMsg);
            }

            private boolean isLoaded = false;
            private boolean isClick = false;
            // Notifies the listener first and then shows the ad. A listener that reacts to
            // onAdLoaded runs before the ad appears.
            @Override
            public void onRenderSuccess(View adView) {
                isLoaded = true;
                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();

                if (jadInterstitial != null) jadInterstitial.showAd(activity);
            }

            @Override
            public void onRenderFailure(int errCode, String errMsg) {
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), errMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));

                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null) interactionAgentListener.onAdFailed(errMsg);
                }
            }

            @Override
            public void onClick() {
                // Same once-only click handling as the other networks, but the delayed listener
                // call is posted through ThreadUtil with a 1500 argument instead of a Handler.
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null)
                                interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onExposure() {
                isShow = true;

                tjImp(network, reqCount, System.currentTimeMillis() - startTime);
                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            @Override
            public void onClose() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }
        };
        // 创建广告位 Slot
        int[] displaySize = AdSize.getInteractionSize(activity);
        // AdSize gives the size in pixels. Both values are converted to dp because the slot size
        // is set in dp.
        JADSlot slot =
                new JADSlot.Builder()
                        .setSlotID(network.placementId)
                        .setSize(CommonUtil.px2dp(activity, displaySize[0]), CommonUtil.px2dp(activity, displaySize[1])) // 单位：dp
                        .build();
        jadInterstitial = new JADInterstitial(activity, slot);
        jadInterstitial.loadAd(jadInterstitialAdListener);
        tjReq(network, reqCount);
    }

    /**
     * The Garsavik view sends lifecycle events to an InteractionViewListener and is shown from its
     * loaded callback.
     */
    private void loadGarsavik(Network network, final int reqCount) {
        final long startTime = System.currentTimeMillis();
        // 插屏拉取成功后主动展示
        InteractionViewListener garsavikInterstitialListener = new InteractionViewListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;

            @Override
            public void onAdLoaded() {
                isLoaded = true;

                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();

                // Shows through the field, after the loaded event has been recorded and passed on.
                if (garsavikInteractionAd != null) garsavikInteractionAd.showAd(activity);

            }

            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdClick() {
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null)
                                interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;

                tjImp(network, reqCount, System.currentTimeMillis() - startTime);

                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            @Override
            public void onAdClosed() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));

                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(errorMsg);
                }
            }
        };
        garsavikInteractionAd = new GarsavikInteractionAd(activity, network.appId, network.placementId, garsavikInterstitialListener);
        garsavikInteractionAd.request();
        tjReq(network, reqCount);
    }

    /**
     * Same flow as loadGarsavik, using the Bayes view: on load it records the event, notifies the
     * listener and then shows the ad.
     */
    private void loadBayes(Network network, final int reqCount) {
        final long startTime = System.currentTimeMillis();
        // 插屏拉取成功后主动展示
        InteractionViewListener bayesInterstitialListener = new InteractionViewListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;

            @Override
            public void onAdLoaded() {
                isLoaded = true;

                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();

                if (bayesInteractionAd != null) bayesInteractionAd.showAd(activity);

            }

            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdClick() {
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null)
                                interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;

                tjImp(network, reqCount, System.currentTimeMillis() - startTime);
                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            @Override
            public void onAdClosed() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));

                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(errorMsg);
                }
            }
        };
        bayesInteractionAd = new BayesInteractionAd(activity, network.appId, network.placementId, bayesInterstitialListener);
        bayesInteractionAd.request();
        tjReq(network, reqCount);
    }

    /**
     * Initialises the Baidu SDK with the app id, then creates an express interstitial and sets the
     * app id on it again through setAppSid before loading.
     */
    private void loadBaidu(Network network, final int reqCount) {
        BDAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);

        final long startTime = System.currentTimeMillis();
        ExpressInterstitialListener mExpressInterstitialListener = new ExpressInterstitialListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;

            @Override
            public void onADLoaded() {
                isLoaded = true;

                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();

                if (baiduInteractionAd != null)
                    baiduInteractionAd.show(activity);
            }


            @Override
            public void onAdCacheFailed() {
                // A cache failure becomes a failure with the RENDER_AD_FAILED code and message, so
                // it takes the same once-only path.
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

            private boolean isLoaded = false;
            private boolean isClick = false;

            // Unlike the other networks, a Baidu click reaches the listener at once, with no 1.5
            // second delay, though still only once.
            @Override
            public void onAdClick() {
                if (!isClick) {
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdClick();
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onAdClose() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }

            @Override
            public void onAdFailed(final int errorCode, final String errorMsg) {

                // This is the only network whose tjError event carries the SDK's own error code
                // rather than UNKNOWN_ERROR.
                tjError(network, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));


                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(errorMsg);
                }
            }

            // No fill is treated as a normal failure and shares its reporting rules.
            @Override
            public void onNoAd(int errorCode, String errorMsg) {
                onAdFailed(errorCode, errorMsg);
            }

            @Override
            public void onADExposed() {
                isShow = true;
                tjImp(network, reqCount, System.currentTimeMillis() - startTime);
                if (interactionAgentListener != null)
                    interactionAgentListener.onAdImp();
            }

            // An exposure failure after loading still goes to onAdFailed. If no impression
            // happened yet and no failure was reported before, the listener hears about it.
            @Override
            public void onADExposureFailed() {
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        };

        // The load listener is attached before load is called, so the first callback of this
        // request finds it in place.
        baiduInteractionAd = new ExpressInterstitialAd(activity, network.placementId);
        baiduInteractionAd.setAppSid(network.appId);
        baiduInteractionAd.setLoadListener(mExpressInterstitialListener);
        baiduInteractionAd.load();
        tjReq(network, reqCount);
    }

    /**
     * Initialises the JZT SDK, then requests through JZTXXLInteractionAd. On load it calls
     * renderAd instead of a show method.
     */
    public void loadJZTXXL(Network network, final int reqCount) {
        JZTAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);

        final long startTime = System.currentTimeMillis();
        InteractionViewListener bayesInterstitialListener = new InteractionViewListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            @Override
            public void onAdLoaded() {
                isLoaded = true;

                tjLoaded(network, reqCount);
                if (interactionAgentListener != null) interactionAgentListener.onAdLoaded();

                // renderAd is started only after the loaded event has been recorded and passed to
                // the listener.
                if (jztxxlInteractionAd != null)
                    jztxxlInteractionAd.renderAd();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));

                if (!isShow && isFirstError) {
                    isFirstError = false;
                    if (interactionAgentListener != null)
                        interactionAgentListener.onAdFailed(errorMsg);
                }
            }

            private boolean isLoaded = false;
            private boolean isClick = false;
            @Override
            public void onAdClick() {
                if (!isClick) {
                    // 点击回调延迟1.5秒
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (interactionAgentListener != null)
                                interactionAgentListener.onAdClick();
                        }
                    }, 1500);
                    isClick = true;
                    tjClick(network, reqCount);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                tjImp(network, reqCount, System.currentTimeMillis() - startTime);
                if (interactionAgentListener != null) interactionAgentListener.onAdImp();
            }

            @Override
            public void onAdClosed() {
                if (interactionAgentListener != null) interactionAgentListener.onAdClickClose();
            }
        };

        jztxxlInteractionAd = new JZTXXLInteractionAd(activity, network.appId,
                network.placementId, bayesInterstitialListener);

        jztxxlInteractionAd.request();
        tjReq(network, reqCount);
    }


    /**
     * Records a request event with the request number, network type string, placement id and
     * current network status.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", reqCount + "");
        map.put("InteractionRequest", networkTypeStr);
        map.put("placementid", network.placementId);
        // Network status is recorded only on request events. The loaded, impression, click and
        // error events leave it out.
        map.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("InteractionRequest", map);

        Logger.i(TAG, "tj Interaction req:" + network.toString() + ":" + reqCount);
    }

    @Override
    public void tjLoaded(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", reqCount + "");
        map.put("InteractionLoaded", networkTypeStr);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("InteractionLoaded", map);

        Logger.i(TAG, "tj Interaction loaded:" + networkTypeStr + network.toString() + ":" + reqCount);
    }

    /**
     * cost is the time from the load method's startTime to the impression, in milliseconds.
     */
    @Override
    public void tjImp(Network network, int reqCount, long cost) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", reqCount + "");
        map.put("InteractionImp", networkTypeStr);
        map.put("placementid", network.placementId);
        // Integer division gives units of 100 ms. For example, a cost of 2345 ms is recorded as
        // "23".
        map.put("time", String.valueOf(cost / 100));
        UmengTjUtil.tongji("InteractionImp", map);

        Logger.i(TAG, "tj Interaction imp:" + networkTypeStr + network.toString() + ":" + reqCount);
    }

    /**
     * Besides the Umeng event, also reports the click through TaTjUtil with the network type
     * string.
     */
    @Override
    public void tjClick(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", reqCount + "");
        map.put("InteractionClick", networkTypeStr);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("InteractionClick", map);
        TaTjUtil.tjInteractionClick(networkTypeStr);

        Logger.i(TAG, "tj Interaction click:" + networkTypeStr + network.toString() + ":" + reqCount);
    }

    /**
     * adStatus is built by the caller from the listener's loaded, shown and clicked flags, so one
     * event records how far the request got before it failed.
     */
    @Override
    public void tjError(Network network, int reqCount, int errorCode, String errorMsg, String adStatus) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", reqCount + "");
        map.put("InteractionError", networkTypeStr);
        map.put("placementid", network.placementId);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", errorMsg);
        map.put("adStatus", adStatus);
        UmengTjUtil.tongji("InteractionError", map);

        Logger.e(TAG, "tj Interaction  error:" + network.toString() + "\n" + "code:" + errorCode + "\n" + "msg:" + errorMsg + "\n" + "status" + adStatus + "\n" + "reqCount" + reqCount);
    }

    /**
     * Each held ad object is destroyed and its field cleared. The order does not matter, and a
     * second call does nothing because every field is then null.
     */
    @Override
    public void destroy() {
        if (groMoreInteractionAdView != null) {
            groMoreInteractionAdView.destroy();
            groMoreInteractionAdView = null;
        }

        if (jadInterstitial != null) {
            jadInterstitial.destroy();
            jadInterstitial = null;
        }

        if (garsavikInteractionAd != null) {
            garsavikInteractionAd.destroy();
            garsavikInteractionAd = null;
        }

        if (bayesInteractionAd != null) {
            bayesInteractionAd.destroy();
            bayesInteractionAd = null;
        }

        if (baiduInteractionAd != null) {
            baiduInteractionAd.destroy();
            baiduInteractionAd = null;
        }

        if (jztxxlInteractionAd != null) {
            jztxxlInteractionAd.destroy();
            jztxxlInteractionAd = null;
        }

        // TopOn gets no destroy call. Its listener is removed and the reference dropped, so later
        // TopOn callbacks reach no listener.
        if (topOnInteractionAd != null) {
            topOnInteractionAd.setAdListener(null);
            topOnInteractionAd = null;
        }
    }

    /**
     * Callbacks the agent delivers. Clicks from most networks arrive 1.5 seconds late, and
     * onAdFailed comes at most once per request and never after onAdImp.
     */
    public interface InteractionAgentListener {
        void onAdClick();

        /**
         * Called on every close, whether or not the ad was clicked.
         */
        void onAdClickClose();

        void onAdFailed(String errorMsg);

        void onAdImp();

        void onAdLoaded();

        void onAdRequest();
    }

}
