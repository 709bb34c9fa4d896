/*
 * Loads one splash ad from a list of configured ad networks, shows it inside a caller-supplied
 * container, and reports request, load, impression, click, skip and error events to a
 * SplashAgentListener and to event logging. loadSplash reads the configuration, picks a primary
 * Network and starts it through loadAd, which tears down the earlier attempt and dispatches on
 * networkType to a per-network loader. Each loader wraps its SDK's callbacks so that an error
 * starts at most one fallback through placeholderSplash, which takes the next untried Network from
 * the list. A delayed handler message bounds each attempt; impressions and errors cancel it, and
 * if it fires the whole sequence ends with an error. settingControllerView lays a skip button and
 * csp overlay over some networks' ads.
 */
package com.garsavik.ad.v2.splash.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdAgent;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.ad.v2.splash.SplashAgentListener;
import com.garsavik.ad.v2.splash.view.SplashViewListener;
import com.garsavik.ad.v2.splash.view.GarsavikSplashView;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.view.GroMoreSplashAdView;
import com.garsavik.sdk.a.ads.core.init.adn.ToponInitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc: 对百度,广点通,穿山甲等平台的开屏广告进行处理,将三方返回的不同数据返回给SplashAgentListener
 */

public class SplashAgent implements IAdAgent, WeakHandler.IHandler {
    private static final String TAG = "SplashAgent";
    /**
     * Used as the context for every SDK, for inflating the overlay and for reading network status;
     * held for the agent's whole lifetime.
     */
    private final Activity activity;

    /**
     * Receives every outward event; most call sites check it for null before use.
     */
    private SplashAgentListener splashAgentListener;
    /**
     * Set on each loadSplash; ad views, the native view and the overlay are all added here, and
     * destroy clears every child before each new attempt.
     */
    private ViewGroup splashContainer;

    /**
     * launchmode and viewname are only read by tjReq, which puts them into the request event
     * unchanged.
     */
    private String launchmode;
    private String viewname;
    /**
     * Pixel size given by the caller; only the NetworkGroMore and NetworkTopOn loaders pass it on.
     */
    private int adWidthPx;
    private int adHeightPx;

    /**
     * what code of the per-attempt timeout message; its obj carries the Network being tried.
     */
    private static final int MSG_WHAT_LOAD_TIME_OUT = 1001;

    /**
     * Untried fallback candidates: loadNetwork fills it and removes the primary, and
     * placeholderSplash removes each Network it starts, so a Network object is not started twice
     * in one sequence.
     */
    private List<Network> networks;
    /**
     * Index read from the config and passed with networks to AdNetworkUtils.getValidNetWork, both
     * for the primary and for every fallback.
     */
    private int defaultIndex;
    /**
     * Filled by getValidNetworkTypes and handed to the config parser to filter the network list.
     */
    private List<NetworkType> validNetworkTypes = new ArrayList<>();
    /**
     * Delivers timeout messages to handleMsg; clearing all of its messages is how every path
     * cancels the pending timeout.
     */
    private WeakHandler weakHandler = new WeakHandler(this);
    /**
     * 每次请求＋1
     */
    private int reqCount = 0;
    // Set once the load timeout has reported its error; later SDK errors then start no fallback.
    private boolean isTimeOut = false;


    //百度
    private SplashAd baiduSplashView;
    //广点通
    private SplashAD gdtSplashAdView;
    //分级广告
    private GarsavikSplashView garsavikSplashView;
    //groMore
    private GroMoreSplashAdView groMoreSplashAdView;

    /**
     * Kept so the load callback can show it; destroy and loadTopOnSplash drop the reference.
     */
    private ATSplashAd topOnSplashAd;

    /**
     * Only stores the listener and asks GMSdkManager for any permissions it needs; nothing is
     * requested until loadSplash.
     */
    public SplashAgent(Activity activity, SplashAgentListener splashAgentListener) {
        this.activity = activity;
        GMSdkManager.requestPermissionIfNecessary(this.activity);
        this.splashAgentListener = splashAgentListener;
    }

    /**
     * 加载闪屏广告
     */
    public void loadSplash(String launchmode, String viewname, final ViewGroup splashContainer,
                           int adWidthPx, int adHeightPx) {
        // Parameters are stored in fields first because the loaders and the tj methods read these
        // fields rather than arguments.
        this.launchmode = launchmode;
        this.viewname = viewname;
        this.adWidthPx = adWidthPx;
        this.adHeightPx = adHeightPx;
        this.splashContainer = splashContainer;
        // Reset so fallbacks work again after an earlier sequence ended in a timeout.
        this.isTimeOut = false;

        // loadNetwork also rebuilds networks, so each loadSplash starts with a fresh fallback
        // list.
        Network network = loadNetwork(activity);
        // No usable Network in the config: report and stop, with no timeout scheduled.
        if (network == null) {
            if (splashAgentListener != null) {
                splashAgentListener.onSplashError("network is null");
            }
            return;
        }
        GMSdkManager.updateUserInfoSegment(activity);

        // The timeout must be scheduled after loadAd, because loadAd starts with destroy, which
        // clears every handler message and would drop a timeout posted earlier.
        loadAd(network);
        // obj is the Network so handleMsg can log the timeout against it; the delay comes from
        // getSplashTmo, so a tmo of 30 bounds the attempt at 3000 ms.
        weakHandler.sendMessageDelayed(weakHandler.obtainMessage(MSG_WHAT_LOAD_TIME_OUT, network), getSplashTmo(network.tmo));
    }

    /**
     * Starts the next fallback after a failed attempt; each SDK listener calls it at most once,
     * guarded by its own isFirstError flag.
     */
    private void placeholderSplash() {
        // Once the timeout has fired the sequence is over, so late SDK errors start nothing.
        if (isTimeOut) {
            return;
        }
        // With no candidates left, cancel any pending timeout and end the sequence with an error.
        if (networks == null || networks.isEmpty()) {
            weakHandler.removeCallbacksAndMessages(null);
            if (splashAgentListener != null) {
                splashAgentListener.onSplashError("补余错误，无有效的networkList");
            }
            return;
        }
        // Same selection rule as for the primary in loadNetwork, applied to what is left of the
        // list.
        Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
        if (network == null) {
            weakHandler.removeCallbacksAndMessages(null);
            if (splashAgentListener != null) {
                splashAgentListener.onSplashError("补余错误，无有效的network");
            }
            return;
        }
        Logger.w(TAG, "splash start placeholder");

        // Removed before loading so that a later failure cannot pick the same Network again.
        networks.remove(network);
        loadAd(network);
        // Each fallback gets a fresh timeout of its own, again posted after loadAd's destroy has
        // run.
        weakHandler.sendMessageDelayed(weakHandler.obtainMessage(MSG_WHAT_LOAD_TIME_OUT, network), getSplashTmo(network.tmo));
    }

    /**
     * Runs on the handler's looper when an attempt's timeout expires before an impression or error
     * cancelled it.
     */
    @Override
    public void handleMsg(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case MSG_WHAT_LOAD_TIME_OUT:
                Object obj = message.obj;
                if (obj instanceof Network) {
                    Network network = (Network) obj;
                    // Clear any other pending messages, then set isTimeOut so that SDK errors
                    // arriving later do not start a fallback.
                    weakHandler.removeCallbacksAndMessages(null);
                    isTimeOut = true;
                    // Logged with all three status flags false, since this method has no access to
                    // the SDK listener's own flags.
                    tjError(network, reqCount, AdsErrorCode.TIME_OUT.getErrorCode(),
                            AdsErrorCode.TIME_OUT.getMessage(), AdStatus.getAdStatus(false, false, false));
                    Logger.e(TAG, "handler request time out");
                    if (splashAgentListener != null) {
                        splashAgentListener.onSplashError("request time out");
                    }
                }
        }
    }

    /**
     * 加载广告配置中的处理
     */
    private Network loadNetwork(Context context) {
        // Reads the splash section of the ad config and picks the primary network; the rest of the
        // list stays in networks as fallbacks.
        String adType = "splash";
        String placeType = "normal";
        JSONObject adJSONObject = AdNetworkUtils.getAdJSONObject(context, adType);
        networks = AdNetworkUtils.getPrimaryNetworkList(context, adJSONObject, placeType, getValidNetworkTypes());
        defaultIndex = AdNetworkUtils.getAdIndex(adJSONObject);
        // May return null, which loadSplash reports as an error; which entry is chosen depends on
        // defaultIndex.
        Network mNetwork = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
        if (mNetwork != null) {
            // The primary is removed so placeholderSplash never retries it.
            networks.remove(mNetwork);
        }
        return mNetwork;
    }

    /**
     * Adds the seven types this class can load, one for each case in loadAd, and returns the
     * shared list for the config parser to filter by.
     */
    @Override
    public List<NetworkType> getValidNetworkTypes() {
        validNetworkTypes.add(NetworkType.NetworkBaidu);
        validNetworkTypes.add(NetworkType.NetworkGDT);
        validNetworkTypes.add(NetworkType.NetworkTT);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkKS);
        validNetworkTypes.add(NetworkType.NetworkGroMore);
        validNetworkTypes.add(NetworkType.NetworkTopOn);
        return validNetworkTypes;
    }

    /**
     * Tears down the previous attempt, increments reqCount and hands the Network to the loader for
     * its type. Each loader captures the new reqCount, so every event of one attempt carries the
     * same number: on a fresh agent the primary reports 1, the first fallback 2, and so on.
     */
    @Override
    public void loadAd(Network network) {
        // destroy empties the container and clears pending handler messages, so callers must post
        // the timeout only after this method returns.
        destroy();
        reqCount++;
        switch (network.networkType) {
            case NetworkBaidu:
                loadBaiduSplash(network, reqCount);
                break;
            case NetworkGDT:
                loadGDTSplash(network, reqCount);
                break;
            case NetworkTT:
                loadTTSplash(network, reqCount);
                break;
            case NetworkGarsavik:
                loadGarsavikSplash(network, reqCount);
                break;
            case NetworkKS:
                loadKSSplash(network, reqCount);
                break;
            case NetworkGroMore:
                loadGMSplash(network, reqCount);
                break;
            case NetworkTopOn:
                loadTopOnSplash(network, reqCount);
                break;
            // A type outside validNetworkTypes ends the sequence with an error and no fallback
            // attempt.
            default:
                splashAgentListener.onSplashError("not support network type");
                break;
        }
    }

    /**
     * 百度     标记：必须要传appSid
     */
    private void loadBaiduSplash(final Network network, final int reqCount) {
        // Release an earlier instance and detach its listener so that its callbacks stop reaching
        // this agent.
        if (baiduSplashView != null) {
            baiduSplashView.destroy();
            baiduSplashView.setListener(null);
            baiduSplashView = null;
        }
        // The SDK is initialised with the Network's appId before the request; the same appId is
        // also set as appSid below.
        BDAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);

        RequestParameters.Builder requestParameterBuilder = new RequestParameters.Builder();
        requestParameterBuilder.addExtra("displayDownloadInfo", "true");

        // Start of the request, used to compute the load-to-impression time passed to tjImp.
        final long startLoadTime = System.currentTimeMillis();
        SplashInteractionListener splashListener = new SplashInteractionListener() {
            // Per-request flags: isFirstError keeps a second failure callback from starting a
            // second fallback, and the three status flags feed AdStatus in error events.
            private boolean isFirstError = true;

            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;

            @Override
            public void onAdCacheSuccess() {
            }

            // A cache failure is treated as a load failure and goes through the same fallback
            // path.
            @Override
            public void onAdCacheFailed() {
                onAdFailed("cache failed");
            }

            // Only reports the load; loadAndShow below already renders into the container.
            @Override
            public void onADLoaded() {
                isLoaded = true;
                tjLoaded(network, reqCount);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashLoaded();
                }
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdDismissed() {
            }

            // Cancels the timeout before starting a fallback, which posts its own.
            @Override
            public void onAdFailed(String err) {
                weakHandler.removeCallbacksAndMessages(null);
                tjError(network, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(),
                        err, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            // The impression ends the timeout, and the overlay is added with its skip button
            // enabled.
            @Override
            public void onAdExposed() {
                weakHandler.removeCallbacksAndMessages(null);

                long time = System.currentTimeMillis() - startLoadTime;
                isShow = true;
                tjImp(network, reqCount, time);
                settingControllerView(network, network.csp, false, true, false);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashImp();
                }
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdClick() {
                isClick = true;
                tjClick(network, reqCount);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashClick();
                }
            }

            @Override
            public void onLpClosed() {
            }


        };
        // loadAndShow both requests the ad and renders it into splashContainer, so no separate
        // show call follows onADLoaded.
        baiduSplashView = new SplashAd(activity, network.placementId, requestParameterBuilder.build(), splashListener);
        baiduSplashView.setAppSid(network.appId);
        baiduSplashView.loadAndShow(splashContainer);

        // The request is counted and reported once per attempt, after the SDK call has been
        // started.
        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * 广点通
     */
    private void loadGDTSplash(final Network network, final int reqCount) {
        // Initialises the SDK with the Network's appId before the ad object is created.
        BlhGInitHolder.init(activity.getApplication(), network.appId, null);
        final long startLoadTime = System.currentTimeMillis();
        if (gdtSplashAdView != null) {
            gdtSplashAdView = null;
        }
        // Built on the application context; the ad is only fetched here and is shown when
        // onADLoaded arrives.
        gdtSplashAdView = new SplashAD(activity.getApplicationContext(), network.placementId, new SplashADListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            // Dismissal is reported to the listener as an automatic skip.
            @Override
            public void onADDismissed() {
                Logger.i(TAG, "gdt splash dissmissed");
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onAutoSkip();
                }
            }

            // No fill or load failure: the SDK's own code and message are logged, then at most one
            // fallback starts.
            @Override
            public void onNoAD(AdError adError) {
                weakHandler.removeCallbacksAndMessages(null);
                tjError(network, reqCount, adError.getErrorCode(), adError.getErrorMsg(),
                        AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            // The impression ends the timeout; the overlay is added without its skip button.
            @Override
            public void onADPresent() {
                weakHandler.removeCallbacksAndMessages(null);
                long time = System.currentTimeMillis() - startLoadTime;
                isShow = true;
                tjImp(network, reqCount, time);
                settingControllerView(network, network.csp, false, false, false);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashImp();
                }
            }

            @Override
            public void onADClicked() {
                isClick = true;

                tjClick(network, reqCount);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashClick();
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
                // destroy nulls gdtSplashAdView, so a load that arrives after teardown shows
                // nothing.
                if (gdtSplashAdView == null) {
                    return;
                }
                // showAd renders into the container before the load is reported to the listener.
                gdtSplashAdView.showAd(splashContainer);

                isLoaded = true;
                tjLoaded(network, reqCount);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashLoaded();
                }
            }
        });
        // fetchAdOnly loads without showing; showing happens in onADLoaded.
        gdtSplashAdView.fetchAdOnly();

        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * 穿山甲
     */
    private void loadTTSplash(final Network network, final int reqCount) {
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(activity, network.appId).createAdNative(activity);

        // The smaller screen dimension is used as the slot width whatever the orientation; for
        // example 1080 and 2340 give 1080.
        int[] screenSize = CommonUtil.getScreenSize(activity);
        int minScreenSize = Math.min(screenSize[0], screenSize[1]);
        // Height comes from the container's layout params, so the container must have them set
        // before loadSplash is called.
        int expectHeight = splashContainer.getLayoutParams().height;
        // Image size is given in pixels and express size in dp, both derived from the same two
        // pixel values.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(network.placementId)
                .setImageAcceptedSize(minScreenSize, expectHeight)
                .setExpressViewAcceptedSize(CommonUtil.px2dp(activity, minScreenSize),
                        CommonUtil.px2dp(activity, expectHeight))
                .setSupportDeepLink(true)
                .build();

        final long startLoadTime = System.currentTimeMillis();
        //请求广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            // Shared failure path for SDK errors, the SDK's own timeout and an empty load, so
            // isFirstError limits all of them to one fallback.
            @Override
            public void onError(int i, String s) {
                weakHandler.removeCallbacksAndMessages(null);
                tjError(network, reqCount, i, s, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            // The SDK's own timeout, passed to loadSplashAd as getSplashTmo of tmo, is mapped onto
            // the same error path with the TIME_OUT code.
            @Override
            public void onTimeout() {
                onError(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as no fill.
                if (ad == null) {
                    onError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }

                isLoaded = true;
                tjLoaded(network, reqCount);
                if (splashAgentListener != null) {
                    splashAgentListener.onSplashLoaded();
                }

                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        isClick = true;
                        tjClick(network, reqCount);
                        if (splashAgentListener != null) {
                            splashAgentListener.onSplashClick();
                        }
                    }

                    // The impression ends the handler timeout and adds the overlay without its
                    // skip button.
                    @Override
                    public void onAdShow(View view, int type) {
                        weakHandler.removeCallbacksAndMessages(null);

                        long time = System.currentTimeMillis() - startLoadTime;
                        isShow = true;
                        tjImp(network, reqCount, time);
                        settingControllerView(network, network.csp, false, false, false);
                        if (splashAgentListener != null) {
                            splashAgentListener.onSplashImp();
                        }
                    }

                    // The SDK's skip is reported as a user skip.
                    @Override
                    public void onAdSkip() {
                        Logger.i(TAG, "tt splash onAdSkip");

                        if (splashAgentListener != null) {
                            splashAgentListener.onClickSkip();
                        }
                    }

                    // The ad's own countdown ending is reported as an automatic skip.
                    @Override
                    public void onAdTimeOver() {
                        Logger.i(TAG, "tt splash onAdTimeOver");

                        if (splashAgentListener != null) {
                            splashAgentListener.onAutoSkip();
                        }
                    }
                });
            }
        }, getSplashTmo(network.tmo));

        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * 快手
     */
    private void loadKSSplash(final Network network, final int reqCount) {
        // Extra data turns the shake interaction off for this splash.
        SplashAdExtraData adExtraData = new SplashAdExtraData();
        adExtraData.setDisableShakeStatus(true);

        KsLoadManager ksLoadManager = KSAdManagerHolder.getInstance(activity, network.appId);
        // placementId must be a decimal number here; Long.parseLong throws NumberFormatException
        // otherwise, before any request event is logged.
        KsScene scene = new KsScene.Builder(Long.parseLong(network.placementId))
                .setSplashExtraData(adExtraData)
                .build();

        final long startLoadTime = System.currentTimeMillis();
        ksLoadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            // Also reached from a null load and from onAdShowError, so isFirstError limits all of
            // these to one fallback.
            @Override
            public void onError(int i, String s) {
                weakHandler.removeCallbacksAndMessages(null);
                tjError(network, reqCount, i, s, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            @Override
            public void onRequestResult(int i) {

            }

            // The view is built and added only after the load has been reported; onAdShowStart
            // then marks the impression.
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                if (ksSplashScreenAd == null) {
                    onError(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                            AdsErrorCode.NO_AD_DATA.getMessage());
                } else {
                    isLoaded = true;
                    tjLoaded(network, reqCount);
                    if (splashAgentListener != null) {
                        splashAgentListener.onSplashLoaded();
                    }

                    //获取SplashView
                    View view = ksSplashScreenAd.getView(activity.getApplicationContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        // A render failure after a successful load goes through onError, so it can
                        // still start a fallback if no error came earlier.
                        @Override
                        public void onAdShowError(int code, String extra) {
                            onError(code, extra);
                        }

                        @Override
                        public void onAdShowEnd() {
                        }

                        // The impression ends the timeout, and the overlay is added with its skip
                        // button enabled.
                        @Override
                        public void onAdShowStart() {
                            weakHandler.removeCallbacksAndMessages(null);

                            long time = System.currentTimeMillis() - startLoadTime;
                            isShow = true;
                            tjImp(network, reqCount, time);
                            settingControllerView(network, network.csp, false, true, false);

                            if (splashAgentListener != null) {
                                splashAgentListener.onSplashImp();
                            }
                        }

                        // The SDK's skip is reported as a user skip.
                        @Override
                        public void onSkippedAd() {
                            Logger.i(TAG, "ks splash onAdSkip");

                            if (splashAgentListener != null) {
                                splashAgentListener.onClickSkip();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onAdClicked() {
                            isClick = true;
                            tjClick(network, reqCount);
                            if (splashAgentListener != null) {
                                splashAgentListener.onSplashClick();
                            }
                        }
                    });
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });

        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * GROMORE
     */
    private void loadGMSplash(final Network network, final int reqCount) {
        // Destroy any earlier instance before the next one is created.
        if (groMoreSplashAdView != null) {
            groMoreSplashAdView.destroy();
            groMoreSplashAdView = null;
        }
        final long startLoadTime = System.currentTimeMillis();

        SplashViewListener splashViewListener = new SplashViewListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            // Unlike most loaders this does not call onSplashLoaded on the listener; the view is
            // shown here rather than when it is created.
            @Override
            public void onSplashLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
                // Without a container there is nothing to show into, and the pending timeout is
                // left to end the attempt.
                if (splashContainer == null) {
                    return;
                }
                if (groMoreSplashAdView != null) {
                    groMoreSplashAdView.showSplash(splashContainer);
                }
            }

            // No overlay is added for this network; duration and csp are handed to the view when
            // it is built.
            @Override
            public void onSplashShow() {
                weakHandler.removeCallbacksAndMessages(null);

                long time = System.currentTimeMillis() - startLoadTime;
                isShow = true;
                tjImp(network, reqCount, time);

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashImp();
                }
            }

            @Override
            public void onSplashClick() {
                isClick = true;
                tjClick(network, reqCount);

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashClick();
                }
            }

            @Override
            public void onSplashError(int errCode, String errMsg) {
                weakHandler.removeCallbacksAndMessages(null);

                tjError(network, reqCount, errCode, errMsg,
                        AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            // Dismiss and skip both cancel the timeout before reporting, as an automatic and a
            // user skip respectively.
            @Override
            public void onSplashDismiss() {
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onAutoSkip();
                }
            }

            @Override
            public void onSplashSkip() {
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onClickSkip();
                }
            }
        };

        // Both timeout arguments receive the same getSplashTmo value, and the caller's pixel size
        // is passed through.
        groMoreSplashAdView = new GroMoreSplashAdView(activity,
                network.appId,
                network.placementId,
                adWidthPx,
                adHeightPx,
                getSplashTmo(network.tmo),
                getSplashTmo(network.tmo),
                network.duration,
                network.csp,
                splashViewListener);
        // request starts loading; the view is put into the container only in onSplashLoad.
        groMoreSplashAdView.request();
        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * GarsaVik
     */
    private void loadGarsavikSplash(final Network network, final int reqCount) {
        // Destroy an earlier view before building a new one.
        if (garsavikSplashView != null) {
            garsavikSplashView.destroy();
            garsavikSplashView = null;
        }

        final long startLoadTime = System.currentTimeMillis();
        // One analytics helper is shared by the load and show callbacks of this request.
        final AdImpAnalyticsTool adImpAnalyticsTool = new AdImpAnalyticsTool("Splash", network.placementId);
        SplashViewListener splashViewListener = new SplashViewListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            @Override
            public void onSplashLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
                // The load is recorded with a fixed value of 1.
                adImpAnalyticsTool.analyticsAdLoad(network.networkType, network.placementId, 1d);
                if (splashContainer == null) {
                    return;
                }
            }

            @Override
            public void onSplashShow() {
                weakHandler.removeCallbacksAndMessages(null);
                // The overlay, with its skip button, is added before the timing and events are
                // recorded.
                settingControllerView(network, network.csp, false, true, false);
                long time = System.currentTimeMillis() - startLoadTime;
                isShow = true;
                tjImp(network, reqCount, time);
                adImpAnalyticsTool.analyticsAdShow(1d, Network.getNetworkTypeStr(network));

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashImp();
                }
            }

            @Override
            public void onSplashClick() {
                isClick = true;
                tjClick(network, reqCount);

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashClick();
                }
            }

            @Override
            public void onSplashError(int errCode, String errMsg) {
                weakHandler.removeCallbacksAndMessages(null);

                tjError(network, reqCount, errCode, errMsg,
                        AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }

            @Override
            public void onSplashDismiss() {
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onAutoSkip();
                }
            }

            @Override
            public void onSplashSkip() {
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onClickSkip();
                }
            }
        };

        // Unlike the SDK loaders, this view is added to the container before it requests, so it is
        // already in place when its ad loads.
        garsavikSplashView = new GarsavikSplashView(activity, network.appId, network.placementId, splashViewListener);
        splashContainer.addView(garsavikSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        garsavikSplashView.request();

        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * Loads through ATSplashAd and shows it from the load callback; impression analytics use the
     * ecpm reported for the shown ad.
     */
    private void loadTopOnSplash(final Network network, final int reqCount) {
        if (topOnSplashAd != null) {
            topOnSplashAd = null;
        }

        final long startLoadTime = System.currentTimeMillis();
        ATSplashAdListener listener = new ATSplashAdListener() {
            private boolean isLoaded;
            private boolean isShow;
            private boolean isClick;
            private boolean isFirstError = true;

            @Override
            public void onAdLoaded(boolean b) {
                // Load callbacks are ignored once destroy has dropped the ad or the activity is
                // gone; any exception thrown while showing is caught here.
                try {
                    if (topOnSplashAd == null) {
                        return;
                    }
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    isLoaded = true;
                    tjLoaded(network, reqCount);
                    // A missing container or ad after load is reported through onSplashError,
                    // which can start a fallback.
                    if (splashContainer == null || topOnSplashAd == null || activity == null) {
                        onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                        return;
                    }
                    topOnSplashAd.show(activity, splashContainer);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                weakHandler.removeCallbacksAndMessages(null);

                long time = System.currentTimeMillis() - startLoadTime;
                isShow = true;

                // The reported ecpm is multiplied by 100 before analytics, so 1.5 becomes 150.0.
                double ecpm = atAdInfo.getEcpm() * 100.0;
                // A new helper is created per impression and records both load and show with that
                // same value.
                AdImpAnalyticsTool adImpAnalyticsTool = new AdImpAnalyticsTool("Splash", network.placementId);
                adImpAnalyticsTool.analyticsAdLoad(NetworkType.NetworkTopOn, network.placementId, ecpm);
                adImpAnalyticsTool.analyticsAdShow(ecpm, "topon");

                tjImp(network, reqCount, time);

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashImp();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                isClick = true;
                tjClick(network, reqCount);

                if (splashAgentListener != null) {
                    splashAgentListener.onSplashClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                weakHandler.removeCallbacksAndMessages(null);
                if (splashAgentListener != null) {
                    splashAgentListener.onAutoSkip();
                }
            }

            // Load timeout and no fill both go through onSplashError, the single fallback entry
            // point of this listener.
            @Override
            public void onAdLoadTimeout() {
                onSplashError(AdsErrorCode.TIME_OUT.getErrorCode(),
                        AdsErrorCode.TIME_OUT.getMessage());
            }

            @Override
            public void onNoAdError(com.anythink.core.api.AdError adError) {
                // The message is the SDK's code joined to its description with no separator.
                onSplashError(AdsErrorCode.NO_AD_DATA.getErrorCode(), adError.getCode() + adError.getDesc());
            }

            // Shared failure path: cancel the timeout, log the error with the current status
            // flags, and start at most one fallback.
            public void onSplashError(int errCode, String errMsg) {
                weakHandler.removeCallbacksAndMessages(null);

                tjError(network, reqCount, errCode, errMsg,
                        AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isFirstError) {
                    isFirstError = false;
                    placeholderSplash();
                }
            }
        };

        // Custom settings are refreshed before the ad object is created.
        ToponInitManager.updateCustomMap(activity.getApplicationContext());
        topOnSplashAd = new ATSplashAd(activity, network.placementId, listener);
        // Local extras pass the caller's pixel size and the Network's duration under fixed keys,
        // set before loadAd is called.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", adWidthPx);
        localMap.put("key_height", adHeightPx);
        localMap.put(BlhConfigAdapter.CUSTOM_KEY_SPLASH_SKIP_SECOND, network.duration);
        localMap.put("KS_NATIVE_AD_SOURCE_LOGO_TYPE", 1);
        topOnSplashAd.setLocalExtra(localMap);
        topOnSplashAd.loadAd();

        tjReq(network, reqCount);
        if (splashAgentListener != null) {
            splashAgentListener.onSplashRequest();
        }
    }

    /**
     * Inflates ad_splash_layout as a full-size overlay and adds it to splashContainer after
     * whatever the ad has put there. skip shows a SkipButton counting down network.duration, text
     * shows a label, and csp picks the csp view: 1 with disPlay shows it and filters touches, 2
     * shows it, any other combination removes it. Every caller in this class passes disPlay false,
     * so csp 1 takes the removal branch. Any exception is logged and the overlay is then not
     * added.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void settingControllerView(final Network network, int csp, boolean disPlay, boolean skip, boolean text) {
        Logger.i(TAG, "setting csp start csp：" + csp);
        try {
            //布局
            View layoutView = View.inflate(activity, R.layout.ad_splash_layout, null);
            // The cast needs the layout's root to be a FrameLayout; otherwise the
            // ClassCastException is caught below and no overlay appears.
            FrameLayout controllerView = (FrameLayout) layoutView;
            controllerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //SKIP布局处理
            if (skip) {
                SkipButton skipButton = (SkipButton) controllerView.findViewById(R.id.splash_ad_skip);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setSkipTime(network.duration);
                // The countdown starts now; destroy stops it by finding the button by id before
                // clearing the container.
                skipButton.startRun();
                skipButton.setOnSkipListener(new SkipButton.OnSkipListener() {
                    @Override
                    public void onSkip(int skipType) {
                        // A click logs a skip event and reports onClickSkip; any other skip type
                        // reports onAutoSkip without logging an event.
                        if (skipType == SkipButton.SKIP_TYPE_CLICK) {
                            //点击跳过
                            tjClickSkip(network, reqCount);
                            if (splashAgentListener != null) {
                                splashAgentListener.onClickSkip();
                            }
                        } else {
                            if (splashAgentListener != null) {
                                Logger.i(TAG, "skip btn auto skip");
                                splashAgentListener.onAutoSkip();
                            }
                        }
                    }
                });
            }
            //text布局处理
            if (text) {
                TextView textView = (TextView) controllerView.findViewById(R.id.splash_ad_text_tv);
                textView.setVisibility(View.VISIBLE);
            }
            //csp布局处理
            final FrameLayout cspBackLayout = (FrameLayout) controllerView.findViewById(R.id.splash_ad_csp_view);
            if (disPlay && csp == 1) {
                //样式1，弹起csp
                final TextView cspClickBtn = (TextView) controllerView.findViewById(R.id.splash_ad_csp_click_btn);
                cspBackLayout.setVisibility(View.VISIBLE);
                // The button's bounds are only known after layout, so the touch filter is
                // installed on the first global layout pass and the listener then removes itself.
                cspBackLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect rect = new Rect();
                                // Bounds are read once; a later layout change does not update
                                // them.
                                cspClickBtn.getGlobalVisibleRect(rect);
                                final int left = rect.left;
                                final int right = rect.right;
                                final int top = rect.top;
                                final int bottom = rect.bottom;

                                Logger.i(TAG, "csp ClickBtn rect：" + left + "-" + right + "-" + top + "-" + bottom);

                                // 按下或抬起落在按钮区域内时不拦截触摸事件
                                cspBackLayout.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        // Coordinates start at zero on every event, so each event
                                        // is tested only with its own position: a DOWN tests the
                                        // press point, an UP the release point, and any other
                                        // action tests (0,0).
                                        float downX = 0;
                                        float downY = 0;
                                        float upX = 0;
                                        float upY = 0;
                                        switch (motionEvent.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                downX = motionEvent.getRawX();
                                                downY = motionEvent.getRawY();
                                                break;
                                            case MotionEvent.ACTION_MOVE:
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                upX = motionEvent.getRawX();
                                                upY = motionEvent.getRawY();
                                                break;
                                        }
                                        Logger.i(TAG, "csp clickBtn：" + downX + "-" + downY + "-" + upX + "-" + upY);
                                        // Returning false lets the touch continue to other views,
                                        // true consumes it. Example: with button bounds 100-300 by
                                        // 1500-1600, a DOWN at (200,1550) passes through while one
                                        // at (50,1550) is consumed.
                                        if (((downX > left && downX < right) && (downY > top && downY < bottom))
                                                || ((upX > left && upX < right) && (upY > top && upY < bottom))) {
                                            Logger.i(TAG, "bulanjie");
                                            return false;
                                        }
                                        return true;
                                    }
                                });
                                cspBackLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            } else if (csp == 2) {
                //样式2 显示csp
                cspBackLayout.setVisibility(View.VISIBLE);
            } else {
                Logger.i(TAG, "can not set csp：" + csp + "-needProcessCsp1:" + disPlay);
                // disPlay false or any csp other than 2 removes the csp view from the overlay
                // entirely.
                controllerView.removeView(cspBackLayout);
            }
            // Added last, so the overlay comes after the ad's own views already in the container.
            splashContainer.addView(controllerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Logs a SplashRequest event whose map holds the network type under a key equal to the event
     * id, plus attempt number, placement, network status and the launchmode and viewname given to
     * loadSplash.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashRequest";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashRequest", networkTypeStr);
        map.put("placementid", network.placementId);
        map.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        map.put("launchmode", launchmode);
        map.put("viewname", viewname);
        UmengTjUtil.tongji(eventId, map);

        Logger.i(TAG, "request splash " + network.toString() + ":" + reqCount);
    }

    /**
     * Same shape as tjReq, without network status or the launch details.
     */
    @Override
    public void tjLoaded(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashLoaded";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashLoaded", networkTypeStr);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji(eventId, map);

        Logger.i(TAG, "load success splash " + network.toString() + ":" + reqCount);
    }

    /**
     * time is useTime divided by 100 with integer division, so 2350 ms is logged as 23.
     */
    @Override
    public void tjImp(Network network, int reqCount, long useTime) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashImp";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashImp", networkTypeStr);
        map.put("placementid", network.placementId);
        map.put("time", String.valueOf(useTime / 100));
        UmengTjUtil.tongji(eventId, map);

        Logger.i(TAG, "imp splash " + network.toString() + ":" + reqCount + ":" + useTime);
    }

    /**
     * Besides the event map, the click is also passed by its network type string to TaTjUtil.
     */
    @Override
    public void tjClick(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashClick";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashClick", networkTypeStr);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji(eventId, map);

        TaTjUtil.tjSplashClick(networkTypeStr);

        Logger.i(TAG, "click splash " + network.toString() + ":" + reqCount);
    }

    /**
     * adStatus is the string AdStatus builds from the caller's loaded, shown and clicked flags;
     * errorMsg is either the SDK's text or an AdsErrorCode message.
     */
    @Override
    public void tjError(Network network, int reqCount, int errorCode, String errorMsg, String adStatus) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashError";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashError", networkTypeStr);
        map.put("placementid", network.placementId);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", errorMsg);
        map.put("adStatus", adStatus);
        UmengTjUtil.tongji(eventId, map);

        Logger.e(TAG, "tj error splash " + network.toString() + ":" + reqCount + ":" + errorCode + ":" + errorMsg);
    }

    /**
     * Only called from the overlay skip button's click path, so it logs user skips and never
     * automatic ones.
     */
    public void tjClickSkip(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        String eventId = "SplashSkip";
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", String.valueOf(reqCount));
        map.put("SplashSkip", networkTypeStr);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji(eventId, map);

        Logger.i(TAG, "tj click skip splash " + network.toString() + ":" + reqCount);
    }

    /**
     * Runs at the start of every loadAd: cancels the timeout, stops the overlay countdown, empties
     * the container and releases the ad objects. It leaves networks and isTimeOut alone, so a
     * fallback sequence continues after it.
     */
    @Override
    public void destroy() {
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }

        if (splashContainer != null) {
            // The countdown is stopped before the views are removed, since after removeAllViews
            // the button can no longer be found by id.
            SkipButton skipButton = (SkipButton) splashContainer.findViewById(R.id.splash_ad_skip);
            if (skipButton != null) {
                skipButton.stop();
            }
            splashContainer.removeAllViews();
        }

        if (baiduSplashView != null) {
            baiduSplashView.destroy();
            baiduSplashView.setListener(null);
            baiduSplashView = null;
        }

        if (gdtSplashAdView != null) {
            gdtSplashAdView = null;
        }

        if (garsavikSplashView != null) {
            garsavikSplashView.destroy();
            garsavikSplashView = null;
        }

        if (groMoreSplashAdView != null) {
            groMoreSplashAdView.destroy();
        }

        // The listener is detached before the reference is dropped.
        if (topOnSplashAd != null) {
            topOnSplashAd.setAdListener(null);
            topOnSplashAd = null;
        }
    }

    /**
     * Gives the delay used as milliseconds by the handler and the SDKs: a positive tmo is
     * multiplied by 100, so 30 gives 3000, and zero or a negative value gives 5000.
     */
    private int getSplashTmo(int tmo) {
        return tmo > 0 ? tmo * 100 : 5000;
    }
}
