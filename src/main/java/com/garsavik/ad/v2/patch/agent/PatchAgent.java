/*
 * Loads one patch ad into a RelativeLayout supplied by the caller and reports progress to a
 * PatchAgentListener, choosing among the network types listed in settingValidNetworkTypes from the
 * patch ad configuration. loadPatchAd first applies a persisted frequency gate and an AdManager
 * check, arms a 5500 ms timeout on the WeakHandler, then gives the chosen Network to loadAd, which
 * dispatches to one loader per network type. Each loader builds its view with an anonymous
 * PatchAdListener. That listener reports statistics, attaches the view, adds a controller on
 * impression, and on a first failure before showing calls placeholderPatch to try the next
 * configured network within a 2500 ms window. Impressions reset the persisted load count and
 * record the impression time, which the next loadPatchAd reads. pause, restart and destroy pass
 * lifecycle calls on to per-network views and the controller.
 */
package com.garsavik.ad.v2.patch.agent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdAgent;
import com.garsavik.ad.v2.config.BDAdManagerHolder;
import com.garsavik.ad.v2.patch.PatchAgentListener;
import com.garsavik.ad.v2.patch.view.BDXXLPatchView;
import com.garsavik.ad.v2.patch.view.BayesPatchView;
import com.garsavik.ad.v2.patch.view.GdtPatchView;
import com.garsavik.ad.v2.patch.view.KsPatchView;
import com.garsavik.ad.v2.patch.view.PatchAdListener;
import com.garsavik.ad.v2.patch.view.PatchControllerView;
import com.garsavik.ad.v2.patch.view.TTPatchView;
import com.garsavik.ad.v2.patch.view.GarsavikPatchView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.view.GroMorePatchAdView;
import com.garsavik.sdk.a.ads.core.topon.view.TopOnPatchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Drives one patch ad request at a time: loadPatchAd starts it, the per-network listeners move it
 * forward, and handleMsg receives the timeout posted on patchHandler. The class is not final, and
 * settingValidNetworkTypes, updateLoadedCount and setLastImpTime are protected, so a subclass can
 * change the allowed types and how the persisted counters are written.
 */
public class PatchAgent implements WeakHandler.IHandler, IAdAgent {

    protected static String TAG = "PatchAgent";
    /**
     * WeakHandler built with this class as its IHandler. It carries both the load timeout message
     * and the delayed click runnables, so removeCallbacksAndMessages(null) cancels both kinds at
     * once.
     */
    private WeakHandler patchHandler = new WeakHandler(this);
    /**
     * Candidate networks for the current request, replaced by loadNetwork on every loadPatchAd.
     * Each network is removed once it is tried, so placeholderPatch only sees the entries not yet
     * attempted in this request.
     */
    private List<Network> networks;
    private PatchAgentListener patchAgentListener;
    /**
     * Container supplied by the caller. Every loader adds its ad view here, and loadAd clears it
     * first so the view of an earlier attempt does not stay visible once the next network is
     * tried.
     */
    private RelativeLayout parentView;
    /**
     * One field per network type. A loader replaces only its own field, and the lifecycle methods
     * reach whichever of these are non-null.
     */
    private TTPatchView ttPatchView;
    private KsPatchView ksPatchView;
    private GdtPatchView gdtPatchView;
    private GarsavikPatchView garsavikPatchView;
    private GroMorePatchAdView groMorePatchAdView;
    private TopOnPatchView topOnPatchView;
    private BayesPatchView bayesPatchView;
    private BDXXLPatchView bdxxlPatchView;
    /**
     * Start index read from the ad configuration and passed to AdNetworkUtils.getValidNetWork,
     * both for the first pick and for each fallback pick.
     */
    private int defaultIndex;
    /**
     * Created only when an ad reports an impression, in addControllerLayout.
     */
    private PatchControllerView controllerView;
    /**
     * Persisted key holding the epoch milliseconds of the last impression; setLastImpTime writes
     * it and the frequency gate in loadPatchAd reads it.
     */
    private static final String LAST_IMP_TIME = "patch_ad_last_imp_count";
    /**
     * Persisted key for the count that loadPatchAd increments while the count is below the
     * network's interval; tjImp resets it to 0.
     */
    private static final String PATCH_LOAD_COUNT = "patch_load_count";

    /**
     * Message id for the overall load timeout. 5500 ms after loadPatchAd arms it, handleMsg
     * reports onTimeOut unless an impression has set isLoadSuccess.
     */
    private static final int LOAD_TIME_OUT_WHAT = 0;
    private static final int LOAD_TIME_OUT_TIME = 5500;
    /**
     * Ids from the last loadPatchAd call, turned into the kvs strings passed to the Garsavik,
     * GroMore, TopOn and Bayes views.
     */
    private int vidId = 0;
    private int subcateid = 0;
    /**
     * Set true by any listener's impression callback and reset to false at the start of each
     * loadPatchAd. It is what stops the timeout message from firing onTimeOut after an ad has
     * shown.
     */
    private boolean isLoadSuccess = false;

    /**
     * Values for loadSource: "count" when the persisted load count has reached the network's
     * interval, "time" when the request passed the minutes-since-impression check.
     */
    private static final String LOAD_SOURCE_COUNT = "count";
    private static final String LOAD_SOURCE_TIME = "time";

    /**
     * Fallback window in milliseconds, measured from firstLoadTime. placeholderPatch gives up once
     * more than this has elapsed, independently of the 5500 ms timeout.
     */
    private int RETRY_LOAD_TIME_OUT = 2500; // 重试超时
    /**
     * Wall-clock start of the current request, set just before the first network is loaded and
     * read by placeholderPatch.
     */
    private long firstLoadTime;


    /**
     * Attempt number within the current request. loadPatchAd resets it to 0 and loadAd increments
     * it, so the first network reports 1 and the first fallback reports 2. Listeners read the
     * field when they fire, so a callback reports the attempt number current at that moment.
     */
    public int reqCount = 0;

    /**
     * Network types this agent can render. settingValidNetworkTypes fills it from the constructor,
     * and it is the filter used when the network list is built. The field initializer runs before
     * the constructor body, so the list exists when it is filled.
     */
    List<NetworkType> validNetworkTypes = new ArrayList<>();

    protected String loadSource = "";
    protected Activity activity;

    /**
     * Stores the references and fills the valid type list; no ad is requested until loadPatchAd is
     * called. GMSdkManager.requestPermissionIfNecessary is called with the activity before
     * anything else in the constructor.
     */
    public PatchAgent(Activity activity, RelativeLayout parentView, PatchAgentListener patchAgentListener) {
        this.activity = activity;
        GMSdkManager.requestPermissionIfNecessary(activity);
        this.patchAgentListener = patchAgentListener;
        this.parentView = parentView;
        settingValidNetworkTypes();
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it affect later
     * loadNetwork calls.
     */
    @Override
    public List<NetworkType> getValidNetworkTypes() {
        return validNetworkTypes;
    }

    /**
     * Handles the timeout message by signalling onTimeOut only. It neither cancels the network
     * request in progress nor clears the container, so a late impression can still reach the
     * listener as onAdShow.
     */
    @Override
    public void handleMsg(Message msg) {
        // Only the timeout id is acted on; any other message falls through with no effect.
        if (msg.what == LOAD_TIME_OUT_WHAT) {
            if (isLoadSuccess) {
                return;
            }

            if (patchAgentListener != null) {
                patchAgentListener.onTimeOut();
            }
        }
    }

    /**
     * Adds eight types in the order TT, Garsavik, GDT, KS, GroMore, Bayes, BDXXL, TopOn. A type
     * added here needs a matching case in loadAd, or the default branch reports it as unknown.
     */
    protected void settingValidNetworkTypes() {
        validNetworkTypes.add(NetworkType.NetworkTT);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkGDT);
        validNetworkTypes.add(NetworkType.NetworkKS);
        validNetworkTypes.add(NetworkType.NetworkGroMore);
        validNetworkTypes.add(NetworkType.NetworkBayes);
        validNetworkTypes.add(NetworkType.NetworkBDXXL);
        validNetworkTypes.add(NetworkType.NetworkTopOn);
    }

    /**
     * Tears down in this order. The outer listener is cleared first, so callbacks raised while
     * views are destroyed are not forwarded. Pending timeout and delayed click messages are
     * dropped next, then the container is emptied and each view and the controller is destroyed
     * and nulled. activity is null afterwards.
     */
    @Override
    public void destroy() {
        patchAgentListener = null;
        if (patchHandler != null) {
            patchHandler.removeCallbacksAndMessages(null);
        }
        activity = null;
        if (parentView != null) {
            parentView.removeAllViews();
        }
        if (garsavikPatchView != null) {
            garsavikPatchView.destroy();
            garsavikPatchView = null;
        }
        if (ttPatchView != null) {
            ttPatchView.destroy();
            ttPatchView = null;
        }
        if (topOnPatchView != null) {
            topOnPatchView.destroy();
            topOnPatchView = null;
        }
        if (gdtPatchView != null) {
            gdtPatchView.destroy();
            gdtPatchView = null;
        }
        if (ksPatchView != null) {
            ksPatchView.destroy();
            ksPatchView = null;
        }
        if (groMorePatchAdView != null) {
            groMorePatchAdView.destroy();
            groMorePatchAdView = null;
        }
        if (garsavikPatchView != null) {
            garsavikPatchView.destroy();
            garsavikPatchView = null;
        }
        if (bayesPatchView != null) {
            bayesPatchView.destroy();
            bayesPatchView = null;
        }
        if (bdxxlPatchView != null) {
            bdxxlPatchView.destroy();
            bdxxlPatchView = null;
        }
        if (controllerView != null) {
            controllerView.destroy();
            controllerView = null;
        }
    }

    /**
     * Calls pause on the Garsavik, TT, GDT, KS, Bayes and BDXXL views and on the controller when
     * they are non-null.
     */
    public void pause() {
        if (garsavikPatchView != null) {
            garsavikPatchView.pause();
        }
        if (ttPatchView != null) {
            ttPatchView.pause();
        }
        if (gdtPatchView != null) {
            gdtPatchView.pause();
        }
        if (ksPatchView != null) {
            ksPatchView.pause();
        }
        if (garsavikPatchView != null) {
            garsavikPatchView.pause();
        }
        if (bayesPatchView != null) {
            bayesPatchView.pause();
        }
        if (bdxxlPatchView != null) {
            bdxxlPatchView.pause();
        }
        if (controllerView != null) {
            controllerView.pause();
        }
    }

    /**
     * Counterpart of pause, calling restart on the same set of views and on the controller.
     */
    public void restart() {
        if (garsavikPatchView != null) {
            garsavikPatchView.restart();
        }
        if (ttPatchView != null) {
            ttPatchView.restart();
        }
        if (gdtPatchView != null) {
            gdtPatchView.restart();
        }
        if (ksPatchView != null) {
            ksPatchView.restart();
        }
        if (garsavikPatchView != null) {
            garsavikPatchView.restart();
        }
        if (bayesPatchView != null) {
            bayesPatchView.restart();
        }
        if (bdxxlPatchView != null) {
            bdxxlPatchView.restart();
        }
        if (controllerView != null) {
            controllerView.restart();
        }
    }

    /**
     * True when the container has any child. The TT loader adds its view before the request
     * completes, so for that network this is true while the ad is still loading; the other loaders
     * add their view only in onPatchAdLoaded.
     */
    public boolean hasPatchShow() {
        return parentView != null && parentView.getChildCount() > 0;
    }

    /**
     * Starts one request. It clears the container, rebuilds the candidate list, applies the
     * frequency gate and the AdManager check, arms the timeout and loads the first network. Each
     * early exit reports onAdFailed and returns before a new timeout is armed.
     */
    public void loadPatchAd(int vidId, int subcateid) {
        Logger.i(TAG, "start loadPatchAd");
        this.vidId = vidId;
        this.subcateid = subcateid;
        // Cleared here as well as in loadAd, so a view from an earlier request is gone even when
        // this call exits early.
        if (parentView != null) {
            parentView.removeAllViews();
        }
        // 加载网络
        Network network = loadNetwork(activity);
        // No usable entry in the patch configuration; the counters and timeout are not touched.
        if (network == null) {
            Logger.e(TAG, "start loadPatchAd error : no network config");
            if (patchAgentListener != null) {
                patchAgentListener.onAdFailed("无广告配置");
            }
            return;
        }
        // Frequency gate. While the persisted count is below network.interval, the count is bumped
        // and the minutes since the last impression must reach network.intervalMinutes; once the
        // count reaches interval, the time check is skipped. Example: interval 3, count 1,
        // intervalMinutes 5, last impression 4 minutes ago gives count 2, and 4 < 5 refuses the
        // request. At count 3 the request goes through with source "count".
        int interval = network.interval;
        int loadCount = getLoadedCount();
        if (loadCount < interval) {
            updateLoadedCount(loadCount + 1);
            int intervalMinutes = network.intervalMinutes;
            // A zero or negative intervalMinutes refuses every request while the count is below
            // interval. The count has already been bumped, so once interval calls have been
            // refused the next one passes on the count path.
            if (intervalMinutes <= 0) {
                Logger.e(TAG, "start loadPatchAd error : interval->" + interval + " loadCount->" + loadCount + "no config for intervalminutes"  );
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed("请求太频繁");
                }
                return;
            } else {
                long currentTime = System.currentTimeMillis();
                long lastImpTime = getLastImpTime();
                // Whole minutes since the last impression, floored by integer division: 299999 ms
                // gives 4. With no stored time, getLastImpTime returns the current time, so this
                // comes out as 0.
                long timeSpace = (currentTime - lastImpTime) / (1 * 60 * 1000);
                if (timeSpace < intervalMinutes) {
                    // 不加载广告
                    Logger.e(TAG, "start loadPatchAd error : interval->" + interval + " loadCount->" + loadCount + " lastImpTime->" + lastImpTime);
                    if (patchAgentListener != null) {
                        patchAgentListener.onAdFailed("请求太频繁");
                    }
                    return;
                }
            }
            // Passed the time rule; recorded so tjReq tags the request with its source.
            loadSource = LOAD_SOURCE_TIME;
        } else {
            // Count has reached interval. The count is not bumped on this path and stays at or
            // above interval until tjImp resets it.
            loadSource = LOAD_SOURCE_COUNT;
        }
        // Checked after the gate, so a refusal here still leaves the persisted count bumped.
        if (!AdManager.getInstance().patchSafe()) {
            Logger.e(TAG, "start loadPatchAd error : patch safe");
            if (patchAgentListener != null) {
                patchAgentListener.onAdFailed("patch safe");
            }
            return;
        }
        // Per-request state is reset before the first attempt, so reqCount and isLoadSuccess
        // describe only this request.
        reqCount = 0;
        isLoadSuccess = false;
        // Drops any timeout left from an earlier request before arming the new one, so one timeout
        // message at most is pending.
        patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
        patchHandler.sendEmptyMessageDelayed(LOAD_TIME_OUT_WHAT, LOAD_TIME_OUT_TIME);
        // Removes the first pick so no fallback retries it; this relies on networks being the list
        // loadNetwork has just built.
        networks.remove(network);
        // Opens the 2500 ms fallback window used by placeholderPatch.
        firstLoadTime = System.currentTimeMillis();

        // Called once per request, before the first network is loaded.
        GMSdkManager.updateUserInfoSegment(activity);
        loadAd(network);
    }

    /**
     * Fallback after a network fails before showing. It stops and reports failure when the time
     * since firstLoadTime is negative or over RETRY_LOAD_TIME_OUT, when no candidates remain, or
     * when none is valid; otherwise it removes the next candidate and loads it. Example: first
     * load at 0 ms and failure at 3000 ms gives 3000 > 2500, which ends the request even if
     * candidates remain.
     */
    private void placeholderPatch() {
        try {
            Logger.i(TAG, "start placeholder patch");
            long currentTime = System.currentTimeMillis();
            // A negative difference means the clock has gone backwards since firstLoadTime; it is
            // treated like an expired window.
            if (currentTime - firstLoadTime < 0 || currentTime - firstLoadTime > RETRY_LOAD_TIME_OUT) {
                // Clears the load timeout and any pending delayed click callback, so onTimeOut
                // cannot follow this onAdFailed.
                patchHandler.removeCallbacksAndMessages(null);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed("超时");
                }
                return;
            }
            // Every candidate has been tried; the request ends here.
            if (networks == null || networks.isEmpty()) {
                patchHandler.removeCallbacksAndMessages(null);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed("没有更多的配置了");
                }
                Logger.d(TAG, "network list is null");
                return;
            }
            // Same selection rule as the first pick, applied to the entries still in the list.
            Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if (network == null) {
                Logger.d(TAG, "network is null");
                patchHandler.removeCallbacksAndMessages(null);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed("没有正确的Config配置");
                }
                return;
            }
            // Removed before loading, so the next fallback in the chain moves on to a different
            // entry.
            networks.remove(network);
            Logger.i(TAG, "placeholder patch get network success");
            loadAd(network);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the patch section of the ad configuration and keeps its normal list, filtered by
     * getValidNetworkTypes. It stores that list in networks along with the start index, then
     * returns the first valid entry or null when there is none.
     */
    private Network loadNetwork(Context context) {
        // 加载网络
        JSONObject adJSONObject = AdNetworkUtils.getAdJSONObject(context, "patch");
        networks = AdNetworkUtils.getPrimaryNetworkList(context, adJSONObject, "normal", getValidNetworkTypes());
        defaultIndex = AdNetworkUtils.getAdIndex(adJSONObject);
        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    /**
     * Runs one attempt: bumps reqCount, clears the container and calls the loader for the network
     * type. An unmatched type reports onAdFailed directly, without trying a fallback.
     */
    @Override
    public void loadAd(Network network) {
        reqCount++;
        // Removes the previous attempt's view before the next one is added; this line expects
        // parentView to be non-null.
        parentView.removeAllViews();
        Logger.e(TAG, "start loadPatchAd network :" + network.toString());
        switch (network.networkType) {
            case NetworkGarsavik:
                loadGarsavikPatch(parentView, network, loadSource);
                break;
            case NetworkTT:
                loadTTPatch(parentView, network, loadSource);
                break;
            case NetworkGDT:
                loadGdtPatch(parentView, network, loadSource);
                break;
            case NetworkKS:
                loadKsPatch(parentView, network, loadSource);
                break;
            case NetworkGroMore:
                loadGromorePatch(parentView, network, loadSource);
                break;
            case NetworkTopOn:
                loadTopOnPatch(parentView, network, loadSource);
                break;
            case NetworkBayes:
                loadBayesPatch(parentView, network, loadSource);
                break;
            case NetworkBDXXL:
                loadBDXXLPatch(parentView, network, loadSource);
                break;
            default:
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed("unknown network type ~~~" + network.networkType);
                }
                break;
        }
    }

    /**
     * Loads the Garsavik view, passing kvs built from subcateid and vidId. The view goes into the
     * container only in onPatchAdLoaded.
     */
    private void loadGarsavikPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (garsavikPatchView != null) {
            garsavikPatchView.destroy();
            garsavikPatchView = null;
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        // Size comes from the shorter screen side with a 16:9 width: a 1080 by 2340 screen gives
        // height 1080 and width 1920.
        int height = Math.min(screen[0], screen[1]);
        long startTime = System.currentTimeMillis();

        final int width = (int) (height * 16f / 9f);
        // Listener for this attempt. Its flags record how far this network got and feed
        // AdStatus.getAdStatus on failure, and isFirstError limits it to one fallback.
        PatchAdListener garsavikPatchAdListener = new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "blh patch loaded");
                adIsLoaded = true;
                RelativeLayout.LayoutParams garsavikParams = new RelativeLayout.LayoutParams(width, height);
                garsavikParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Added only after a successful load, so a request that fails leaves the container
                // empty.
                parentView.addView(garsavikPatchView, garsavikParams);
                tjLoaded(network, reqCount);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "blh patch impl");
                // The impression marks the whole request as successful, which stops the timeout
                // from reporting.
                isLoadSuccess = true;
                isShow = true;
                // The controller receives this listener, so any callback it makes reaches the same
                // statistics and forwarding as the view's own callbacks.
                addControllerLayout(network, this);
                // Milliseconds from building the request to the impression, passed to tjImp.
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                Logger.i(TAG, "blh patch click");
                adIsClick = true;
                tjClick(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdClick();
                }
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "blh patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            // An automatic skip reaches the outer listener as onTimeOut.
            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "blh patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "blh patch failed");
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                // First failure before the ad showed: hands over to placeholderPatch and leaves
                // the timeout armed. A second failure from this listener, or any failure after
                // showing, ends the request.
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }
                // Only the timeout message is removed here; delayed click callbacks already posted
                // still run.
                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        };
        // Key strings built from the ids passed to the current loadPatchAd call.
        String[] kvs = new String[]{"blh_cv_s" + subcateid, "blh_cv_v" + vidId};
        // The view is built with the listener attached, then requested, then counted with the
        // current reqCount.
        garsavikPatchView = new GarsavikPatchView(activity, width, height, network.appId, network.placementId, garsavikPatchAdListener, kvs);
        garsavikPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the TT view. Unlike the other loaders it adds the view to the container before
     * requesting, so its onPatchAdLoaded does not add it.
     */
    private void loadTTPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        Logger.d(TAG, "loadTTPatch:" + network);
        if (ttPatchView != null) {
            ttPatchView.destroy();
            ttPatchView = null;
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();
        // Built with an inline listener whose flags work as in the Garsavik loader.
        ttPatchView = new TTPatchView(activity, width, height, network.appId, network.placementId, new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "tt patch loaded");
                adIsLoaded = true;
                tjLoaded(network, reqCount);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "tt patch impl");
                isLoadSuccess = true;
                isShow = true;
                addControllerLayout(network, this);
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                Logger.i(TAG, "tt patch click");
                adIsClick = true;
                tjClick(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdClick();
                }
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "tt patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "tt patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "tt patch failed");
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }
                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        });
        // Centered in the container at the computed 16:9 size.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(ttPatchView, adParams);
        ttPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the GDT view, passing network.blp as an extra argument. The view is added to the
     * container in onPatchAdLoaded.
     */
    private void loadGdtPatch(final RelativeLayout parentView, final Network network, String loadSource) {

        if (gdtPatchView != null) {
            gdtPatchView.destroy();
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        final int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();
        gdtPatchView = new GdtPatchView(activity, width, height, network.appId, network.placementId, network.blp, new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "gdt patch loaded");
                adIsLoaded = true;
                RelativeLayout.LayoutParams gdtParams = new RelativeLayout.LayoutParams(width, height);
                gdtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Added only after load, at the 16:9 size and centered, as in the other loaders.
                parentView.addView(gdtPatchView, gdtParams);
                tjLoaded(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "gdt patch impl");
                isLoadSuccess = true;
                isShow = true;
                addControllerLayout(network, this);
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                adIsClick = true;
                Logger.i(TAG, "gdt patch click");
                tjClick(network, reqCount);
                // 延迟回调
                patchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (patchAgentListener != null) {
                            patchAgentListener.onAdClick();
                        }
                    }
                }, 1500);
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "gdt patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "gdt patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "gdt patch failed");
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }
                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        });
        Logger.i(TAG, "request gdt patch");
        gdtPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the KS view with the same flow as GDT but without blp, and with a 600 ms delay before
     * a click is forwarded.
     */
    private void loadKsPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (ksPatchView != null) {
            ksPatchView.destroy();
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        final int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();
        ksPatchView = new KsPatchView(activity, width, height, network.appId, network.placementId, new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "ks patch loaded");
                adIsLoaded = true;
                RelativeLayout.LayoutParams ksParams = new RelativeLayout.LayoutParams(width, height);
                ksParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parentView.addView(ksPatchView, ksParams);
                tjLoaded(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "ks patch impl");
                isLoadSuccess = true;
                isShow = true;
                addControllerLayout(network, this);
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                adIsClick = true;
                Logger.i(TAG, "ks patch click");
                tjClick(network, reqCount);
                // 延迟回调
                patchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (patchAgentListener != null) {
                            patchAgentListener.onAdClick();
                        }
                    }
                }, 600);
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "ks patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "ks patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "ks patch failed");
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }
                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        });
        Logger.i(TAG, "request ks patch");
        ksPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the GroMore view, passing kvs; on load it also paints the container black.
     */
    private void loadGromorePatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (groMorePatchAdView != null) {
            groMorePatchAdView.destroy();
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        final int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();

        // Same key strings as the Garsavik loader, built from the current request's ids.
        String[] kvs = new String[]{"blh_cv_s" + subcateid, "blh_cv_v" + vidId};

        groMorePatchAdView = new GroMorePatchAdView(activity, network.appId, network.placementId, width, height,
                new PatchAdListener() {
                    private boolean isShow = false;
                    private boolean isFirstError = true;
                    private boolean adIsLoaded = false;
                    private boolean adIsClick = false;

                    @Override
                    public void onPatchAdLoaded() {
                        Logger.i(TAG, "gromore patch loaded");
                        adIsLoaded = true;
                        RelativeLayout.LayoutParams gromoreParams = new RelativeLayout.LayoutParams(width, height);
                        gromoreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        parentView.addView(groMorePatchAdView, gromoreParams);
                        // The black background fills any part of the container that the 16:9 view
                        // does not cover.
                        parentView.setBackgroundColor(Color.BLACK);
                        tjLoaded(network, reqCount);

                        if (patchAgentListener != null) {
                            patchAgentListener.onAdLoad();
                        }
                    }

                    @Override
                    public void onPatchAdImpl() {
                        Logger.i(TAG, "gromore patch impl");
                        isLoadSuccess = true;
                        isShow = true;
                        addControllerLayout(network, this);
                        long exposureTime = System.currentTimeMillis() - startTime;
                        tjImp(network, reqCount, exposureTime);

                        if (patchAgentListener != null) {
                            patchAgentListener.onAdShow();
                        }
                    }

                    @Override
                    public void onPatchAdClick() {
                        adIsClick = true;
                        Logger.i(TAG, "gromore patch click");
                        tjClick(network, reqCount);
                        // 延迟回调
                        patchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (patchAgentListener != null) {
                                    patchAgentListener.onAdClick();
                                }
                            }
                        }, 600);
                    }

                    @Override
                    public void onPatchSkipClick() {
                        Logger.i(TAG, "gromore patch skip");
                        if (patchAgentListener != null) {
                            patchAgentListener.onClickSkip();
                        }
                    }

                    @Override
                    public void onPatchAutoSkip() {
                        if (patchAgentListener != null) {
                            patchAgentListener.onTimeOut();
                        }
                    }

                    @Override
                    public void onPatchAdClosed(int playTime) {
                        Logger.i(TAG, "gromore patch closed");
                        tjClose(network, reqCount, playTime);
                        if (patchAgentListener != null) {
                            patchAgentListener.onBack();
                        }
                    }

                    @Override
                    public void onPatchAdFailed(int code, String msg) {
                        Logger.i(TAG, "gromore patch failed  " + code + "  " + msg);
                        tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                        if (!isShow && isFirstError) {
                            isFirstError = false;
                            placeholderPatch();
                            return;
                        }
                        patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                        if (patchAgentListener != null) {
                            patchAgentListener.onAdFailed(msg);
                        }
                    }
                }, kvs);
        Logger.i(TAG, "request gromore patch");
        groMorePatchAdView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the TopOn view with the same flow and the same 600 ms click delay as GroMore.
     */
    private void loadTopOnPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (topOnPatchView != null) {
            topOnPatchView.destroy();
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        final int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();

        String[] kvs = new String[]{"blh_cv_s" + subcateid, "blh_cv_v" + vidId};

        topOnPatchView = new TopOnPatchView(activity, network.appId, network.placementId, width, height,
                new PatchAdListener() {
                    private boolean isShow = false;
                    private boolean isFirstError = true;
                    private boolean adIsLoaded = false;
                    private boolean adIsClick = false;

                    @Override
                    public void onPatchAdLoaded() {
                        Logger.i(TAG, "topon patch loaded");
                        adIsLoaded = true;
                        RelativeLayout.LayoutParams gromoreParams = new RelativeLayout.LayoutParams(width, height);
                        gromoreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        parentView.addView(topOnPatchView, gromoreParams);
                        // Black background, as in the GroMore loader, behind the centered view.
                        parentView.setBackgroundColor(Color.BLACK);
                        tjLoaded(network, reqCount);

                        if (patchAgentListener != null) {
                            patchAgentListener.onAdLoad();
                        }
                    }

                    @Override
                    public void onPatchAdImpl() {
                        Logger.i(TAG, "topon patch impl");
                        isLoadSuccess = true;
                        isShow = true;
                        addControllerLayout(network, this);
                        long exposureTime = System.currentTimeMillis() - startTime;
                        tjImp(network, reqCount, exposureTime);

                        if (patchAgentListener != null) {
                            patchAgentListener.onAdShow();
                        }
                    }

                    @Override
                    public void onPatchAdClick() {
                        adIsClick = true;
                        Logger.i(TAG, "topon patch click");
                        tjClick(network, reqCount);
                        // 延迟回调
                        patchHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (patchAgentListener != null) {
                                    patchAgentListener.onAdClick();
                                }
                            }
                        }, 600);
                    }

                    @Override
                    public void onPatchSkipClick() {
                        Logger.i(TAG, "topon patch skip");
                        if (patchAgentListener != null) {
                            patchAgentListener.onClickSkip();
                        }
                    }

                    @Override
                    public void onPatchAutoSkip() {
                        if (patchAgentListener != null) {
                            patchAgentListener.onTimeOut();
                        }
                    }

                    @Override
                    public void onPatchAdClosed(int playTime) {
                        Logger.i(TAG, "topon patch closed");
                        tjClose(network, reqCount, playTime);
                        if (patchAgentListener != null) {
                            patchAgentListener.onBack();
                        }
                    }

                    @Override
                    public void onPatchAdFailed(int code, String msg) {
                        Logger.i(TAG, "topon patch failed  " + code + "  " + msg);
                        tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                        if (!isShow && isFirstError) {
                            isFirstError = false;
                            placeholderPatch();
                            return;
                        }
                        patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                        if (patchAgentListener != null) {
                            patchAgentListener.onAdFailed(msg);
                        }
                    }
                }, kvs);
        Logger.i(TAG, "request topon patch");
        topOnPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the Bayes view with kvs. Clicks are forwarded at once, with no delay.
     */
    private void loadBayesPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (bayesPatchView != null) {
            bayesPatchView.destroy();
            bayesPatchView = null;
        }
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        long startTime = System.currentTimeMillis();

        final int width = (int) (height * 16f / 9f);
        PatchAdListener patchAdListener = new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "bayes patch loaded");
                adIsLoaded = true;
                RelativeLayout.LayoutParams bayesParams = new RelativeLayout.LayoutParams(width, height);
                bayesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parentView.addView(bayesPatchView, bayesParams);
                tjLoaded(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "blh patch impl");
                isLoadSuccess = true;
                isShow = true;

                addControllerLayout(network, this);
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                Logger.i(TAG, "blh patch click");
                adIsClick = true;
                tjClick(network, reqCount);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdClick();
                }
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "blh patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "blh patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "blh patch failed");
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }

                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        };

        String[] kvs = new String[]{"blh_cv_s" + subcateid, "blh_cv_v" + vidId};
        // The listener is attached at construction, so callbacks during request() already see the
        // view field assigned on this line.
        bayesPatchView = new BayesPatchView(activity, width, height, network.appId, network.placementId, patchAdListener, kvs);
        bayesPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Loads the BDXXL view after initialising BDAdManagerHolder with the application and
     * network.appId. Clicks are forwarded without delay, and the container is painted black on
     * load.
     */
    private void loadBDXXLPatch(final RelativeLayout parentView, final Network network, String loadSource) {
        if (bdxxlPatchView != null) {
            bdxxlPatchView.destroy();
            bdxxlPatchView = null;
        }
        // Initialisation runs on every BDXXL attempt, before the view is built.
        BDAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);
        int[] screen = CommonUtil.getScreenSize(activity);
        int height = Math.min(screen[0], screen[1]);
        final int width = (int) (height * 16f / 9f);
        long startTime = System.currentTimeMillis();

        PatchAdListener patchAdListener = new PatchAdListener() {
            private boolean isShow = false;
            private boolean isFirstError = true;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;

            @Override
            public void onPatchAdLoaded() {
                Logger.i(TAG, "bd patch loaded");
                adIsLoaded = true;
                RelativeLayout.LayoutParams bdParams = new RelativeLayout.LayoutParams(width, height);
                bdParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parentView.addView(bdxxlPatchView, bdParams);
                parentView.setBackgroundColor(Color.BLACK);
                tjLoaded(network, reqCount);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdLoad();
                }
            }

            @Override
            public void onPatchAdImpl() {
                Logger.i(TAG, "blh patch impl");
                isLoadSuccess = true;
                isShow = true;

                addControllerLayout(network, this);
                long exposureTime = System.currentTimeMillis() - startTime;
                tjImp(network, reqCount, exposureTime);

                if (patchAgentListener != null) {
                    patchAgentListener.onAdShow();
                }
            }

            @Override
            public void onPatchAdClick() {
                Logger.i(TAG, "bd patch click");
                adIsClick = true;
                tjClick(network, reqCount);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdClick();
                }
            }

            @Override
            public void onPatchSkipClick() {
                Logger.i(TAG, "bd patch skip");
                if (patchAgentListener != null) {
                    patchAgentListener.onClickSkip();
                }
            }

            @Override
            public void onPatchAutoSkip() {
                if (patchAgentListener != null) {
                    patchAgentListener.onTimeOut();
                }
            }

            @Override
            public void onPatchAdClosed(int playTime) {
                Logger.i(TAG, "bd patch closed");
                tjClose(network, reqCount, playTime);
                if (patchAgentListener != null) {
                    patchAgentListener.onBack();
                }
            }

            @Override
            public void onPatchAdFailed(int code, String msg) {
                Logger.i(TAG, "bd patch failed：" + code + ":" + msg);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(adIsLoaded, isShow, adIsClick));
                if (!isShow && isFirstError) {
                    isFirstError = false;
                    placeholderPatch();
                    return;
                }
                patchHandler.removeMessages(LOAD_TIME_OUT_WHAT);
                if (patchAgentListener != null) {
                    patchAgentListener.onAdFailed(msg);
                }
            }
        };
        bdxxlPatchView = new BDXXLPatchView(activity, network.appId, network.placementId, width, height, patchAdListener);
        bdxxlPatchView.request();
        tjReq(network, reqCount);
    }

    /**
     * Runs on each impression. It paints the container black, makes it swallow taps, and builds a
     * new PatchControllerView over it. Any exception becomes onPatchAdFailed with the render
     * failure code; since every listener sets isShow before calling this, that failure ends the
     * request instead of falling back.
     */
    private void addControllerLayout(Network network, PatchAdListener patchAdListener) {
        try {
            parentView.setBackgroundColor(Color.BLACK);
            // An empty click listener makes the container clickable, so taps on it are consumed
            // here instead of reaching views behind it.
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            controllerView = new PatchControllerView(activity);
            controllerView.addView(parentView, network, patchAdListener);
        } catch (Exception e) {
            // The listener's failure path decides, from its own flags, between fallback and ending
            // the request.
            if (patchAdListener != null) {
                patchAdListener.onPatchAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "add controller view error");
            }
        }
    }

    /**
     * Reports a request event with the attempt number, network type string, placement id and
     * network status, plus the load source when set.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchReq", networkTypeStr);
        params.put("placementid", network.placementId);
        params.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        // loadSource is empty only until a request first passes the gate; after that it keeps the
        // value from the latest request that passed.
        if (!TextUtils.isEmpty(loadSource)) {
            params.put("source", loadSource);
        }
        UmengTjUtil.tongji("PatchReq", params);
    }

    /**
     * Reports that a network delivered an ad, keyed by attempt number, network type string and
     * placement id.
     */
    @Override
    public void tjLoaded(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchLoaded", networkTypeStr);
        params.put("placementid", network.placementId);

        UmengTjUtil.tongji("PatchLoaded", params);
    }

    /**
     * Reports an impression, then resets the persisted load count to 0 and stamps the impression
     * time. The next loadPatchAd's frequency gate reads these two writes, so every impression
     * restarts the interval.
     */
    @Override
    public void tjImp(Network network, int reqCount, long exposureTime) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchImp", networkTypeStr);
        params.put("placementid", network.placementId);

        UmengTjUtil.tongji("PatchImp", params);
        updateLoadedCount(0);
        setLastImpTime();
    }

    /**
     * Sends the click through TaTjUtil first, then through the same event call as the other
     * statistics.
     */
    @Override
    public void tjClick(Network network, int reqCount) {
        String networkTypeStr = Network.getNetworkTypeStr(network);
        TaTjUtil.tjPatchClick(networkTypeStr);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchClick", networkTypeStr);
        params.put("placementid", network.placementId);

        UmengTjUtil.tongji("PatchClick", params);
    }

    /**
     * Reports a failure with its code and message. msg is put into the map as given, so a null
     * message becomes a null map value.
     */
    @Override
    public void tjError(Network network, int reqCount, int code, String msg, String status) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchError", networkTypeStr);
        params.put("errorCode", String.valueOf(code));
        params.put("errorMsg", msg);
        params.put("placementid", network.placementId);

        UmengTjUtil.tongji("PatchError", params);
    }

    /**
     * Reports a close, using the playTime given by the view's callback as the duration.
     */
    public void tjClose(Network network, int reqCount, int playTime) {
        String networkTypeStr = Network.getNetworkTypeStr(network);

        HashMap<String, String> params = new HashMap<>();
        params.put("reqCount", String.valueOf(reqCount));
        params.put("PatchClose", networkTypeStr);
        params.put("duration", String.valueOf(playTime));
        params.put("placementid", network.placementId);

        UmengTjUtil.tongji("PatchClose", params);
    }


    /**
     * Reads the persisted load count, with 0 as the default when none is stored.
     */
    private int getLoadedCount() {
        return (int) SPUtil.getParam(activity, PATCH_LOAD_COUNT, 0);
    }

    /**
     * Writes the load count; the gate calls it with count plus one and tjImp calls it with 0.
     */
    protected void updateLoadedCount(int count) {
        SPUtil.setParam(activity, PATCH_LOAD_COUNT, count);
    }

    /**
     * Stores the current time in milliseconds as the last impression time.
     */
    protected void setLastImpTime() {
        SPUtil.setParam(activity, LAST_IMP_TIME, System.currentTimeMillis());
    }

    /**
     * Returns the stored impression time, or the current time when none is stored. On a device
     * that has never shown a patch ad, the minutes since impression therefore come out as 0.
     */
    private long getLastImpTime() {
        return (long) SPUtil.getParam(activity, LAST_IMP_TIME, System.currentTimeMillis());
    }
}
