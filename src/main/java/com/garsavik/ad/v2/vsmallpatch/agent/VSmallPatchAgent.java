/*
 * Loads one small patch ad into a caller-supplied RelativeLayout, trying configured networks in
 * turn until one shows, then overlays a countdown skip button and a close button.
 * loadVSmallPatchAd gates the load on a persisted request count and on the time since the last
 * impression, picks the first network and starts a 5500 ms overall timer. Each per-network loader
 * pairs a view with a callback whose first error or per-request timeout calls placeholderAd, which
 * takes the next unused entry from the shared networks list while the load is under 2500 ms old.
 * tjImp marks success, which mutes both timeouts, and resets the persisted gating values.
 */
package com.garsavik.ad.v2.vsmallpatch.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.garsavik.ad.v2.vsmallpatch.VSmallPatchAdListener;
import com.garsavik.ad.v2.vsmallpatch.xxl.BDVSmallPatchView;
import com.garsavik.ad.v2.vsmallpatch.xxl.BayesVSmallPatchView;
import com.garsavik.ad.v2.vsmallpatch.xxl.GDTXXLVSmallPatchAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.JZTXXLVSmallPatchAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.KSXXLVSmallPatchAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.TTXXLVSmallPatchAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.GarsavikVSmallPatchAdView;
import com.garsavik.ad.v2.vsmallpatch.xxl.VSmallPatchXXLViewListener;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;
import com.garsavik.sdk.a.ads.core.gm.view.GroMoreVSmallPatchAdView;
import com.garsavik.sdk.a.ads.core.topon.view.TopOnVSmallPatchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fields reqCount, networks, isLoadSuccess, firstLoadTime and loadSource, and the timeout
 * messages, are reset by each loadVSmallPatchAd call and read by every attempt, so two overlapping
 * loads on one instance would share them.
 */
public class VSmallPatchAgent implements IAdAgent {

    /**
     * Container that loadAd clears before each attempt; it holds the current network's ad view
     * and, after a show, the controller overlay; destroy empties it.
     */
    private RelativeLayout parentView;
    /**
     * Set in the constructor and nulled by destroy; tjImp, updateLoadedCount and
     * addCloseAndTimerView return early when it is null.
     */
    private Activity activity;
    /**
     * Network types this agent can load; loadNetwork passes this list to
     * AdNetworkUtils.getPrimaryNetworkList when building the candidates, and subclasses can change
     * it by overriding settingValidNetworkTypes.
     */
    private List<NetworkType> validNetworkTypes = new ArrayList<>();
    private static final String TAG = "VSmallPatchAdAgent";
    /**
     * Receives request, loaded, show, click, error and dismiss events; destroy nulls it, so every
     * call site checks it first.
     */
    private VSmallPatchAdListener vSmallPatchAdListener;
    /**
     * Overall budget in ms for one loadVSmallPatchAd call; if no impression has been recorded when
     * it elapses, the handler reports one error.
     */
    private static final int LOAD_TIME_OUT_TIME = 5500;
    /**
     * what codes on vSmallPatchTimeoutHandler: 100 is the overall timeout for a load, 101 the
     * per-request timeout that carries the attempt's callback in Message.obj.
     */
    private static final int MSG_WHAT_ALL_LOAD_TIME_OUT_WHAT = 100;
    private static final int MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT = 101;
    /**
     * Fallback window in ms measured from firstLoadTime: placeholderAd tries another network only
     * if the failure comes within 2500 ms of the load's start.
     */
    private static final int RETRY_LOAD_TIME_OUT = 2500;

    /**
     * Per-network views; each loader stores its newest view here, and destroy tears down whichever
     * fields are set.
     */
    private TTXXLVSmallPatchAdView ttxxlvSmallPatchAdView;
    private KSXXLVSmallPatchAdView ksxxlvSmallPatchAdView;
    private GDTXXLVSmallPatchAdView gdtxxlvSmallPatchAdView;

    /**
     * Values for loadSource, sent as the source field of the request event: time when the minutes
     * gate passed, count when the stored count had already reached interval.
     */
    private static final String VSMALL_PATCH_LOAD_SOURCE_TIME = "time";
    private static final String VSMALL_PATCH_LOAD_SOURCE_COUNT = "count";
    private String loadSource;
    /**
     * SharedPreferences keys used through SPUtil: the last impression time in ms, and the number
     * of gated loads since that impression.
     */
    private static final String VSMALL_LAST_IMP_TIME_SP_KEY = "vsmall_last_imp_time_sp_key";
    private static final String VSMALL_LOD_PATCH_LOAD_COUNT_SP_KEY = "vsmall_lod_patch_load_count_sp_key";
    private JZTXXLVSmallPatchAdView jztxxlvSmallPatchAdView;
    private GarsavikVSmallPatchAdView garsavikVSmallPatchAdView;
    protected TopOnVSmallPatchView topOnVSmallPatchView;
    protected GroMoreVSmallPatchAdView groMoreVSmallPatchAdView;
    private BayesVSmallPatchView bayesVSmallPatchView;
    private BDVSmallPatchView bdvSmallPatchView;

    /**
     * Fills validNetworkTypes first, then keeps the activity, asks GMSdkManager to request
     * permissions if needed, and stores the container and listener. The timeout handler is a field
     * initializer, so it already exists when this body runs, bound to the Looper of the thread
     * constructing the agent.
     */
    public VSmallPatchAgent(Activity context, RelativeLayout parentView, VSmallPatchAdListener vSmallPatchAdListener) {
        settingValidNetworkTypes();
        activity = context;
        GMSdkManager.requestPermissionIfNecessary(activity);
        this.parentView = parentView;
        this.vSmallPatchAdListener = vSmallPatchAdListener;
    }

    /**
     * Called from the constructor before activity, parentView or the listener are assigned, so an
     * override must not rely on them.
     */
    protected void settingValidNetworkTypes() {
        validNetworkTypes.add(NetworkType.NetworkTTXXL);
        validNetworkTypes.add(NetworkType.NetworkKSXXL);
        validNetworkTypes.add(NetworkType.NetworkGDTXXL);
        validNetworkTypes.add(NetworkType.NetworkGroMore);
        validNetworkTypes.add(NetworkType.NetworkJZTXXL);
        validNetworkTypes.add(NetworkType.NetworkGarsavik);
        validNetworkTypes.add(NetworkType.NetworkBayes);
        validNetworkTypes.add(NetworkType.NetworkBDXXL);
        validNetworkTypes.add(NetworkType.NetworkTopOn);

    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes what later
     * loads accept.
     */
    @Override
    public List<NetworkType> getValidNetworkTypes() {
        return validNetworkTypes;
    }

    /**
     * Sizes the ad as a 16:9 box whose height is half the screen's shorter side. For a 1080x2340
     * screen: minWidth 1080, height 540, width (int)(540*16/9) = 960. Returned as {width, height}
     * and passed to every view constructor.
     */
    protected int[] getAdSize() {
        int[] screenSize = CommonUtil.getScreenSize(activity);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        int minWidth = Math.min(screenWidth, screenHeight);
        int height = (int) (minWidth * 0.5f);
        int width = (int) (height * 16f / 9F);
        return new int[]{width, height};
    }

    /**
     * Entry point for one display attempt. Each rejection path calls onVSmallPatchAdError once and
     * returns before any timeout is posted; only a load that passes every gate posts the overall
     * timeout and starts the first network.
     */
    public void loadVSmallPatchAd() {
        Logger.i(TAG, "start loadPatchAd");
        // Rebuilds networks and defaultIndex from config and returns the first candidate; null
        // means nothing usable is configured for this slot.
        Network network = loadNetwork(activity);
        if (network == null) {
            Logger.e(TAG, "start loadPatchAd error : no network config");
            if (vSmallPatchAdListener != null) {
                vSmallPatchAdListener.onVSmallPatchAdError();
            }
            return;
        }
        // interval is a count threshold: once the stored count reaches it, the minutes rule is
        // bypassed. Example: interval 3 with stored count 3 goes straight to source count; stored
        // count 1 is bumped to 2 and must still pass the minutes check.
        int interval = network.interval;
        int loadCount = getLoadedCount();
        if (loadCount < interval) {
            // The count is bumped before the minutes, elapsed-time and patchSafe checks, so loads
            // rejected below still move it toward interval.
            updateLoadedCount(loadCount + 1);
            int intervalMinutes = network.intervalMinutes;
            // On the time path a non-positive intervalMinutes rejects the load rather than meaning
            // no limit.
            if (intervalMinutes <= 0) {
                Logger.e(TAG, "start loadPatchAd error : interval->" + interval + " loadCount->" + loadCount + "no config for intervalminutes");
                if (vSmallPatchAdListener != null) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                return;
            }
            long curTime = System.currentTimeMillis();
            // With no stored impression, getLastImpTime falls back to now, so elapsed is 0 minutes
            // and this path rejects until the count path is reached or an impression has been
            // stored.
            long lastImpTime = getLastImpTime();
            // Elapsed time is truncated to whole minutes by integer division: 9 min 59 s counts as
            // 9, so with intervalMinutes 10 the load is rejected.
            if ((curTime - lastImpTime) / 1000 / 60 < intervalMinutes) {
                Logger.e(TAG, "start loadPatchAd error : interval->" + interval + " loadCount->" + loadCount + " lastImpTime->" + lastImpTime);
                if (vSmallPatchAdListener != null) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                return;
            } else {
                loadSource = VSMALL_PATCH_LOAD_SOURCE_TIME;
            }
        } else {
            loadSource = VSMALL_PATCH_LOAD_SOURCE_COUNT;
        }
        // A global gate from AdManager checked after both count and time rules; a false result
        // rejects with the same single error callback.
        if (!AdManager.getInstance().patchSafe()) {
            Logger.e(TAG, "start loadPatchAd error : patch safe");
            if (vSmallPatchAdListener != null) {
                vSmallPatchAdListener.onVSmallPatchAdError();
            }
            return;
        }
        // Resets per-load state read by the attempts and both timeouts: reqCount restarts so the
        // first request reports 1, and isLoadSuccess must be false or both timeout messages would
        // be ignored.
        reqCount = 0;
        isLoadSuccess = false;
        // Overall timeout; it fires once after 5500 ms unless removeCallbacksAndMessages clears it
        // first, and it reports an error only if no impression happened.
        vSmallPatchTimeoutHandler.sendEmptyMessageDelayed(MSG_WHAT_ALL_LOAD_TIME_OUT_WHAT, LOAD_TIME_OUT_TIME);
        // The chosen network is dropped from the candidate list so placeholderAd cannot pick it
        // again during this load.
        networks.remove(network);
        // Start of the fallback window read by placeholderAd; set before loadAd so the window is
        // measured from the first request.
        firstLoadTime = System.currentTimeMillis();
        GMSdkManager.updateUserInfoSegment(activity);
        loadAd(network);
    }

    /**
     * Handles both timeout messages; each case returns at once when isLoadSuccess is set, so a
     * timer that outlives an impression has no effect.
     */
    @SuppressLint("HandlerLeak")
    private final Handler vSmallPatchTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Overall timeout: reports the error to the listener but leaves the views in the
                // container as they are.
                case MSG_WHAT_ALL_LOAD_TIME_OUT_WHAT:
                    if (isLoadSuccess) {
                        return;
                    }
                    if (vSmallPatchAdListener != null) {
                        vSmallPatchAdListener.onVSmallPatchAdError();
                    }
                    break;
                // Per-request timeout: feeds a TIME_OUT error into the attempt's own callback, so
                // it follows the same path as a network error, with stats first and then
                // placeholderAd if it is that callback's first error and nothing was shown.
                case MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT:
                    if (isLoadSuccess) {
                        return;
                    }
                    Logger.e(TAG, "once load time out !!!");
                    // msg.obj is the callback stored when the timer was posted; since each loader
                    // removes any earlier 101 message before posting, only the latest attempt's
                    // timer can arrive here.
                    final Object obj = msg.obj;
                    if (obj instanceof VSmallPatchXXLViewListener) {
                        ((VSmallPatchXXLViewListener) obj).
                                onAdViewError(AdsErrorCode.TIME_OUT.getErrorCode(), AdsErrorCode.TIME_OUT.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Wall-clock start of the current load, written by loadVSmallPatchAd and read only by
     * placeholderAd.
     */
    private long firstLoadTime;

    /**
     * Fallback after a failed attempt, reached from a callback's first error. It gives up when the
     * load is older than RETRY_LOAD_TIME_OUT, when no candidates remain or when none is valid;
     * otherwise it removes the next candidate and hands it to loadAd. Example: start at t=0, the
     * first network fails at 1800 ms, so the next is tried; a failure at 2600 ms ends the load.
     */
    protected void placeholderAd() {
        try {
            // Clears the failed attempt's view before any decision, so the give-up paths also
            // leave an empty container.
            parentView.removeAllViews();
            Logger.i(TAG, "placeholder ad");
            Logger.i(TAG, "start placeholder patch");
            long time = System.currentTimeMillis() - firstLoadTime;
            // time < 0 covers the clock moving backwards since firstLoadTime.
            if (time < 0 || time > RETRY_LOAD_TIME_OUT) {
                // The overall timeout reports its own error when it fires; once its message is no
                // longer queued (fired or cleared), this path skips the listener so the error is
                // not reported twice.
                boolean allTimedOut = !vSmallPatchTimeoutHandler.hasMessages(MSG_WHAT_ALL_LOAD_TIME_OUT_WHAT);
                // Clearing every message also cancels a still-pending overall timeout, so it
                // cannot fire after this point.
                vSmallPatchTimeoutHandler.removeCallbacksAndMessages(null);
                if (vSmallPatchAdListener != null && !allTimedOut) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                return;
            }
            // networks shrinks by one per chosen network; once empty, every candidate has been
            // tried for this load.
            if (networks == null || networks.size() <= 0) {
                vSmallPatchTimeoutHandler.removeCallbacksAndMessages(null);
                if (vSmallPatchAdListener != null) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                Logger.d(TAG, "network list is null");
                return;
            }
            // defaultIndex comes from the same config as the list and is reused for every pick in
            // the load.
            Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if (network == null) {
                Logger.d(TAG, "network is null");
                vSmallPatchTimeoutHandler.removeCallbacksAndMessages(null);
                if (vSmallPatchAdListener != null) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                return;
            }
            // Removed before loadAd so the network counts as tried even if its loader throws.
            networks.remove(network);
            Logger.i(TAG, "placeholder patch get network success");
            loadAd(network);
        } catch (Exception e) {
            //pass
        }
    }

    /**
     * Number of loadAd calls in the current load; each loader receives the value at its call and
     * its callback keeps reporting that value, so late events carry their own attempt number.
     */
    private int reqCount = 0;
    /**
     * Remaining candidates for the current load; replaced wholesale by loadNetwork and shrunk by
     * one each time a network is chosen.
     */
    private List<Network> networks = new ArrayList<>();
    /**
     * Config-provided index handed to AdNetworkUtils.getValidNetWork on each pick.
     */
    private int defaultIndex = 0;

    /**
     * Reads the vsmall_patch ad config, builds the normal primary list from it using
     * getValidNetworkTypes, stores that list and the config's index in fields, then picks the
     * first network. Each call discards any candidates left over from an earlier load.
     */
    private Network loadNetwork(Context context) {
        JSONObject jsonObject = AdNetworkUtils.getAdJSONObject(context, "vsmall_patch");
        networks = AdNetworkUtils.getPrimaryNetworkList(context, jsonObject, "normal", getValidNetworkTypes());
        defaultIndex = AdNetworkUtils.getAdIndex(jsonObject);
        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    /**
     * Set by tjImp once any attempt records an impression; both timeout cases in the handler
     * return early while it is true.
     */
    private boolean isLoadSuccess = false;

    /**
     * Runs one attempt: clears the container, bumps reqCount and dispatches on networkType to the
     * loader that builds that network's view.
     */
    @Override
    public void loadAd(Network network) {
        parentView.removeAllViews();
        // Incremented before dispatch, so the first attempt of a load reports 1 and the first
        // fallback reports 2.
        reqCount++;
        switch (network.networkType) {
            case NetworkTTXXL:
                loadTTXXLNetwork(network, reqCount);
                break;
            case NetworkKSXXL:
                loadKSXXLNetwork(network, reqCount);
                break;
            case NetworkGDTXXL:
                loadGDTXXLNetwork(network, reqCount);
                break;
            case NetworkGroMore:
                loadGroMoreNetwork(network, reqCount);
                break;
            case NetworkTopOn:
                loadTopOnNetwork(network, reqCount);
                break;
            case NetworkJZTXXL:
                loadJZTXXLNetwork(network, reqCount);
                break;
            case NetworkGarsavik:
                loadGarsavikView(network, reqCount);
                break;
            case NetworkBayes:
                loadBayesNetwork(network, reqCount);
                break;
            case NetworkBDXXL:
                loadBaiduXXLNetwork(network, reqCount);
                break;
            // A type without a case reports an error straight to the listener; no fallback through
            // placeholderAd is attempted.
            default:
                if (vSmallPatchAdListener != null) {
                    vSmallPatchAdListener.onVSmallPatchAdError();
                }
                break;
        }

    }

    /**
     * Loader for NetworkTTXXL, showing the pattern every loader follows: build a callback holding
     * per-attempt flags, create the view at getAdSize, start its request, post a per-request
     * timeout when network.tmo is positive, put the view in the container and record the request.
     */
    protected void loadTTXXLNetwork(Network network, int reqCount) {
        // The previous view held in this field is destroyed before the field is reused for the new
        // attempt.
        if (ttxxlvSmallPatchAdView != null) {
            ttxxlvSmallPatchAdView.destroy();
            ttxxlvSmallPatchAdView = null;
        }
        final long startLoadTime = System.currentTimeMillis();
        // One callback object per attempt; its flags are independent of other attempts, and the
        // handler's per-request timeout calls onAdViewError on this same object.
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                // isFirstError is still true only if this attempt has seen no error or timeout; a
                // show after that is ignored, since placeholderAd may already have moved on to
                // another network.
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    // The controller overlay is added on the first show only, while tjImp runs on
                    // every show that passes the gate above.
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    // Milliseconds from this attempt's start to its show; tjImp reports it in
                    // units of 100 ms.
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }
            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            // Flipped on the first error, so a later timeout or error for the same attempt cannot
            // start a second fallback or record another show.
            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                // Cancels the pending per-request timeout so a real error is not followed by a
                // TIME_OUT for the same attempt.
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                // Recorded even after a show, with a status built from the load, show and click
                // flags.
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                // Once shown, errors never start a fallback, so a displayed ad is not replaced.
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        // This view's request is started before it is added to the container; the other loaders
        // add the view first.
        ttxxlvSmallPatchAdView = new TTXXLVSmallPatchAdView(activity, network.appId, network.placementId, adSize[0], adSize[1], vSmallPatchXXLViewListener);
        ttxxlvSmallPatchAdView.request();
        int timeOut = network.tmo;
        // tmo is in units of 100 ms: 25 gives a 2500 ms timer. With tmo 0 or below no per-request
        // timer is posted and only the overall 5500 ms timeout applies.
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            // The callback travels in msg.obj so the handler can deliver the timeout to this
            // attempt.
            msg.obj = vSmallPatchXXLViewListener;
            // An earlier attempt's timer is removed first, keeping at most one per-request timeout
            // queued.
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "tt start time out : " + timeOut);
        }
        parentView.addView(ttxxlvSmallPatchAdView);
        // Records the request and notifies the listener; reqCount here is the attempt number
        // captured when loadAd called this loader.
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkKSXXL, with the same callback, timeout and stats flow as loadTTXXLNetwork.
     */
    private void loadKSXXLNetwork(Network network, int reqCount) {

        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        ksxxlvSmallPatchAdView = new KSXXLVSmallPatchAdView(activity, network.appId, network.placementId, adSize[0], adSize[1], vSmallPatchXXLViewListener);
        // Added to the container before its request starts; this order is shared by every loader
        // except loadTTXXLNetwork.
        parentView.addView(ksxxlvSmallPatchAdView);
        ksxxlvSmallPatchAdView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "ks start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkGDTXXL; same flow as loadKSXXLNetwork, differing only in the view class it
     * creates.
     */
    private void loadGDTXXLNetwork(Network network, int reqCount) {
        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        gdtxxlvSmallPatchAdView = new GDTXXLVSmallPatchAdView(activity, network.appId, network.placementId, adSize[0],
                adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(gdtxxlvSmallPatchAdView);
        gdtxxlvSmallPatchAdView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "gdt start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkGroMore; same flow as loadKSXXLNetwork, storing the view in a protected
     * field that subclasses can reach.
     */
    private void loadGroMoreNetwork(Network network, int reqCount) {
        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        groMoreVSmallPatchAdView = new GroMoreVSmallPatchAdView(activity, network.appId, network.placementId, adSize[0],
                adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(groMoreVSmallPatchAdView);
        groMoreVSmallPatchAdView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "gromore start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkTopOn; same flow as loadKSXXLNetwork, with the view kept in a protected
     * field.
     */
    private void loadTopOnNetwork(Network network, int reqCount) {
        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        topOnVSmallPatchView = new TopOnVSmallPatchView(activity, network.appId, network.placementId,
                adSize[0], adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(topOnVSmallPatchView);
        topOnVSmallPatchView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "topon start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkJZTXXL; besides the shared flow it reports eCPM at load and at show to an
     * AdImpAnalyticsTool created for this attempt.
     */
    protected void loadJZTXXLNetwork(Network network, int reqCount) {
        final long startLoadTime = System.currentTimeMillis();
        // Created per attempt with the VSmallPatch slot name and this network's placementId, so
        // load and show analytics refer to the same placement.
        final AdImpAnalyticsTool adImpAnalyticsTool = new AdImpAnalyticsTool("VSmallPatch", network.placementId);
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
                // eCPM is read through the field, which destroy nulls, so analytics are skipped
                // once the agent has been torn down.
                if (jztxxlvSmallPatchAdView != null) {
                    adImpAnalyticsTool.analyticsAdLoad(network.networkType, network.placementId, jztxxlvSmallPatchAdView.getEcpm());
                }
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                    // analyticsAdShow runs on each show that passes the gate, using the eCPM read
                    // at that moment.
                    if (jztxxlvSmallPatchAdView != null) {
                        double ecpm = jztxxlvSmallPatchAdView.getEcpm();
                        adImpAnalyticsTool.analyticsAdShow(ecpm);
                    }
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };

        int[] adSize = getAdSize();
        // This constructor takes the size before appId and placementId, unlike the other view
        // constructors.
        jztxxlvSmallPatchAdView = new JZTXXLVSmallPatchAdView(activity, adSize[0], adSize[1], network.appId, network.placementId, vSmallPatchXXLViewListener);
        parentView.addView(jztxxlvSmallPatchAdView);
        jztxxlvSmallPatchAdView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "jztxxl start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkGarsavik; same flow as loadKSXXLNetwork, creating a
     * GarsavikVSmallPatchAdView.
     */
    private void loadGarsavikView(Network network, int reqCount) {
        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        garsavikVSmallPatchAdView = new GarsavikVSmallPatchAdView(activity, network.appId, network.placementId, adSize[0], adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(garsavikVSmallPatchAdView);
        garsavikVSmallPatchAdView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "garsavik start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkBayes; same flow as loadKSXXLNetwork, creating a BayesVSmallPatchView.
     */
    private void loadBayesNetwork(Network network, int reqCount) {

        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        bayesVSmallPatchView = new BayesVSmallPatchView(activity, network.appId, network.placementId, adSize[0], adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(bayesVSmallPatchView);
        bayesVSmallPatchView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "bayes start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }

    /**
     * Loader for NetworkBDXXL; same flow as loadKSXXLNetwork, preceded by holder initialisation
     * for this network's appId.
     */
    private void loadBaiduXXLNetwork(final Network network, final int reqCount) {
        // Runs on every attempt of this type, before the view is created, with the application
        // rather than the activity.
        BDAdManagerHolder.getInstance().init(activity.getApplication(), network.appId);
        final long startLoadTime = System.currentTimeMillis();
        VSmallPatchXXLViewListener vSmallPatchXXLViewListener = new VSmallPatchXXLViewListener() {
            private boolean isShow = false;
            private boolean isLoaded = false;
            private boolean isClick = false;

            @Override
            public void onAdViewLoad() {
                isLoaded = true;
                tjLoaded(network, reqCount);
            }

            @Override
            public void onAdViewShow(int height) {
                if (isFirstError) {
                    vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                    if (!isShow) {
                        addCloseAndTimerView(network, height);
                    }
                    isShow = true;
                    long time = System.currentTimeMillis() - startLoadTime;
                    tjImp(network, reqCount, time);
                }

            }

            @Override
            public void onAdViewClick() {
                isClick = true;
                tjClick(network, reqCount);
            }

            private boolean isFirstError = true;

            @Override
            public void onAdViewError(int code, String msg) {
                vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                tjError(network, reqCount, code, msg, AdStatus.getAdStatus(isLoaded, isShow, isClick));
                if (isShow) {
                    return;
                }
                if (isFirstError) {
                    isFirstError = false;
                    placeholderAd();
                }
            }
        };
        int[] adSize = getAdSize();
        bdvSmallPatchView = new BDVSmallPatchView(activity, network.appId, network.placementId, adSize[0], adSize[1], vSmallPatchXXLViewListener);
        parentView.addView(bdvSmallPatchView);
        bdvSmallPatchView.request();
        int timeOut = network.tmo;
        if (timeOut > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = vSmallPatchXXLViewListener;
            vSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            vSmallPatchTimeoutHandler.sendMessageDelayed(msg, timeOut * 100);
            Logger.e(TAG, "bd start time out : " + timeOut);
        }
        tjReq(network, reqCount);
    }


    /**
     * Adds the controller overlay with a countdown SkipButton and a close button. Called once per
     * attempt from its first show, with the height that show reported. Any exception is swallowed,
     * which leaves the ad shown without controls.
     */
    protected void addCloseAndTimerView(Network network, int height) {
        try {
            if (activity == null) {
                return;
            }
            // Inflated with a null root, so the layout params given to addView below decide its
            // size.
            @SuppressLint("InflateParams")
            View patchControllerView = View.inflate(activity, R.layout.vsmall_patch_controller_layout, null);
            SkipButton skipButton = patchControllerView.findViewById(R.id.vsmall_patch_skip_btn);
            // Both dismiss paths call onDismiss before destroy, because destroy nulls the listener
            // and a later call would find nothing to notify.
            skipButton.setOnSkipListener(new SkipButton.OnSkipListener() {
                @Override
                public void onSkip(int skipType) {
                    // Only skip type 0, the countdown running out, dismisses and destroys the agent.
                    // Other skip types leave the patch up.
                    if (skipType == SkipButton.SKIP_TYPE_TIME_OUT) {
                        if (vSmallPatchAdListener != null) {
                            vSmallPatchAdListener.onDismiss();
                        }
                        destroy();
                    }
                }
            });
            skipButton.setTextRes(R.string.patch_skip_time);
            // Countdown length from network.duration, clamped: values outside 1..10 become 3.
            // Example: 0 gives 3, 15 gives 3, 7 stays 7.
            int duration = network.duration;
            if (duration <= 0 || duration > 10) {
                duration = 3;
            }
            skipButton.setSkipTime(duration);
            skipButton.startRun();

            ImageView closeBtn = patchControllerView.findViewById(R.id.vsmall_patch_close_btn);
            // The close button dismisses at once and destroys the agent, the same as the skip
            // countdown running out (skip type 0).
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vSmallPatchAdListener != null) {
                        vSmallPatchAdListener.onDismiss();
                    }
                    destroy();
                }
            });
            // The overlay's width is the height value reported by onAdViewShow and its height
            // wraps content; added after the ad view, it is drawn above it in the RelativeLayout.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parentView.addView(patchControllerView, layoutParams);
        } catch (Exception e) {
            //pass
        }
    }

    /**
     * Records one request event with the attempt number, network name, placementId and network
     * status, then tells the listener a request went out.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String adNameStr = Network.getNetworkTypeStr(network);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reqCount", reqCount + "");
        hashMap.put("VSmallPatchRequest", adNameStr);
        hashMap.put("placementid", network.placementId);
        hashMap.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        // loadSource is set on every path of loadVSmallPatchAd that reaches loadAd; when loadAd is
        // called directly without it, source is left out of the event.
        if (!TextUtils.isEmpty(loadSource)) {
            hashMap.put("source", loadSource);
        }
        UmengTjUtil.tongji("VSmallPatchRequest", hashMap);
        Logger.i(TAG, "tj v_small_patch req:" + network.toString() + ":" + reqCount);
        if (vSmallPatchAdListener != null) {
            vSmallPatchAdListener.onVSmallPatchAdRequest();
        }
    }

    /**
     * Records a loaded event and forwards it; it does not set isLoadSuccess, so an ad that loaded
     * but never showed can still hit either timeout.
     */
    @Override
    public void tjLoaded(Network network, int reqCount) {
        String adNameStr = Network.getNetworkTypeStr(network);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reqCount", reqCount + "");
        hashMap.put("VSmallPatchLoaded", adNameStr);
        hashMap.put("placementid", network.placementId);
        UmengTjUtil.tongji("VSmallPatchLoaded", hashMap);
        Logger.i(TAG, "tj v_small_patch loaded:" + adNameStr + network.toString() + ":" + reqCount);
        if (vSmallPatchAdListener != null) {
            vSmallPatchAdListener.onVSmallPatchAdLoaded();
        }
    }

    /**
     * Marks the load successful and records the impression. Returns early once destroy has nulled
     * activity, so nothing is stored or reported after teardown.
     */
    @Override
    public void tjImp(Network network, int reqCount, long time) {
        if (activity == null) {
            return;
        }
        // Set before anything else so any timeout already queued does nothing when it fires.
        isLoadSuccess = true;
        String adNameStr = Network.getNetworkTypeStr(network);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reqCount", reqCount + "");
        hashMap.put("VSmallPatchImp", adNameStr);
        hashMap.put("placementid", network.placementId);
        // Sent in tenths of a second by integer division: 1234 ms gives 12.
        hashMap.put("time", time / 100 + "");
        UmengTjUtil.tongji("VSmallPatchImp", hashMap);
        Logger.i(TAG, "tj v_small_patch imp:" + adNameStr + network.toString() + ":" + reqCount);
        // Resets both gates read by loadVSmallPatchAd: count 0 and last impression now. With
        // interval 3 the next call takes the time path and needs intervalMinutes to pass.
        updateLoadedCount(0);
        setLastImpTime();
        if (vSmallPatchAdListener != null) {
            vSmallPatchAdListener.onVSmallPatchAdShow();
        }
    }

    /**
     * Records the click and forwards it; the callback's click flag also feeds the status of any
     * later error for that attempt.
     */
    @Override
    public void tjClick(Network network, int reqCount) {
        String adNameStr = Network.getNetworkTypeStr(network);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reqCount", reqCount + "");
        hashMap.put("VSmallPatchClick", adNameStr);
        hashMap.put("placementid", network.placementId);
        UmengTjUtil.tongji("VSmallPatchClick", hashMap);
        // Clicks are the only event also sent through TaTjUtil.
        TaTjUtil.tjVSMallPatchClick(adNameStr);
        Logger.i(TAG, "tj v_small_patch click:" + adNameStr + network.toString() + ":" + reqCount);
        if (vSmallPatchAdListener != null) {
            vSmallPatchAdListener.onVSmallPatchAdClick();
        }
    }

    /**
     * Records the error only; unlike the other tj methods it never calls the listener, leaving the
     * fallback decision to the callback that invoked it.
     */
    @Override
    public void tjError(Network network, int reqCount, int code, String msg, String status) {
        String adNameStr = Network.getNetworkTypeStr(network);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reqCount", reqCount + "");
        hashMap.put("VSmallPatchError", adNameStr);
        hashMap.put("placementid", network.placementId);
        hashMap.put("errorCode", String.valueOf(code));
        hashMap.put("errorMsg", msg);
        hashMap.put("adStatus", status);
        UmengTjUtil.tongji("VSmallPatchError", hashMap);
        Logger.e(TAG, "tj v_small_patch  error:"
                + network.toString()
                + "\ncode:" + code
                + "\nmsg:" + msg
                + "\nstatus" + status
                + "\nreqCount" + reqCount);
    }


    /**
     * Tears the agent down; both dismiss paths call it and it is public through IAdAgent. Clears
     * every queued timeout, empties the container and destroys each network view.
     */
    @Override
    public void destroy() {
        // Nulled first so that no callback arriving after teardown can reach the listener.
        vSmallPatchAdListener = null;
        if (vSmallPatchTimeoutHandler != null) {
            vSmallPatchTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (parentView != null) {
            parentView.removeAllViews();
        }
        // Each view is destroyed and its field cleared, so a second destroy call skips it.
        if (jztxxlvSmallPatchAdView != null) {
            jztxxlvSmallPatchAdView.destroy();
            jztxxlvSmallPatchAdView = null;
        }

        if (ttxxlvSmallPatchAdView != null) {
            ttxxlvSmallPatchAdView.destroy();
            ttxxlvSmallPatchAdView = null;
        }
        if (ksxxlvSmallPatchAdView != null) {
            ksxxlvSmallPatchAdView.destroy();
            ksxxlvSmallPatchAdView = null;
        }
        if (gdtxxlvSmallPatchAdView != null) {
            gdtxxlvSmallPatchAdView.destroy();
            gdtxxlvSmallPatchAdView = null;
        }
        if (groMoreVSmallPatchAdView != null) {
            groMoreVSmallPatchAdView.destroy();
            groMoreVSmallPatchAdView = null;
        }
        if (topOnVSmallPatchView != null) {
            topOnVSmallPatchView.destroy();
            topOnVSmallPatchView = null;
        }
        if (garsavikVSmallPatchAdView != null) {
            garsavikVSmallPatchAdView.destroy();
            garsavikVSmallPatchAdView = null;
        }
        if (bayesVSmallPatchView != null) {
            bayesVSmallPatchView.destroy();
            bayesVSmallPatchView = null;
        }
        if (bdvSmallPatchView != null) {
            bdvSmallPatchView.destroy();
            bdvSmallPatchView = null;
        }
        // With activity null, tjImp, updateLoadedCount and addCloseAndTimerView become no-ops.
        activity = null;
    }


    /**
     * Gated-load count from preferences, 0 when unset; the Integer cast matches the int stored by
     * updateLoadedCount.
     */
    private int getLoadedCount() {
        return (Integer) SPUtil.getParam(activity, VSMALL_LOD_PATCH_LOAD_COUNT_SP_KEY, 0);
    }

    /**
     * Skipped after destroy, so a late impression or load cannot write the count.
     */
    private void updateLoadedCount(int count) {
        if (activity == null) {
            return;
        }
        SPUtil.setParam(activity, VSMALL_LOD_PATCH_LOAD_COUNT_SP_KEY, count);
    }

    /**
     * Stores the current time in ms; read back as a Long by getLastImpTime.
     */
    protected void setLastImpTime() {
        SPUtil.setParam(activity, VSMALL_LAST_IMP_TIME_SP_KEY, System.currentTimeMillis());
    }

    /**
     * Defaults to now when nothing is stored; the Long cast matches the long written by
     * setLastImpTime.
     */
    private long getLastImpTime() {
        return (Long) SPUtil.getParam(activity, VSMALL_LAST_IMP_TIME_SP_KEY, System.currentTimeMillis());
    }

}
