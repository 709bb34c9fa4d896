/*
 * Loads one larger banner at a time into adContainer, from whichever ad network the caller picks.
 * startLoadByNetwork raises reqCount and passes the Network to one loader per networkType. Each
 * loader sizes the container from AdSize.getPlusBannerSize, adds a fresh network view, calls
 * request() and attaches an anonymous BannerXXLListener, which forwards load, show, click and
 * failure to bannerAgentListener and to the tj* report overrides. A single Handler, shared by
 * every loader, holds a delayed message carrying the current listener; unless a show or failure
 * cancels it, it feeds a TIME_OUT failure into that listener. releaseAdView and destroy undo all
 * of this state.
 */
package com.garsavik.ad.v2.banner.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.plus.BDXXLPlusBannerView;
import com.garsavik.ad.v2.banner.xxl.plus.BayesBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.GDTXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.JZTXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.KSXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.MIXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.OPPOXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.TTXXLBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.GarsavikBannerPlusView;
import com.garsavik.ad.v2.banner.xxl.plus.VIVOXXLBannerPlusView;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.core.gm.view.GroMoreBannerAdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * banner_plus agent.
 */
public class BannerPlusAgent extends BannerAgent {
    /**
     * Tag for the Logger calls that go through TAG. The loaders' own timeout log lines pass the
     * same text as a literal instead.
     */
    private static final String TAG = "BannerPlusAgent";
    /**
     * Message.what codes for the load timeouts, one per network. Because each is distinct, a
     * listener's removeMessages call cancels only the timeout armed under its own code.
     * handleMessage switches on these same values, so a new network needs a code here, a matching
     * case in the handler and a loader that posts it.
     */
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_BDXXL = 9802;//百度
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_GDTXXL = 9803;//广点通
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_KSXXL = 9804;//快手广告
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_ZMXXL = 9805;
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_TTXXL = 9807;//头条
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK = 9808;//Garsavik
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_JZTXXL = 9809;
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_MIXXL = 9810;
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_OPPOXXL = 9811;
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_VIVOXXL = 9812;
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_BAYES = 9813;//贝叶斯
    private static final int BANNER_PLUS_TIME_OUT_MSG_WHAT_GROMORE = 9814;//GroMore

    /**
     * The view from the most recent load of each network. Each loader replaces only its own field.
     * releaseAdView destroys every field that is set and clears it, so a second release finds only
     * nulls and does nothing more for these views.
     */
    protected BDXXLPlusBannerView baiduXXLBannerPlusView;
    protected GDTXXLBannerPlusView gdtxxlBannerPlusView;
    protected KSXXLBannerPlusView ksxxlBannerPlusView;
    protected TTXXLBannerPlusView ttxxlBannerPlusView;
    protected GarsavikBannerPlusView garsavikBannerPlusView;
    protected BayesBannerPlusView bayesBannerPlusView;
    private JZTXXLBannerPlusView jztxxlBannerPlusView;
    private MIXXLBannerPlusView mixxlBannerPlusView;
    private OPPOXXLBannerPlusView oppoxxlBannerPlusView;
    private VIVOXXLBannerPlusView vivoxxlBannerPlusView;
    protected GroMoreBannerAdView groMoreBannerPlusAdView;
    /**
     * Counts startLoadByNetwork calls on this agent and is raised before dispatch, so the first
     * load reports 1 and the third reports 3. The listeners read this field when each event fires
     * rather than holding a copy from request time. A load, show, click or error report therefore
     * carries the count current at that moment.
     */
    public int reqCount = 0;

    /**
     * Hands everything to BannerAgent. The timeout Handler is a field initialiser that runs after
     * this super call, and the no-argument Handler constructor binds it to the Looper of the
     * constructing thread. The agent must therefore be built on a thread that has a Looper,
     * normally the main thread, or that initialiser throws.
     */
    public BannerPlusAgent(@NonNull Activity activity, @NonNull final LinearLayout adContainer,
                       @NonNull BannerAgentListener bannerAgentListener) {
        super(activity, adContainer, bannerAgentListener);
    }

    /**
     * Registers the eleven network types that have a case in startLoadByNetwork, one entry per
     * loader. A type added here without a matching case falls through to the default branch there
     * and is reported as a failed load straight away.
     */
    @Override
    protected void settingValidNetworkTypes() {
        validNetworkTypes.add(NetworkType.NetworkBDXXL);
        validNetworkTypes.add(NetworkType.NetworkGDTXXL);
        validNetworkTypes.add(NetworkType.NetworkKSXXL);
        validNetworkTypes.add(NetworkType.NetworkTTXXL);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkBayes);
        validNetworkTypes.add(NetworkType.NetworkJZTXXL);
        validNetworkTypes.add(NetworkType.NetworkMIXXL);
        validNetworkTypes.add(NetworkType.NetworkOPPOXXL);
        validNetworkTypes.add(NetworkType.NetworkVIVOXXL);
        //gromore
        validNetworkTypes.add(NetworkType.NetworkGroMore);
    }

    /**
     * Tears down whatever a load left behind. Pending handler work is cleared first, so no timeout
     * or delayed close-button runnable fires into a view that is about to be destroyed. Then the
     * container is emptied, and each non-null view is destroyed and its field set to null.
     */
    @Override
    protected void releaseAdView() {
        if(bannerPlusLoadOnceTimeoutHandler != null) {
            // Passing null removes every queued message and posted runnable on this handler,
            // whatever its what code. That includes the 300 ms close-button runnable posted by the
            // loadKsXXLBannerPlus listener.
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
        }
        // Children are detached from the container before destroy is called on any of them, so
        // nothing destroyed is left attached to the layout.
        adContainer.removeAllViews();
        if (groMoreBannerPlusAdView != null) {
            groMoreBannerPlusAdView.destroy();
            groMoreBannerPlusAdView = null;
        }
        if (baiduXXLBannerPlusView != null) {
            baiduXXLBannerPlusView.destroy();
            baiduXXLBannerPlusView = null;
        }
        if (gdtxxlBannerPlusView != null) {
            gdtxxlBannerPlusView.destroy();
            gdtxxlBannerPlusView = null;
        }
        if (ksxxlBannerPlusView != null) {
            ksxxlBannerPlusView.destroy();
            ksxxlBannerPlusView = null;
        }
        if (ttxxlBannerPlusView != null) {
            ttxxlBannerPlusView.destroy();
            ttxxlBannerPlusView = null;
        }
        if(jztxxlBannerPlusView != null){
            jztxxlBannerPlusView.destroy();
            jztxxlBannerPlusView = null;
        }
        if(mixxlBannerPlusView != null){
            mixxlBannerPlusView.destroy();
            mixxlBannerPlusView = null;
        }
        if(oppoxxlBannerPlusView != null){
            oppoxxlBannerPlusView.destroy();
            oppoxxlBannerPlusView = null;
        }
        if(vivoxxlBannerPlusView != null){
            vivoxxlBannerPlusView.destroy();
            vivoxxlBannerPlusView = null;
        }
        // garsavikBannerView is declared outside this class. It is released here alongside
        // garsavikBannerPlusView, so both fields end up null after a release.
        if(garsavikBannerView != null){
            garsavikBannerView.destroy();
            garsavikBannerView = null;
        }
        if(garsavikBannerPlusView != null){
            garsavikBannerPlusView.destroy();
            garsavikBannerPlusView = null;
        }
        if(bayesBannerPlusView != null){
            bayesBannerPlusView.destroy();
            bayesBannerPlusView = null;
        }
    }

    /**
     * Sets destroyed and drops the listener before releasing. Any callback that a network view
     * still delivers afterwards then fails its bannerAgentListener null check and reaches no
     * caller. The tj* reports inside those callbacks are not guarded and still run.
     */
    @Override
    public void destroy() {
        Logger.i(TAG, "void destroy");
        this.destroyed = true;
        this.bannerAgentListener = null;
        releaseAdView();
    }

    @Override
    protected void startLoadByNetwork(Network network) {
        // Counted before the switch, so even a call that fails at once, through the default branch
        // or an exception, uses up a request number.
        reqCount++;
        Logger.i(TAG, "startLoadByNetwork: " + network);
        // An exception thrown while a loader sizes, builds, attaches or requests its view becomes
        // one onAdFailed with "load network exception" instead of reaching the caller. One example
        // is the NullPointerException when adContainer has no LayoutParams. Failures that a
        // network reports later do not pass through here; they take the listener path.
        try {
            // Switching on an enum throws NullPointerException for a null networkType, and the
            // catch below reports that as a load exception too.
            switch (network.networkType) {
                case NetworkGroMore:
                    loadGroMoreBannerPlus(network);
                    break;
                case NetworkBDXXL:
                    loadBaiduXXLBannerPlus(network);
                    break;
                case NetworkGDTXXL:
                    loadGdtXXLBannerPlus(network);
                    break;
                case NetworkKSXXL:
                    loadKsXXLBannerPlus(network);
                    break;
                case NetworkTTXXL:
                    loadTTXXLBannerPlus(network);
                    break;
                case NetworkGarsavik:
                    loadGarsavikBannerPlus(network);
                    break;
                case NetworkJZTXXL:
                    loadJZTXXLBannerPlus(network);
                    break;
                case NetworkMIXXL:
                    loadMIXXLPlusBanner(network);
                    break;
                case NetworkOPPOXXL:
                    loadOPPOXXLPlusBanner(network);
                    break;
                case NetworkVIVOXXL:
                    loadVIVOXXLPlusBanner(network);
                    break;
                case NetworkBayes:
                    loadBayesBannerPlus(network);
                    break;
                default:
                    // Reached only for a type with no case above. Failure is reported at once, no
                    // view is built and no timeout is armed, so nothing else for this request will
                    // follow.
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, network, "unknown network type");
                    }
            }
        }catch (Exception e){
            // The listener may have been cleared by destroy, in which case the exception is
            // dropped silently, with no log and no report.
            if (bannerAgentListener != null) {
                bannerAgentListener.onAdFailed(BannerPlusAgent.this, network, "load network exception");
            }
        }
    }

    /**
     * Builds and requests a GroMoreBannerAdView and ends with the request report. The steps run in
     * order: size the container, build the listener, build and attach the view, call request(),
     * arm the timeout, then report. Like the JZTXXL view, this view also receives adNetwork.cbs
     * along with appId and placementId.
     */
    protected void loadGroMoreBannerPlus(final Network adNetwork) {
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        // getPlusBannerSize is read as width at index 0 and height at index 1 here and in every
        // loader. The same pair goes to both the container and the view constructor, so the view
        // is sized to exactly the space it is given.
        final int width = adSize[0];
        final int height = adSize[1];
        // The LayoutParams object is changed in place and then passed back through
        // setLayoutParams, which is what makes the container lay out again at the new size.
        // getLayoutParams returns null for a view without params, and the resulting exception is
        // caught by startLoadByNetwork.
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        adContainer.setLayoutParams(layoutParams);

        // Taken before request() is called. onAdShow subtracts it, so the impression report
        // measures the time from request to display for this load only.
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            // These flags belong to the listener, so each load starts fresh and an old load's
            // flags never leak into a new one. adIsLoaded and adIsClick only feed the status
            // string in error reports. adIsShow and isFirstFailed decide whether a failure reaches
            // bannerAgentListener.
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                // Loading does not cancel the timeout; only show or failure does. An ad that loads
                // but never shows still times out and is reported to the caller as failed.
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                // Marks the show before the timeout is removed. A TIME_OUT that is already being
                // handled, or a late network error, then hits the adIsShow branch and cannot fail
                // an ad that is on screen.
                adIsShow = true;
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GROMORE);
                addCloseView(adNetwork);
                // Example: a request made at 1000 ms and shown at 3350 ms gives time 2350, which
                // tjImp turns into 23.
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                // Every click is forwarded and reported. The flag only changes the status string
                // sent with later error reports.
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                // Cancelling here stops a real network failure from being followed by a second,
                // TIME_OUT failure for the same load.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GROMORE);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 GroMore
        groMoreBannerPlusAdView = new GroMoreBannerAdView(activity, adNetwork.appId
                , adNetwork.placementId, width, height, adNetwork.cbs, bannerXXLListener);
        // Attached to the container before request() so the view is in the layout while it loads.
        // The field keeps the reference that releaseAdView needs to destroy it.
        adContainer.addView(groMoreBannerPlusAdView);
        groMoreBannerPlusAdView.request();
        //超时时间
        if(adNetwork.tmo > 0){
            // tmo counts 100 ms steps: tmo 30 arms a 3000 ms timeout. A tmo of 0 or less arms
            // none, so only the network itself can end a load that never shows.
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_GROMORE;
            // The message carries this load's listener itself. handleMessage calls that object's
            // onAdFailed directly and never looks at the view fields.
            msg.obj = bannerXXLListener;
            // Clears all pending messages and runnables first, so at most one load timeout is
            // queued on this agent. A timeout armed by an earlier load, of any network, cannot
            // fire once this load has armed its own.
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "gromore start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        // Reached only if the view constructor and request() returned normally. If either throws,
        // neither tjReq nor onAdRequest runs, and the caller sees only the exception failure from
        // startLoadByNetwork.
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Same build, request and timeout steps as the GroMore loader, using BDXXLPlusBannerView and
     * the BDXXL timeout code. It also first destroys the view left by an earlier BDXXL load.
     */
    protected void loadBaiduXXLBannerPlus(final Network adNetwork) {
        // Destroys the previous BDXXL view without clearing the field, because the field is
        // reassigned further down once the new view is built.
        if (baiduXXLBannerPlusView != null) {
            baiduXXLBannerPlusView.destroy();
        }
        final long reqTime = System.currentTimeMillis();
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);
        // Here the show flag is named isShow; it plays the same part as adIsShow in the other
        // loaders, both for the status string and for suppressing failures after display.
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                // The BDXXL timeout code is removed on show. Other codes are left alone, though
                // the earlier removeCallbacksAndMessages(null) has normally cleared them already.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_BDXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                // Runs for the network's own errors and for the handler's TIME_OUT alike, so
                // tjError can fire twice for one load while the caller hears at most one failure.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_BDXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (isShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 百度
        baiduXXLBannerPlusView = new BDXXLPlusBannerView(activity, adNetwork.appId, adNetwork.placementId
                , adSize[0], adSize[1], bannerXXLListener);
        adContainer.addView(baiduXXLBannerPlusView);
        baiduXXLBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            // tmo 20 arms a 2000 ms timeout under the BDXXL code, and the message carries this
            // load's listener.
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_BDXXL;
            msg.obj = bannerXXLListener;
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "bdxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a GDTXXLBannerPlusView through the same sequence as the other loaders, using the
     * GDTXXL timeout code.
     */
    protected void loadGdtXXLBannerPlus(final Network adNetwork) {
        // Unlike the BDXXL loader, this clears the field right after destroy. If the rest of the
        // method throws, the field stays null instead of pointing at a destroyed view.
        if (gdtxxlBannerPlusView != null) {
            gdtxxlBannerPlusView.destroy();
            gdtxxlBannerPlusView = null;
        }
        //设置大小、宽高
        int[] plusBannerSize = AdSize.getPlusBannerSize(activity);
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = plusBannerSize[1];
        layoutParams.width = plusBannerSize[0];
        adContainer.setLayoutParams(layoutParams);
        // Taken after the resize, just before the listener exists. The imp time still spans
        // request() and the network's response.
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                // Show ends this load's GDTXXL timeout. A TIME_OUT message already dequeued would
                // still reach onAdFailed, but the isShow branch ignores it for the caller.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GDTXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GDTXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                // isShow is checked before isFirstFailed, so a failure after display never uses up
                // the single forwarded failure.
                if (isShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 广点通
        gdtxxlBannerPlusView = new GDTXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId
                , plusBannerSize[0], plusBannerSize[1], bannerXXLListener);
        adContainer.addView(gdtxxlBannerPlusView);
        gdtxxlBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            // tmo 15 gives a 1500 ms timeout. Any pending message and runnable, including an
            // earlier load's timeout, is dropped first.
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_GDTXXL;
            msg.obj = bannerXXLListener;
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "gdtxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a KSXXLBannerPlusView through the shared sequence. Its listener differs from the
     * others in one respect: the close control is added 300 ms after show instead of at once.
     */
    private void loadKsXXLBannerPlus(final Network adNetwork) {
        // Destroys and clears the previous KSXXL view before a new one is created.
        if (ksxxlBannerPlusView != null) {
            ksxxlBannerPlusView.destroy();
            ksxxlBannerPlusView = null;
        }
        //设置大小、宽高
        int[] plusBannerSize = AdSize.getPlusBannerSize(activity);
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = plusBannerSize[1];
        layoutParams.width = plusBannerSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                // The timeout is cancelled at once, even though the close control waits for the
                // delayed runnable below.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_KSXXL);
                //延时 300ms 添加关闭按钮
                bannerPlusLoadOnceTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addCloseView(adNetwork);
                    }
                }, 300);
                // The imp time is measured at onAdShow, so the 300 ms close-button delay does not
                // add to the reported time.
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                // Only the KSXXL timeout is removed. The 300 ms runnable is not posted on failure,
                // because onAdShow alone posts it.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_KSXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 快手
        ksxxlBannerPlusView = new KSXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId
                , plusBannerSize[0], plusBannerSize[1], bannerXXLListener);
        adContainer.addView(ksxxlBannerPlusView);
        ksxxlBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            // tmo 40 queues a 4000 ms KSXXL timeout that carries this listener.
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_KSXXL;
            msg.obj = bannerXXLListener;
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "ksxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a TTXXLBannerPlusView through the shared sequence, destroying the previous TTXXL view
     * first.
     */
    protected void loadTTXXLBannerPlus(final Network adNetwork) {
        if (ttxxlBannerPlusView != null) {
            ttxxlBannerPlusView.destroy();
        }
        final long reqTime = System.currentTimeMillis();
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        // The width and height locals are read from the same array that sizes the container, so
        // the view constructor gets matching values.
        int height = adSize[1];
        int width = adSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);

        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_TTXXL);
                // The close control is added synchronously on show here, unlike the KSXXL
                // listener's delayed runnable.
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_TTXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 头条
        ttxxlBannerPlusView = new TTXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId
                , width, height, bannerXXLListener);
        // The new view is added after any earlier children; the container is not cleared here,
        // only in releaseAdView.
        adContainer.addView(ttxxlBannerPlusView);
        ttxxlBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_TTXXL;
            msg.obj = bannerXXLListener;
            // Resets the handler before arming the TTXXL timeout, so this load holds the only
            // pending timeout; tmo 25 gives 2500 ms.
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "ttxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Same sequence as loadGroMoreBannerPlus for the garsavikBannerPlusView field, timed by
     * BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK.
     */
    protected void loadGarsavikBannerPlus(final Network adNetwork) {
        // Unlike loadGroMoreBannerPlus, this loader destroys the garsavikBannerPlusView left by an
        // earlier load before building a new one. The field is then reassigned below.
        if (garsavikBannerPlusView != null) {
            garsavikBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        int height = adSize[1];
        int width = adSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                // Cancels only the GARSAVIK timeout code, so display stops a pending TIME_OUT for
                // this network.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                // After a show, tjError still records the failure with the current status string,
                // but bannerAgentListener is not told.
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 Garsavik
        garsavikBannerPlusView = new GarsavikBannerPlusView(activity, adNetwork.appId, adNetwork.placementId
                , width, height, bannerXXLListener);
        adContainer.addView(garsavikBannerPlusView);
        garsavikBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            // A timeout is armed only when tmo is positive; tmo 10 gives 1000 ms under the
            // GARSAVIK code.
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK;
            msg.obj = bannerXXLListener;
            this.bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            this.bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "garsavik start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * adNetwork is not declared final but is captured by the listener, so it must stay effectively
     * final. Reassigning it anywhere in the method would stop it compiling.
     */
    protected void loadBayesBannerPlus(Network adNetwork) {
        // Destroys the previous BayesBannerPlusView before replacing it.
        if (bayesBannerPlusView != null) {
            bayesBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        int height = adSize[1];
        int width = adSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_BAYES);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_BAYES);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        //广告类型 贝叶斯
        bayesBannerPlusView = new BayesBannerPlusView(activity, adNetwork.appId, adNetwork.placementId
                , width, height, bannerXXLListener);
        // Attached and then requested. The request report follows only if both steps return
        // normally.
        adContainer.addView(bayesBannerPlusView);
        bayesBannerPlusView.request();
        //超时时间
        if (adNetwork.tmo > 0) {
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_BAYES;
            msg.obj = bannerXXLListener;
            // Clears every pending handler item, then queues the BAYES timeout; tmo 35 gives 3500
            // ms.
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "bayes start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a JZTXXLBannerPlusView through the shared sequence; like the GroMore loader, it also
     * passes adNetwork.cbs to the view.
     */
    private void loadJZTXXLBannerPlus(Network adNetwork) {
        if(jztxxlBannerPlusView != null){
            jztxxlBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        int height = adSize[1];
        int width = adSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                // Show cancels the JZTXXL timeout, so no TIME_OUT can later fail this load for the
                // caller.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_JZTXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_JZTXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        // Width comes before height in the constructor, then adNetwork.cbs and the listener.
        jztxxlBannerPlusView = new JZTXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId, width, height, adNetwork.cbs, bannerXXLListener);
        adContainer.addView(jztxxlBannerPlusView);
        jztxxlBannerPlusView.request();
        //超时时间
        if(adNetwork.tmo > 0){
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_JZTXXL;
            msg.obj = bannerXXLListener;
            // Resets the handler before queueing the JZTXXL timeout; tmo 5 gives 500 ms.
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "jztxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a MIXXLBannerPlusView through the shared sequence, destroying the previous MIXXL view
     * first.
     */
    private void loadMIXXLPlusBanner(Network adNetwork) {
        if(mixxlBannerPlusView != null){
            mixxlBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] adSize = AdSize.getPlusBannerSize(activity);
        int height = adSize[1];
        int width = adSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adSize[1];
        layoutParams.width = adSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                // Removing the MIXXL code on show is what keeps a displayed ad from being reported
                // as a timeout failure.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_MIXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_MIXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        // Created with the size pair that was just applied to the container, then attached and
        // requested.
        mixxlBannerPlusView = new MIXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId, width, height, bannerXXLListener);
        adContainer.addView(mixxlBannerPlusView);
        mixxlBannerPlusView.request();
        //超时时间
        if(adNetwork.tmo > 0){
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_MIXXL;
            msg.obj = bannerXXLListener;
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            // tmo 12 gives a 1200 ms MIXXL timeout. The message holds the listener so that
            // handleMessage can fail this load.
            bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "mixxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds an OPPOXXLBannerPlusView through the shared sequence, destroying the previous OPPOXXL
     * view first.
     */
    private void loadOPPOXXLPlusBanner(Network adNetwork) {
        if(oppoxxlBannerPlusView != null){
            oppoxxlBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] plusBannerSize = AdSize.getPlusBannerSize(activity);
        int height = plusBannerSize[1];
        int width = plusBannerSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = plusBannerSize[1];
        layoutParams.width = plusBannerSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_OPPOXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                // Cancelling first means a network error that arrives before the timeout leaves no
                // TIME_OUT behind for this load.
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_OPPOXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        oppoxxlBannerPlusView = new OPPOXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId, width, height, bannerXXLListener);
        adContainer.addView(oppoxxlBannerPlusView);
        oppoxxlBannerPlusView.request();
        //超时时间
        if(adNetwork.tmo > 0){
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_OPPOXXL;
            msg.obj = bannerXXLListener;
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            // Any earlier pending item is dropped, then the OPPOXXL timeout is queued; tmo 8 gives
            // 800 ms.
            bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "oppoxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Builds a VIVOXXLBannerPlusView through the shared sequence, destroying the previous VIVOXXL
     * view first.
     */
    private void loadVIVOXXLPlusBanner(Network adNetwork) {
        if(vivoxxlBannerPlusView != null){
            vivoxxlBannerPlusView.destroy();
        }
        //设置大小、宽高
        int[] plusBannerSize = AdSize.getPlusBannerSize(activity);
        int height = plusBannerSize[1];
        int width = plusBannerSize[0];
        //设置大小、宽高
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = plusBannerSize[1];
        layoutParams.width = plusBannerSize[0];
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerXXLListener bannerXXLListener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_VIVOXXL);
                addCloseView(adNetwork);
                long time = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, time);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                bannerPlusLoadOnceTimeoutHandler.removeMessages(BANNER_PLUS_TIME_OUT_MSG_WHAT_VIVOXXL);
                tjError(adNetwork, reqCount, errorCode, msg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                // A failure after display only reaches tjError. The first failure before display
                // is forwarded, and later ones are recorded but dropped.
                if (adIsShow) {
                    //广告已经成功展示过了，不做处理
                } else if (isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerPlusAgent.this, adNetwork, msg);
                    }
                } else {
                    //如果是第二次失败 忽略
                }
            }
        };
        vivoxxlBannerPlusView = new VIVOXXLBannerPlusView(activity, adNetwork.appId, adNetwork.placementId, width, height, bannerXXLListener);
        adContainer.addView(vivoxxlBannerPlusView);
        vivoxxlBannerPlusView.request();
        //超时时间
        if(adNetwork.tmo > 0){
            Message msg = new Message();
            msg.what = BANNER_PLUS_TIME_OUT_MSG_WHAT_VIVOXXL;
            msg.obj = bannerXXLListener;
            bannerPlusLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            // Clears every pending message and runnable, then queues the VIVOXXL timeout; tmo 60
            // gives 6000 ms.
            bannerPlusLoadOnceTimeoutHandler.sendMessageDelayed(msg, adNetwork.tmo * 100);
            Logger.e("BannerPlusAgent", "vivoxxl start time out : " + adNetwork.tmo);
        }
        //上报请求
        this.tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Sends event BannerPlusRequest through UmengTjUtil.tongji. The map holds reqCount as text,
     * the network label under a key equal to the event name, placementId, and the network status
     * from AdManager. Of the five tj* overrides here, only this one adds netstatus.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String fromNetwork = Network.getNetworkTypeStr(network);
        HashMap map = new HashMap();
        map.put("reqCount", reqCount + "");
        map.put("BannerPlusRequest", fromNetwork);
        map.put("placementid", network.placementId);
        String netStatus = AdManager.getInstance().getNetStatus(activity);
        map.put("netstatus",netStatus);
        UmengTjUtil.tongji("BannerPlusRequest", map);
        Logger.i(TAG, "tj banner plus req:" + network.toString() + ":" + reqCount);
    }

    /**
     * Sends event BannerPlusLoaded with reqCount, the network label and placementId. Every
     * listener calls it unconditionally from onAdLoaded, even after destroy.
     */
    @Override
    public void tjLoaded(Network network, int reqCount) {
        String fromNetwork = Network.getNetworkTypeStr(network);
        HashMap map = new HashMap();
        map.put("reqCount", reqCount + "");
        map.put("BannerPlusLoaded", fromNetwork);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("BannerPlusLoaded", map);
        Logger.i(TAG, "tj banner plus load:" + fromNetwork + network.toString() + ":" + reqCount);
    }

    /**
     * Sends event BannerPlusImp. The delay in milliseconds is turned into whole 100 ms steps by
     * integer division: 2350 gives "23", and anything under 100 gives "0".
     */
    @Override
    public void tjImp(Network network, int reqCount, long delay) {
        String fromNetwork = Network.getNetworkTypeStr(network);
        HashMap map = new HashMap();
        map.put("reqCount", reqCount + "");
        map.put("BannerPlusImp", fromNetwork);
        map.put("placementid", network.placementId);
        map.put("time", String.valueOf(delay / 100));
        UmengTjUtil.tongji("BannerPlusImp", map);
        Logger.i(TAG, "tj banner plus imp:" + fromNetwork + network.toString() + ":" + reqCount);
    }

    /**
     * Sends event BannerPlusClick and is the only report here that also goes to
     * TaTjUtil.tjBannerPlusClick, which receives just the network label.
     */
    @Override
    public void tjClick(Network network, int reqCount) {
        String fromNetwork = Network.getNetworkTypeStr(network);
        HashMap map = new HashMap();
        map.put("reqCount", reqCount + "");
        map.put("BannerPlusClick", fromNetwork);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("BannerPlusClick", map);
        TaTjUtil.tjBannerPlusClick(fromNetwork);
        Logger.i(TAG, "tj banner plus click:" + fromNetwork + network.toString() + ":" + reqCount);
    }

    /**
     * Sends event BannerPlusError with the error code as text, the message, and the status string
     * built from the listener's loaded, shown and clicked flags. It also logs every field at error
     * level on separate lines.
     */
    @Override
    public void tjError(Network network, int reqCount, int errorCode, String msg, String adStatus) {
        String fromNetwork = Network.getNetworkTypeStr(network);
        HashMap map = new HashMap();
        map.put("reqCount", reqCount + "");
        map.put("BannerPlusError", fromNetwork);
        map.put("placementid", network.placementId);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", msg);
        map.put("adStatus", adStatus);
        UmengTjUtil.tongji("BannerPlusError", map);
        Logger.e(TAG, "tj banner plus  error:" + network.toString()
                + "\ncode:" + errorCode
                + "\nmsg:" + msg
                + "\nstatus" + adStatus
                + "\nreqCount" + reqCount);
    }

    //超时逻辑
    @SuppressLint("HandlerLeak")
    private final Handler bannerPlusLoadOnceTimeoutHandler = new Handler() {

        // Runs on the Looper the handler was bound to at construction, so timeout failures arrive
        // on the same thread as the loaders' view work. Each listed code does the same thing: it
        // calls the carried listener's onAdFailed with the TIME_OUT code and message, which then
        // takes that listener's normal failure path, including isFirstFailed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Any exception from a listener's failure path is caught, logged and passed to
            // MobclickAgent.reportError with the activity, so a timeout never throws out of the
            // Looper.
            try {
                Object obj = msg.obj;
                switch (msg.what) {
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_BDXXL:
                        Logger.e(TAG, "bdxxl banner time out handle msg ~~~");
                        // instanceof is false for a null obj, so a message without a listener only
                        // produces the log line.
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_GDTXXL:
                        Logger.e(TAG, "gdtxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_KSXXL:
                        Logger.e(TAG, "ksxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_ZMXXL:
                        Logger.e(TAG, "zmxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_TTXXL:
                        Logger.e(TAG, "ttxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_GARSAVIK:
                        Logger.e(TAG, "garsavik banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_JZTXXL:
                        Logger.e(TAG, "jztxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_MIXXL:
                        Logger.e(TAG, "mixxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_OPPOXXL:
                        Logger.e(TAG, "oppoxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_VIVOXXL:
                        Logger.e(TAG, "vivoxxl banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_BAYES:
                        Logger.e(TAG, "bayes banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_PLUS_TIME_OUT_MSG_WHAT_GROMORE:
                        Logger.e(TAG, "gromore banner time out handle msg ~~~");
                        if (obj instanceof BannerXXLListener) {
                            BannerXXLListener bannerXXLListener = (BannerXXLListener) obj;
                            bannerXXLListener.onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode()
                                    , AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // Codes not listed are ignored. Runnables posted with postDelayed never reach
                    // handleMessage, because the Handler runs them directly.
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.e(TAG, "banner plus time out handler error " + e.toString());
                MobclickAgent.reportError(activity, e);
            }
        }
    };
}
