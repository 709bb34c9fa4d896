/*
 * Loads one banner ad at a time into a FrameLayout that it inserts as the first child of the
 * caller's LinearLayout, and picks an SDK-specific loader from the Network's type. loadAd counts
 * the attempt and tears down whatever the previous attempt created through releaseAdView.
 * startLoadByNetwork then sends the request to a loader. That loader sizes the container, builds a
 * listener for this request, starts the SDK request and arms one timeout message on a shared
 * Handler. Each listener keeps its own loaded, shown, clicked and first-failure flags. Because of
 * those flags, the caller's BannerAgentListener hears at most one failure per listener and none
 * once the ad has shown. Every request, load, show, click and error is also recorded through the
 * tj methods.
 */
package com.garsavik.ad.v2.banner.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.jd.ad.sdk.banner.JADBanner;
import com.jd.ad.sdk.banner.JADBannerListener;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.banner.express.BannerExpressListener;
import com.garsavik.ad.v2.banner.express.MiExpressBannerView;
import com.garsavik.ad.v2.banner.express.TTExpressBannerView;
import com.garsavik.ad.v2.banner.xxl.BDXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.BayesBannerView;
import com.garsavik.ad.v2.banner.xxl.GDTXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.KSXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.MIXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.OPPOXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.TTXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.GarsavikBannerView;
import com.garsavik.ad.v2.banner.xxl.VIVOXXLBannerView;
import com.garsavik.ad.v2.base.AdSize;
import com.garsavik.ad.v2.base.IAdAgent;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.v2.config.JZTAdManagerHolder;
import com.garsavik.ad.v2.config.OPPOAdManagerHolder;
import com.garsavik.ad.v2.config.VIVOAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.jzt.JztXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.view.GroMoreBannerAdView;
import com.garsavik.sdk.a.ads.core.topon.view.TopOnBannerAdView;
import com.umeng.analytics.MobclickAgent;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The timeout Handler below is built with the no-argument constructor, so it posts to the Looper
 * of the thread that constructs the agent. Timeout callbacks therefore run on that thread and
 * touch views and the listeners' unsynchronized flags there.
 */
public class BannerAgent implements IAdAgent {
    private static final String TAG = "BannerAgent";

    /**
     * Host activity, used for sizing, SDK construction and statistics. destroy sets it to null,
     * and after that addCloseView returns at its null check.
     */
    protected Activity activity;
    /**
     * Caller-owned layout. The agent only inserts adContainer into it at index 0 and hands it back
     * through getBannerAgentLayout.
     */
    protected LinearLayout bannerAgentLayout;
    /**
     * Created by the agent and the only view it clears. Every loader resizes it through
     * getLayoutParams, which returns the LinearLayout.LayoutParams attached in the constructor, so
     * it must stay a child of bannerAgentLayout for those edits to apply.
     */
    protected FrameLayout adContainer;

    /**
     * Receives the request, load, show, click, close and failure events. destroy sets it to null,
     * which is why every call site checks for null instead of assuming it is set.
     */
    protected BannerAgentListener bannerAgentListener;
    /**
     * Set only by destroy and checked only at the start of loadAd. SDK callbacks already in flight
     * still run, but they find bannerAgentListener null and report nothing to the caller.
     */
    protected boolean destroyed = false;

    /**
     * Filled by settingValidNetworkTypes from the constructor. Nothing in this class removes
     * entries, and getValidNetworkTypes returns this same list, not a copy.
     */
    List<NetworkType> validNetworkTypes = new ArrayList<>();

    /**
     * Single timeout handler shared by all loaders. Each loader posts one delayed message: its
     * what code names the network and its obj is that request's own listener. When the message
     * comes due, the handler calls the listener's failure method with TIME_OUT. A timeout
     * therefore goes through the same tjError logging and first-failure guard as a failure
     * reported by the SDK.
     */
    @SuppressLint("HandlerLeak")
    private final Handler bannerLoadOnceTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message carries neither a what code nor a listener, so there is nothing to
            // time out.
            if (msg == null) {
                return;
            }
            try {
                // obj is whatever listener the loader stored. Each case checks its type with
                // instanceof, and a message whose obj does not match is dropped without any report
                // or log beyond the case's own line.
                Object listener = msg.obj;
                switch (msg.what) {
                    // AdViewListener.onAdFailed takes only a message, so the TIME_OUT code is not
                    // passed on. The listener then logs UNKNOWN_ERROR's code alongside the
                    // TIME_OUT message.
                    case BANNER_TIME_OUT_MSG_WHAT_BAIDU:
                        Logger.e(TAG, "baidu banner time out handle msg ~~~");
                        if (listener instanceof AdViewListener) {
                            ((AdViewListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_BDXXL:
                        Logger.e(TAG, "bdxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // The template loaders for this network and for mi both use
                    // BannerExpressListener, so the two cases make the same call under different
                    // what codes.
                    case BANNER_TIME_OUT_MSG_WHAT_TOUTIAO:
                        Logger.e(TAG, "toutiao banner time out handle msg ~~~");
                        if (listener instanceof BannerExpressListener) {
                            ((BannerExpressListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_TTXXL:
                        Logger.e(TAG, "ttxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // Garsavik and Bayes timeouts share one branch and both carry a
                    // BannerXXLListener. The log line says garsavik for either one.
                    case BANNER_TIME_OUT_MSG_WHAT_GARSAVIK:
                    case BANNER_TIME_OUT_MSG_WHAT_BAYES:
                        Logger.e(TAG, "garsavik banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_ZMXXL:
                        Logger.e(TAG, "zmxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // UnifiedBannerADListener reports failure only through onNoAD with an AdError,
                    // so one is built from the TIME_OUT code and message. onNoAD reads them back
                    // for tjError, and the timeout code survives.
                    case BANNER_TIME_OUT_MSG_WHAT_GDT:
                        Logger.e(TAG, "gdt banner time out handle msg ~~~");
                        if (listener instanceof UnifiedBannerADListener) {
                            AdError adError = new AdError(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                            ((UnifiedBannerADListener) listener).onNoAD(adError);
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_KSXXL:
                        Logger.e(TAG, "ksxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_GDTXXL:
                        Logger.e(TAG, "gdtxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // onLoadFailure in the JZT listener forwards to that listener's own onAdFailed
                    // helper. The helper removes this message, logs the error and applies the
                    // first-failure guard.
                    case BANNER_TIME_OUT_MSG_WHAT_JZT:
                        Logger.e(TAG, "jzt banner time out handle msg ~~~");
                        if (listener instanceof JADBannerListener) {
                            ((JADBannerListener) listener).onLoadFailure(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // The jztxxl loader uses the adapter's BBannerAdListener rather than
                    // BannerXXLListener, so it needs its own type check here.
                    case BANNER_TIME_OUT_MSG_WHAT_JZTXXL:
                        Logger.e(TAG, "jztxxl banner time out handle msg ~~~");
                        if (listener instanceof BBannerAdListener) {
                            ((BBannerAdListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_MI:
                        Logger.e(TAG, "mi banner time out handle msg ~~~");
                        if (listener instanceof BannerExpressListener) {
                            ((BannerExpressListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_MIXXL:
                        Logger.e(TAG, "mixxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // The oppo listener implements two onAdFailed overloads, and only the
                    // two-argument one does the bookkeeping, so that is the one called here.
                    case BANNER_TIME_OUT_MSG_WHAT_OPPO:
                        Logger.e(TAG, "oppo banner time out handle msg ~~~");
                        if (listener instanceof IBannerAdListener) {
                            ((IBannerAdListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_OPPOXXL:
                        Logger.e(TAG, "oppoxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // UnifiedVivoBannerAdListener receives failures as a VivoAdError, so one is
                    // built from the TIME_OUT code and message.
                    case BANNER_TIME_OUT_MSG_WHAT_VIVO:
                        Logger.e(TAG, "vivo banner time out handle msg ~~~");
                        if (listener instanceof UnifiedVivoBannerAdListener) {
                            VivoAdError adError = new VivoAdError(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                            ((UnifiedVivoBannerAdListener) listener).onAdFailed(adError);
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_VIVOXXL:
                        Logger.e(TAG, "vivoxxl banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    // The gromore and topon loaders also pass a BannerXXLListener, so their
                    // branches differ from the xxl ones only in the what code and log text.
                    case BANNER_TIME_OUT_MSG_WHAT_GROMORE:
                        Logger.e(TAG, "gromore banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                    case BANNER_TIME_OUT_MSG_WHAT_TOPON:
                        Logger.e(TAG, "topon banner time out handle msg ~~~");
                        if (listener instanceof BannerXXLListener) {
                            ((BannerXXLListener) listener).onAdFailed(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                // An exception thrown by a listener is reported through MobclickAgent and logged
                // instead of escaping handleMessage.
                MobclickAgent.reportError(activity, e);
                Logger.e(TAG, "banner time out handler error " + e.toString());
            }
        }
    };

    /***ad view start****/
    //百度
    protected AdView baiduBannerView;
    //百度信息流
    private BDXXLBannerView baiduXXLBannerView;
    //穿山甲模版
    protected TTExpressBannerView ttExpressBannerView;
    //穿山甲信息流
    private TTXXLBannerView ttxxlBannerView;
    //广点通模版
    private UnifiedBannerView gdtBannerView;
    //广点通信息流
    private GDTXXLBannerView gdtxxlBannerView;
    //快手信息流
    protected KSXXLBannerView ksxxlBannerView;
    //自家信息流
    protected GarsavikBannerView garsavikBannerView;
    //Bayes信息流
    protected BayesBannerView bayesBannerView;
    //JZT模版
    private JADBanner jztBanner;
    //JZT信息流
    private JztXXLBannerAdapter jztXXLBannerAdapter;
    //mi模版
    private MiExpressBannerView miExpressBannerView;
    //mi信息流
    private MIXXLBannerView mixxlBannerView;
    //oppo模版
    private BannerAd oppoBannerAd;
    //oppo信息流
    private OPPOXXLBannerView oppoxxlBannerView;
    //vivo模版
    private UnifiedVivoBannerAd vivoBannerAd;
    //vivo信息流
    private VIVOXXLBannerView vivoxxlBannerView;
    //GroMOre信息流
    private GroMoreBannerAdView groMoreBannerAdView;
    //TopOn信息流
    private TopOnBannerAdView topOnBannerAdView;
    /***ad view end****/

    private static final int BANNER_TIME_OUT_MSG_WHAT_BAIDU = 8801;
    /**
     * What codes for the timeout messages, one per loader. Listeners cancel with removeMessages
     * using their own code, so a show or failure clears only the message with that code. Every
     * place that arms a timeout first clears all pending messages, so at most one timeout is
     * pending at any time.
     */
    private static final int BANNER_TIME_OUT_MSG_WHAT_BDXXL = 8802;
    private static final int BANNER_TIME_OUT_MSG_WHAT_TOUTIAO = 8803;
    private static final int BANNER_TIME_OUT_MSG_WHAT_TTXXL = 8804;
    private static final int BANNER_TIME_OUT_MSG_WHAT_GARSAVIK = 8805;
    private static final int BANNER_TIME_OUT_MSG_WHAT_ZMXXL = 8806;
    private static final int BANNER_TIME_OUT_MSG_WHAT_GDT = 8807;
    private static final int BANNER_TIME_OUT_MSG_WHAT_KSXXL = 8808;
    private static final int BANNER_TIME_OUT_MSG_WHAT_GDTXXL = 8809;
    private static final int BANNER_TIME_OUT_MSG_WHAT_JZT = 8811;
    private static final int BANNER_TIME_OUT_MSG_WHAT_JZTXXL = 8812;
    private static final int BANNER_TIME_OUT_MSG_WHAT_MI = 8813;
    private static final int BANNER_TIME_OUT_MSG_WHAT_MIXXL = 8814;
    private static final int BANNER_TIME_OUT_MSG_WHAT_OPPO = 8815;
    private static final int BANNER_TIME_OUT_MSG_WHAT_OPPOXXL = 8816;
    private static final int BANNER_TIME_OUT_MSG_WHAT_VIVO = 8817;
    private static final int BANNER_TIME_OUT_MSG_WHAT_VIVOXXL = 8818;
    private static final int BANNER_TIME_OUT_MSG_WHAT_GROMORE = 8819;
    private static final int BANNER_TIME_OUT_MSG_WHAT_BAYES = 8820;
    private static final int BANNER_TIME_OUT_MSG_WHAT_TOPON = 8821;


    /**
     * Stores the activity, inserts a fresh FrameLayout at index 0 of agentLayout with WRAP_CONTENT
     * size, keeps the listener and fills the list of valid types. The container must be attached
     * here because every loader later reads and edits its LayoutParams, replacing the wrap sizes
     * with banner sizes.
     */
    public BannerAgent(@NonNull Activity activity, @NonNull LinearLayout agentLayout, @NonNull BannerAgentListener listener) {
        this.activity = activity;
        GMSdkManager.requestPermissionIfNecessary(activity);
        this.bannerAgentLayout = agentLayout;
        adContainer = new FrameLayout(activity);
        // Index 0 places the ad container before any children the caller already added to
        // agentLayout.
        this.bannerAgentLayout.addView(adContainer, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bannerAgentListener = listener;
        // This protected method runs from the constructor. A subclass override therefore executes
        // before the subclass's own field initializers have run.
        settingValidNetworkTypes();
    }

    /**
     * Appends the types this agent reports as loadable. The constructor calls it once. A second
     * call would add every type again, because the list does not reject duplicates. Subclasses may
     * override it to publish a different set.
     */
    protected void settingValidNetworkTypes(){
        validNetworkTypes.add(NetworkType.NetworkBaidu);
        validNetworkTypes.add(NetworkType.NetworkBDXXL);
        validNetworkTypes.add(NetworkType.NetworkTT);
        validNetworkTypes.add(NetworkType.NetworkTTXXL);
        validNetworkTypes.add(NetworkType.NetworkGDT);
        validNetworkTypes.add(NetworkType.NetworkGDTXXL);
        validNetworkTypes.add(NetworkType.NetworkKSXXL);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkBayes);
        validNetworkTypes.add(NetworkType.NetworkGroMore);
        validNetworkTypes.add(NetworkType.NetworkJZT);
        validNetworkTypes.add(NetworkType.NetworkJZTXXL);
        validNetworkTypes.add(NetworkType.NetworkMI);
        validNetworkTypes.add(NetworkType.NetworkMIXXL);
        validNetworkTypes.add(NetworkType.NetworkOPPO);
        validNetworkTypes.add(NetworkType.NetworkOPPOXXL);
        validNetworkTypes.add(NetworkType.NetworkVIVO);
        validNetworkTypes.add(NetworkType.NetworkVIVOXXL);
        validNetworkTypes.add(NetworkType.NetworkTopOn);
    }

    /**
     * Returns the live list, so a change a caller makes to it changes what this agent reports
     * afterwards.
     */
    @Override
    public List<NetworkType> getValidNetworkTypes(){
        return validNetworkTypes;
    }

    /**
     * Returns the caller-supplied layout, which now holds adContainer as its first child.
     */
    public LinearLayout getBannerAgentLayout() {
        return bannerAgentLayout;
    }

    /**
     * Public attempt counter passed to every tj call. Listeners read this field when their
     * callbacks fire instead of keeping the value from their own request. An event from an older
     * request that arrives after a newer loadAd is therefore logged with the newer count.
     */
    public int reqCount = 0;
    /**
     * Entry point for one banner attempt; after destroy it returns at once. Otherwise it counts
     * the attempt, clears the previous ad and its timeout, and sends the request on by type. A
     * null network is still counted and still clears the old ad, but is reported as a failure with
     * a null network argument. Any exception thrown by a loader is caught here and reported as a
     * failure carrying e.toString().
     */
    @Override
    public void loadAd(Network network) {
        if (destroyed) return;
        try {
            // Incremented before anything can fail, so reqCount also counts null and failing
            // attempts. For example, three calls where the second has a null network leave it at
            // 3.
            reqCount++;
            // Runs before the null check, so even a rejected request removes the ad that was
            // showing.
            releaseAdView();
            if (network == null) {
                Logger.i(TAG, "load:newtwork== " + network);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdFailed(this, null, "network is null");
                }
                return;
            }
            startLoadByNetwork(network);
        } catch (Exception e) {
            Logger.e(TAG, "load banner error " + e.toString());
            // A loader may already have armed its timeout before throwing. Clearing all messages
            // keeps that timeout from later reporting a second failure for the same attempt. Views
            // the loader created stay in place until the next releaseAdView.
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            if (bannerAgentListener != null) {
                bannerAgentListener.onAdFailed(this, network, e.toString());
            }
        }
    }

    /**
     * Sends each handled network type to its loader. Every loader follows the same order: size
     * adContainer, build a listener with flags for this request, create and start the SDK object,
     * arm the timeout if tmo is positive, then call tjReq and onAdRequest.
     */
    protected void startLoadByNetwork(Network network) {
        Logger.i(TAG, "start load by network :" + reqCount + ":" + network.toString());
        switch (network.networkType) {
            case NetworkTopOn:
                loadTopOnBanner(network);
                break;
            case NetworkBDXXL:
                loadBaiduXXLBanner(network);
                break;
            case NetworkTT:
                loadTouTiaoBanner(network);
                break;
            case NetworkTTXXL:
                loadTouTiaoXXLBanner(network);
                break;
            case NetworkGarsavik:
                loadGarsavikBanner(network);
                break;
            case NetworkBayes:
                loadBayesBanner(network);
                break;
            case NetworkGDT:
                loadGdtBanner(network);
                break;
            case NetworkKSXXL:
                loadKsXXLBanner(network);
                break;
            case NetworkGDTXXL:
                loadGdtXXLBanner(network);
                break;
            case NetworkJZT:
                loadJZTBanner(network);
                break;
            case NetworkJZTXXL:
                loadJZTXXLBanner(network);
                break;
            case NetworkMI:
                loadMIBanner(network);
                break;
            case NetworkMIXXL:
                loadMIXXLBanner(network);
                break;
            case NetworkOPPO:
                loadOppoBanner(network);
                break;
            case NetworkOPPOXXL:
                loadOppoXXLBanner(network);
                break;
            case NetworkVIVO:
                loadVIVOBanner(network);
                break;
            case NetworkVIVOXXL:
                loadVIVOXXLBanner(network);
                break;
            case NetworkGroMore:
                loadGroMoreBanner(network);
                break;
            // A type with no case here fails at once, with no SDK request, no timeout and no tjReq
            // record.
            default:
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdFailed(this, network, "unknown network type");
                }
                break;
        }
    }

    /**
     * Ends the agent's life. destroyed stops later loadAd calls. The listener is cleared before
     * the views are released, so callbacks arriving from now on reach only the null checks.
     * activity is cleared last because releaseAdView does not use it. The container stays inside
     * the caller's layout, emptied.
     */
    @Override
    public void destroy(){
        destroyed = true;
        bannerAgentListener = null;
        releaseAdView();
        activity = null;
    }

    /**
     * Tears down whatever the previous attempt created. The pending timeout is cancelled first so
     * it cannot fire into a listener whose view is gone. removeAllViews then empties the
     * container, which also drops any close button added by addCloseView. Each SDK object is
     * destroyed and its field set to null, so a second call finds nothing to do. When this runs
     * from loadAd, at most one of these fields is set: the one the previous loader created.
     */
    protected void releaseAdView() {
        if (bannerLoadOnceTimeoutHandler != null) {
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
        }

        adContainer.removeAllViews();

        if (baiduBannerView != null) {
            baiduBannerView.destroy();
            // The listener is detached as well as the view being destroyed, and the field is then
            // set to null.
            baiduBannerView.setListener(null);
            baiduBannerView = null;
        }

        if (baiduXXLBannerView != null) {
            baiduXXLBannerView.destroy();
            baiduXXLBannerView = null;
        }

        if (gdtBannerView != null) {
            gdtBannerView.destroy();
            gdtBannerView = null;
        }

        if (gdtxxlBannerView != null) {
            gdtxxlBannerView.destroy();
            gdtxxlBannerView = null;
        }

        if (ttExpressBannerView != null) {
            ttExpressBannerView.destroy();
            ttExpressBannerView = null;
        }

        if (ttxxlBannerView != null) {
            ttxxlBannerView.destroy();
            ttxxlBannerView = null;
        }

        if (ksxxlBannerView != null) {
            ksxxlBannerView.destroy();
            ksxxlBannerView = null;
        }

        if (garsavikBannerView != null) {
            garsavikBannerView.destroy();
            garsavikBannerView = null;
        }

        if (jztBanner != null) {
            jztBanner.destroy();
            jztBanner = null;
        }

        // This adapter is released with destroyAd. Setting the field to null also makes a late
        // onAdLoaded from the jztxxl listener return at its null check.
        if (jztXXLBannerAdapter != null) {
            jztXXLBannerAdapter.destroyAd();
            jztXXLBannerAdapter = null;
        }

        if (miExpressBannerView != null) {
            miExpressBannerView.destroy();
            miExpressBannerView = null;
        }

        if (mixxlBannerView != null) {
            mixxlBannerView.destroy();
            mixxlBannerView = null;
        }

        if (oppoBannerAd != null) {
            oppoBannerAd.destroyAd();
            oppoBannerAd = null;
        }

        if (oppoxxlBannerView != null) {
            oppoxxlBannerView.destroy();
            oppoxxlBannerView = null;
        }

        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
            vivoBannerAd = null;
        }

        if (vivoxxlBannerView != null) {
            vivoxxlBannerView.destroy();
            vivoxxlBannerView = null;
        }

        if (groMoreBannerAdView != null) {
            groMoreBannerAdView.destroy();
            groMoreBannerAdView = null;
        }

        if (bayesBannerView != null) {
            bayesBannerView.destroy();
            bayesBannerView = null;
        }

        if (topOnBannerAdView != null) {
            topOnBannerAdView.destroy();
            topOnBannerAdView = null;
        }
    }


    /**
     * Template loader for the baidu AdView. It initialises the SDK holder with the app id, fixes
     * the container to the single banner size, then adds an AdView set up with the placement and
     * app ids. It never uses the plus size, so onAdLoaded always reports false.
     */
    protected void loadBaiduBanner(final Network adNetwork) {
        BDAdManagerHolder.getInstance().init(activity.getApplication(), adNetwork.appId);

        // On the loadAd path releaseAdView has already set this field to null, so this branch acts
        // only when the method is reached some other way. The field is not set to null here
        // because it is reassigned below.
        if (baiduBannerView != null) {
            baiduBannerView.destroy();
            baiduBannerView.setListener(null);
        }

        // Index 0 goes to width and index 1 to height, the same order every loader in this class
        // uses.
        int[] singleSizeArray = AdSize.getSingleBannerSize(activity);
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.height = singleSizeArray[1];
        params.width = singleSizeArray[0];
        adContainer.setLayoutParams(params);

        String posId = adNetwork.placementId;
        // Request start time. The show callback subtracts it to get the show latency in
        // milliseconds that tjImp records.
        final long reqTime = System.currentTimeMillis();

        // The four flags live in this listener instance, so they belong to this one request.
        // Loaded, shown and clicked feed AdStatus.getAdStatus for error records, and isFirstFailed
        // lets only the first failure through to the caller.
        AdViewListener adViewListener = new AdViewListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdReady(AdView adView) {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BAIDU);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onAdFailed(String s) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BAIDU);
                // The SDK supplies only a message here, so the error is logged under
                // UNKNOWN_ERROR's code.
                tjError(adNetwork, reqCount, AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), s, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, s);
                    }
                }
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
            }
        };

        // The AdView fills the container's width and sits at its top centre. The container's own
        // size was set above.
        baiduBannerView = new AdView(activity, posId);
        baiduBannerView.setAppSid(adNetwork.appId);
        baiduBannerView.setListener(adViewListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        adContainer.addView(baiduBannerView, layoutParams);

        // tmo is multiplied by 100 before sendMessageDelayed, which takes milliseconds, so tmo
        // counts tenths of a second. For example, tmo 30 gives a 3000 ms timeout, and 0 or a
        // negative value arms none. All pending messages are cleared first so this becomes the
        // only timeout in flight.
        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_BAIDU;
            msg.obj = adViewListener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "baidu start time out : " + timeOut);
        }
        // The request is logged and announced only after the SDK object has been started and the
        // timeout armed. An exception before this point skips both and ends in loadAd's catch
        // block.
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Feed-style loader for BDXXLBannerView. canLoadBannerPlus chooses per request between the
     * plus and single sizes. The chosen flag is passed to onAdLoaded so the caller knows which
     * size it got. The same width and height go to both the container and the view.
     */
    protected void loadBaiduXXLBanner(final Network adNetwork) {
        if (baiduXXLBannerView != null) {
            baiduXXLBannerView.destroy();
        }
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        // These LayoutParams edits take effect only at the setLayoutParams call further down, just
        // before the view is created and added.
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean isLoaded = false;
            private boolean isClick = false;
            // adPlus is captured from the enclosing method, so the flag reported matches the size
            // chosen for this request.
            @Override
            public void onAdLoaded() {
                isLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BDXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdClick() {
                isClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            // Reached from the SDK and from the BDXXL timeout. The error code comes from the
            // caller, so a timeout is logged with TIME_OUT's code.
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BDXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        adContainer.setLayoutParams(layoutParams);
        baiduXXLBannerView = new BDXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(baiduXXLBannerView);
        // The view is attached before request is called, so whatever it renders is already inside
        // the container.
        baiduXXLBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_BDXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "bdxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Template loader for the tt express view, always at the single size. The container itself is
     * passed to TTExpressBannerView, and this method never calls addView. Placing the ad inside
     * adContainer is left to that view.
     */
    protected void loadTouTiaoBanner(final Network adNetwork) {
        final int[] sizeArray = AdSize.getSingleBannerSize(activity);

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.height = sizeArray[1];
        params.width = sizeArray[0];
        adContainer.setLayoutParams(params);

        if (ttExpressBannerView != null) {
            ttExpressBannerView.destroy();
        }
        final long reqTime = System.currentTimeMillis();
        BannerExpressListener listener = new BannerExpressListener() {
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
                // Cancels only the TOUTIAO timeout; a message with another what code would not be
                // touched, though none should be pending at this point.
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TOUTIAO);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TOUTIAO);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }

            // On dislike the whole container is emptied, close button included. Nothing is
            // reported to bannerAgentListener here.
            @Override
            public void onClickDislike() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }
        };
        // The listener is handed to the view's constructor and request starts the load. The
        // timeout below is armed only after request returns.
        ttExpressBannerView = new TTExpressBannerView(activity, adContainer, adNetwork.appId, adNetwork.placementId, sizeArray[0], sizeArray[1], listener);
        ttExpressBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_TOUTIAO;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "tt start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Feed-style loader for TTXXLBannerView. Unlike the other xxl loaders, it does not attach the
     * view when creating it: onAdLoaded adds it. A request that never loads therefore leaves the
     * container empty.
     */
    protected void loadTouTiaoXXLBanner(final Network adNetwork) {
        if (ttxxlBannerView != null) {
            ttxxlBannerView.destroy();
        }
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TTXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                // Reads the field when the callback fires, so it adds whichever TTXXLBannerView
                // the field holds when the load completes.
                adContainer.addView(ttxxlBannerView);
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TTXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
        };

        ttxxlBannerView = new TTXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        ttxxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_TTXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "ttxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Template loader built on UnifiedBannerView at the single size. BlhGInitHolder.init runs with
     * the app id before the view is created. The view then gets 0 for setRefresh and null for
     * setAnimation before loadAD. Its exposure callback does not add the agent's close button; the
     * SDK's own close event is forwarded as onClickClose instead.
     */
    protected void loadGdtBanner(final Network adNetwork) {
        String posId = adNetwork.placementId;
        String appId = adNetwork.appId;
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        int[] sizeArray = AdSize.getSingleBannerSize(activity);
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.height = sizeArray[1];
        params.width = sizeArray[0];
        adContainer.setLayoutParams(params);

        /*   初始化SDK  */
        BlhGInitHolder.init(activity.getApplication(), appId, null);

        final long reqTime = System.currentTimeMillis();
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onNoAD(AdError adError) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GDT);
                tjError(adNetwork, reqCount, adError.getErrorCode(), adError.getErrorMsg(), AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onADReceive() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            // Exposure is the show event for this SDK. It cancels the timeout and logs latency
            // like the other loaders, but adds no close button.
            @Override
            public void onADExposure() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GDT);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            // Forwards to onClickClose without touching the container. Clearing it is left to the
            // caller or to the next releaseAdView.
            @Override
            public void onADClosed() {
                if (bannerAgentListener != null) {
                    bannerAgentListener.onClickClose(adNetwork);
                }
            }

            @Override
            public void onADClicked() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        };

        gdtBannerView = new UnifiedBannerView(activity, posId, listener);
        gdtBannerView.setRefresh(0);
        gdtBannerView.setAnimation(null);
        // The view is added to the container before loadAD, so the SDK loads into a view that is
        // already attached.
        adContainer.addView(gdtBannerView);
        gdtBannerView.loadAD();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_GDT;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "gdt start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Loader for GarsavikBannerView, using the same random choice between plus and single size as
     * the other xxl loaders. It does not destroy a previous view itself and relies on
     * releaseAdView, called from loadAd, for that.
     */
    protected void loadGarsavikBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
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
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GARSAVIK);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            // Target of the GARSAVIK timeout message. The handler branch shared with BAYES calls
            // this same two-argument method.
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GARSAVIK);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };

        // Created with the ids, the chosen size and the listener, added to the container, then
        // told to request.
        garsavikBannerView = new GarsavikBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(garsavikBannerView);
        garsavikBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_GARSAVIK;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "garsavik start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Same flow as the Garsavik loader but with BayesBannerView and the BAYES what code. The
     * handler handles both codes in one branch, so the timeout still reaches this listener's
     * onAdFailed.
     */
    protected void loadBayesBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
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
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BAYES);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_BAYES);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };

        bayesBannerView = new BayesBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(bayesBannerView);
        bayesBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_BAYES;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "bayes start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    //广点通信息流
    private void loadGdtXXLBanner(final Network adNetwork) {
        // Feed-style loader for GDTXXLBannerView. The previous view is destroyed first and the
        // container gets the plus or single size. The new view is then added with the container's
        // own LayoutParams object.
        if (gdtxxlBannerView != null) {
            gdtxxlBannerView.destroy();
        }
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GDTXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GDTXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        gdtxxlBannerView = new GDTXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        // FrameLayout converts these LinearLayout params into its own type when adding the view,
        // keeping width and height. The child therefore takes the same size as the container.
        adContainer.addView(gdtxxlBannerView, layoutParams);
        gdtxxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_GDTXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "gdtxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    //快手信息流
    private void loadKsXXLBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        // Loader for KSXXLBannerView with random plus or single sizing. Its show callback calls
        // addCloseView, which also looks inside the container for a close image with id
        // banner_ksxxl_close_ima. If the view supplies one, it is made visible and gets the same
        // click listener.
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_KSXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_KSXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };

        // The view is created with the chosen size, attached, and only then asked to request.
        ksxxlBannerView = new KSXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(ksxxlBannerView);
        ksxxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_KSXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "ksxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    //JZT Banner
    private void loadJZTBanner(final Network adNetwork) {
        // Template loader for JADBanner at the single size. The pixel size is applied to the
        // container and converted to dp for the slot. The slot hides the SDK's close button, and
        // the agent adds its own close button on exposure. The rendered view reaches the container
        // only through onRenderSuccess.
        int[] sizeArray = AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        JZTAdManagerHolder.getInstance().init(activity.getApplication(), adNetwork.appId);

        // px2dp converts the pixel size for JADSlot.Builder.setSize; the container keeps the pixel
        // values set above.
        int width = CommonUtil.px2dp(activity, adWidth);
        int height = CommonUtil.px2dp(activity, adHeight);

        // The slot carries the placement id, the converted size and the hidden close button
        // setting.
        JADSlot jadSlot = new JADSlot.Builder().setSlotID(adNetwork.placementId).setSize(width, height).setCloseButtonHidden(true).build();

        final long reqTime = System.currentTimeMillis();
        JADBannerListener listener = new JADBannerListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onLoadSuccess() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            @Override
            public void onLoadFailure(int errorCode, String errorMsg) {
                // Load and render failures both go to the onAdFailed helper below, so they share
                // the timeout cancel, logging and first-failure guard.
                onAdFailed(errorCode, errorMsg);
            }

            @Override
            public void onRenderSuccess(View view) {
                // A success with no view is treated as a render failure, logged with
                // RENDER_AD_FAILED's code and message.
                if (view == null) {
                    onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                    return;
                }
                // isFirstFailed stays true only while no failure has been forwarded. A view that
                // renders after a timeout or an earlier failure is therefore not added.
                if (isFirstFailed) {
                    adContainer.addView(view);
                }
            }

            @Override
            public void onRenderFailure(int errorCode, String errorMsg) {
                onAdFailed(errorCode, errorMsg);
            }

            // Not an SDK override but a helper of this anonymous class. It is reached from the
            // callbacks above and, through onLoadFailure, from the timeout handler.
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_JZT);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }

            @Override
            public void onClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }

            @Override
            public void onExposure() {
                // Exposure counts as the show: the timeout is cancelled, the close button added
                // and latency recorded.
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_JZT);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onClose() {

            }
        };
        // JADBanner receives the listener in loadAd rather than at construction.
        jztBanner = new JADBanner(activity, jadSlot);
        jztBanner.loadAd(listener);

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_JZT;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "jzt start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    /**
     * Loader that drives JztXXLBannerAdapter directly. reqTime is taken before sizing, so the
     * recorded latency includes the setup below. The adapter and an AdImpAnalyticsTool for the
     * placement are created before the listener so the listener can use both. loadBannerAd starts
     * the request after init.
     */
    private void loadJZTXXLBanner(final Network adNetwork) {
        final long reqTime = System.currentTimeMillis();
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        // Stored in the field before init so that releaseAdView can destroy it and the listener's
        // null check can see that it has been released.
        jztXXLBannerAdapter = new JztXXLBannerAdapter();
        // The analytics tool is created with the ad type "Banner" and the placement id, and is
        // told of the load and the show from the listener below.
        AdImpAnalyticsTool analyticsTool = new AdImpAnalyticsTool("Banner", adNetwork.placementId);
        BBannerAdListener listener = new BBannerAdListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdRequest() {

            }

            @Override
            public void onAdLoaded(double ecpm) {
                // releaseAdView sets the adapter to null. A load that completes after that returns
                // here without touching the container.
                if (jztXXLBannerAdapter == null) return;
                // The adapter produces the view only after the load succeeds, and it is added at
                // that point. The analytics tool then hears of the load with the ecpm this
                // callback carries.
                View adView = jztXXLBannerAdapter.renderBannerAd();
                adContainer.addView(adView);
                adIsLoaded = true;
                //AdImpAnalyticsTool通知SDK Load结束
                analyticsTool.analyticsAdLoad(adNetwork.networkType, adNetwork.placementId, ecpm);
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow(int first, int second) {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_JZTXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
                // The ecpm for the show report is read back from the adapter, since this callback
                // does not carry it.
                double ecpm = jztXXLBannerAdapter.getEcpm();
                //AdImpAnalyticsTool通知SDK展现成功
                analyticsTool.analyticsAdShow(ecpm);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_JZTXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        // The analytics tool and listener passed here are the same objects used in the callbacks
        // above, so adapter events and analytics share one request.
        jztXXLBannerAdapter.init(activity, adNetwork.networkType, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, false, 0.0, false, adNetwork.cbs, analyticsTool, listener);
        jztXXLBannerAdapter.loadBannerAd();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_JZTXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "jztxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    //Mi banner
    private void loadMIBanner(final Network adNetwork) {
        // Template loader for MiExpressBannerView. The container keeps the single banner width but
        // wraps its height, while the view itself still receives the single width and height.
        // request is called before the view is added, the reverse of most loaders here. A dislike
        // clears the container as in the tt template.
        int[] sizeArray = AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);
        final long reqTime = System.currentTimeMillis();
        BannerExpressListener listener = new BannerExpressListener() {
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
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_MI);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_MI);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }

            @Override
            public void onClickDislike() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }
        };

        // Built with the ids, the single size and the listener.
        miExpressBannerView = new MiExpressBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        miExpressBannerView.request();
        adContainer.addView(miExpressBannerView);

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_MI;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "mi start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Feed-style loader for MIXXLBannerView with random plus or single sizing. It has the same
     * attach-then-request order and listener bookkeeping as the other xxl loaders, under the MIXXL
     * what code.
     */
    private void loadMIXXLBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_MIXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_MIXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        mixxlBannerView = new MIXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(mixxlBannerView);
        mixxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_MIXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "mixxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    //oppo
    public void loadOppoBanner(final Network adNetwork) {
        // Template loader for the oppo BannerAd. The container wraps both dimensions. The SDK
        // holder is initialised with the app id before the BannerAd is created, and the ad view is
        // placed in the container only in onAdReady.
        int[] sizeArray = AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        adContainer.setLayoutParams(layoutParams);

        OPPOAdManagerHolder.getInstance().init(activity.getApplication(), adNetwork.appId);

        final long reqTime = System.currentTimeMillis();
        IBannerAdListener listener = new IBannerAdListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdReady() {
                // getAdView is called again here so that the view is attached only once the ad is
                // ready.
                adContainer.addView(oppoBannerAd.getAdView());
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
                }
            }

            // Closing empties the container, close button included, without notifying
            // bannerAgentListener.
            @Override
            public void onAdClose() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_OPPO);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_OPPO);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdClick(adNetwork);
                }
            }
        };
        // The listener is set before getAdView and loadAd, so the early failure below already goes
        // through it.
        oppoBannerAd = new BannerAd(activity, adNetwork.placementId);
        oppoBannerAd.setAdListener(listener);

        // If the BannerAd has no view, the failure goes through the listener's own onAdFailed. The
        // method then returns before loadAd, the timeout, tjReq and onAdRequest, so that attempt
        // appears only as an error record and a failure to the caller.
        View view = oppoBannerAd.getAdView();
        if (view == null) {
            listener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
            return;
        }
        oppoBannerAd.loadAd();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_OPPO;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "oppo start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    /**
     * Feed-style loader for OPPOXXLBannerView. Sizing, flags, timeout and logging follow the other
     * xxl loaders, with the OPPOXXL what code.
     */
    public void loadOppoXXLBanner(final Network adNetwork) {

        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_OPPOXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_OPPOXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        // Created with the chosen size and listener, attached, then asked to request.
        oppoxxlBannerView = new OPPOXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(oppoxxlBannerView);
        oppoxxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_OPPOXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "oppoxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Template loader for UnifiedVivoBannerAd. The container wraps both dimensions, and the SDK
     * holder is initialised with the app id. The ad params set the placement and a refresh
     * interval of 120 seconds. The view arrives through onAdReady and is added there.
     */
    public void loadVIVOBanner(final Network adNetwork) {
        int[] sizeArray = AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        adContainer.setLayoutParams(layoutParams);

        VIVOAdManagerHolder.getInstance().init(activity.getApplication(), adNetwork.appId);

        AdParams params = new AdParams.Builder(adNetwork.placementId)
                .setRefreshIntervalSeconds(120)
                .build();
        final long reqTime = System.currentTimeMillis();
        UnifiedVivoBannerAdListener listener = new UnifiedVivoBannerAdListener() {
            private boolean isShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdReady(@NonNull View view) {
                if (view == null) {
                    onAdFailed(new VivoAdError(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage()));
                    return;
                }
                // A view is added only on the first onAdReady and only while no failure has been
                // forwarded. Later onAdReady calls still mark the ad loaded and call tjLoaded and
                // onAdLoaded each time.
                if (isFirstFailed && !adIsLoaded) {
                    adContainer.addView(view);
                }
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, false);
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
            public void onAdClose() {
                // Closing empties the container without notifying bannerAgentListener.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onAdShow() {
                isShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_VIVO);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdShow(adNetwork);
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                // Reached from the SDK and from the VIVO timeout. The code and text for tjError
                // are read from the VivoAdError.
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_VIVO);
                tjError(adNetwork, reqCount, vivoAdError.getCode(), vivoAdError.getMsg(), AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, vivoAdError.getMsg());
                    }
                }
            }
        };
        // The listener goes in at construction and loadAd starts the request. The timeout is armed
        // only after that.
        vivoBannerAd = new UnifiedVivoBannerAd(activity, params, listener);
        vivoBannerAd.loadAd();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_VIVO;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "vivoxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    /**
     * Feed-style loader for VIVOXXLBannerView, following the shared xxl pattern with the VIVOXXL
     * what code.
     */
    public void loadVIVOXXLBanner(final Network adNetwork) {

        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_VIVOXXL);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_VIVOXXL);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        // Attached before request, like the other xxl views.
        vivoxxlBannerView = new VIVOXXLBannerView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, listener);
        adContainer.addView(vivoxxlBannerView);
        vivoxxlBannerView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_VIVOXXL;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "vivoxxl start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }

    /**
     * Feed-style loader for TopOnBannerAdView. Besides the ids and the chosen size, it passes the
     * network's cbs value to the view. Sizing, flags, timeout and logging match the other xxl
     * loaders.
     */
    public void loadTopOnBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TOPON);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_TOPON);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        // cbs is passed through unchanged, as in the GroMore and jztxxl loaders.
        topOnBannerAdView = new TopOnBannerAdView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, adNetwork.cbs, listener);
        adContainer.addView(topOnBannerAdView);
        topOnBannerAdView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_TOPON;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "topon start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    /**
     * Feed-style loader for GroMoreBannerAdView. It takes the ids, the chosen size and cbs, and
     * uses the GROMORE what code for its timeout.
     */
    public void loadGroMoreBanner(final Network adNetwork) {
        //获取对应宽高
        boolean adPlus = canLoadBannerPlus(adNetwork);
        int[] sizeArray = adPlus ? AdSize.getPlusBannerSize(activity) : AdSize.getSingleBannerSize(activity);
        int adWidth = sizeArray[0], adHeight = sizeArray[1];

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        layoutParams.height = adHeight;
        layoutParams.width = adWidth;
        adContainer.setLayoutParams(layoutParams);

        final long reqTime = System.currentTimeMillis();
        BannerXXLListener listener = new BannerXXLListener() {
            private boolean adIsShow = false;
            private boolean isFirstFailed = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            @Override
            public void onAdLoaded() {
                adIsLoaded = true;
                tjLoaded(adNetwork, reqCount);
                if (bannerAgentListener != null) {
                    bannerAgentListener.onAdLoaded(adNetwork, adPlus);
                }
            }

            @Override
            public void onAdShow() {
                adIsShow = true;
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GROMORE);
                addCloseView(adNetwork);
                long showTime = System.currentTimeMillis() - reqTime;
                tjImp(adNetwork, reqCount, showTime);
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
            public void onAdFailed(int errorCode, String errorMsg) {
                bannerLoadOnceTimeoutHandler.removeMessages(BANNER_TIME_OUT_MSG_WHAT_GROMORE);
                tjError(adNetwork, reqCount, errorCode, errorMsg, AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick));
                if (!adIsShow && isFirstFailed) {
                    isFirstFailed = false;
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onAdFailed(BannerAgent.this, adNetwork, errorMsg);
                    }
                }
            }
        };
        // Created, attached and then asked to request, in the same order as the other xxl views.
        groMoreBannerAdView = new GroMoreBannerAdView(activity, adNetwork.appId, adNetwork.placementId, adWidth, adHeight, adNetwork.cbs, listener);
        adContainer.addView(groMoreBannerAdView);
        groMoreBannerAdView.request();

        int timeOut = adNetwork.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = BANNER_TIME_OUT_MSG_WHAT_GROMORE;
            msg.obj = listener;
            bannerLoadOnceTimeoutHandler.removeCallbacksAndMessages(null);
            bannerLoadOnceTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "gromore start time out : " + timeOut);
        }
        tjReq(adNetwork, reqCount);
        if (bannerAgentListener != null) {
            bannerAgentListener.onAdRequest(adNetwork);
        }
    }


    //closeView
    protected void addCloseView(final Network adNewWork) {
        // Adds the agent's close button over the ad's top right corner each time a show callback
        // calls this method. The button's side is 15/50 of the plus banner height; a plus height
        // of 200 px gives 60 px. A click reports onClickClose for the given network and leaves the
        // container as it is. Any exception during setup is caught and ignored, so it never breaks
        // the show callback.
        try {
            // After destroy there is no activity to build the view with, so nothing is added.
            if (activity == null) return;
            ImageView closeView = new ImageView(activity);
            closeView.setImageResource(R.mipmap.blh_ad_close_circle);
            int[] sizeArray = AdSize.getPlusBannerSize(activity);
            // The cast truncates: a plus height of 173 px gives 173 * 15 / 50 = 51.9, so the
            // button is 51 px.
            int closeSize = (int) (sizeArray[1] * 15f / 50f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bannerAgentListener != null) {
                        bannerAgentListener.onClickClose(adNewWork);
                    }
                }
            };
            closeView.setOnClickListener(listener);
            closeView.setVisibility(View.VISIBLE);
            // Added after the ad view, so the FrameLayout draws it on top of the ad.
            adContainer.addView(closeView, layoutParams);
            //找到快手信息流closeView
            ImageView ksCloseView = adContainer.findViewById(R.id.banner_ksxxl_close_ima);
            // findViewById searches the container's whole subtree, so a close image from the ks
            // feed view is found at any depth. Containers without that id get null and skip this
            // step.
            if (ksCloseView != null) {
                ksCloseView.setVisibility(View.VISIBLE);
                ksCloseView.setOnClickListener(listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Random draw on each call. Math.random() is in [0, 1), so probability is an integer from 0 to
     * 99, and the plus size is chosen when it is below adPlus2. With adPlus2 = 30, the values 0 to
     * 29 pass, about 30 requests in 100. A value of 0 or less never passes, and 100 or more always
     * does.
     */
    private boolean canLoadBannerPlus(Network network) {
        int percentage = network.adPlus2;
        int probability = (int) (100 * Math.random());
        Logger.e(TAG, "can load banner plus ? "+ probability+"/"+percentage);
        return probability < percentage;
    }

    /**
     * Sends a BannerRequest event through UmengTjUtil.tongji with the attempt count, the type
     * string, the placement id and the network status that AdManager reports for the activity,
     * then logs it.
     */
    @Override
    public void tjReq(Network network, int count) {
        String networkType = Network.getNetworkTypeStr(network);
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", "" + count);
        map.put("BannerRequest", networkType);
        map.put("placementid", network.placementId);
        map.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("BannerRequest", map);
        Logger.i(TAG, "tj banner req:" + network.toString() + ":" + count);
    }

    /**
     * Sends a BannerLoaded event with the count, the type string and the placement id. Unlike
     * tjReq, it carries no network status.
     */
    @Override
    public void tjLoaded(Network network, int count) {
        String networkType = Network.getNetworkTypeStr(network);
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", "" + count);
        map.put("BannerLoaded", networkType);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("BannerLoaded", map);
        Logger.i(TAG, "tj banner loaded:" + networkType + network.toString() + ":" + count);
    }

    /**
     * time is the show latency divided by 100 with integer division, so 2350 ms is sent as "23". A
     * type string of "bdxxl" is sent as "bdxxl1" here and in tjClick, but not in tjReq, tjLoaded
     * or tjError.
     */
    @Override
    public void tjImp(Network network, int count, long time) {
        String networkType = Network.getNetworkTypeStr(network);
        if("bdxxl".equals(networkType)){
            networkType = networkType +"1";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", "" + count);
        map.put("BannerImp", networkType);
        map.put("placementid", network.placementId);
        map.put("time", String.valueOf(time / 100L));
        UmengTjUtil.tongji("BannerImp", map);
        Logger.i(TAG, "tj banner imp:" + networkType + network.toString() + ":" + count);
    }

    /**
     * Sends a BannerClick event and also passes the type string, after the same "bdxxl" renaming
     * as tjImp, to TaTjUtil.tjBannerClick.
     */
    @Override
    public void tjClick(Network network, int count) {
        String networkType = Network.getNetworkTypeStr(network);
        if("bdxxl".equals(networkType)){
            networkType = networkType +"1";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", "" + count);
        map.put("BannerClick", networkType);
        map.put("placementid", network.placementId);
        UmengTjUtil.tongji("BannerClick", map);
        TaTjUtil.tjBannerClick(networkType);
        Logger.i(TAG, "tj banner click:" + networkType + network.toString() + ":" + count);
    }

    /**
     * adStatus is the string AdStatus.getAdStatus builds from the listener's loaded, shown and
     * clicked flags. errorMsg goes into the map as given, and HashMap accepts a null value.
     */
    @Override
    public void tjError(Network network, int count, int errorCode, String errorMsg, String adStatus) {
        String networkType = Network.getNetworkTypeStr(network);
        HashMap<String, String> map = new HashMap<>();
        map.put("reqCount", "" + count);
        map.put("BannerError", networkType);
        map.put("placementid", network.placementId);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", errorMsg);
        map.put("adStatus", adStatus);
        UmengTjUtil.tongji("BannerError", map);
        Logger.e(TAG, "tj banner  error:" + network.toString() + "\ncode:" + errorCode + "\nmsg:" + errorMsg+"\nstatus"+adStatus+"\nreqCount"+count);
    }

}
