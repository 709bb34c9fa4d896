/*
 * Runs one small-patch ad slot. loadAd clears the container, picks the view class that matches the
 * Network's type, adds that view, starts its request, optionally arms a timeout, and logs a
 * request event. Each request gets its own anonymous listener, which tracks loaded, shown and
 * clicked flags and routes load, show, click and failure events into the tj methods. The tj
 * methods post analytics events and relay them to the agent listener. A single Handler message
 * carries the current listener and fails that request when it expires, unless an impression has
 * already set isLoadSuccess.
 */
package com.garsavik.ad.v2.xvsmallpatch.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdStatus;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdAgent;
import com.garsavik.ad.v2.xvsmallpatch.agent.view.GDTXXLXVSmallPatchView;
import com.garsavik.ad.v2.xvsmallpatch.agent.view.IXVSmallPatchView;
import com.garsavik.ad.v2.xvsmallpatch.agent.view.KSXXLXVSmallPatchView;
import com.garsavik.ad.v2.xvsmallpatch.agent.view.TTXXLXVSmallPatchView;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XVSmallPatchAdAgent implements IAdAgent {

    private static final String TAG = "XVSmallPatchAdAgent";

    private Activity activity;
    private FrameLayout parentLayout;
    /**
     * Shared by every ad view added to parentLayout: wrap-content in both directions and centred
     * vertically.
     */
    private final FrameLayout.LayoutParams adLayoutParams;

    /**
     * One view per supported network. A new load destroys only the earlier view of the same
     * network, while destroy() releases all three.
     */
    private TTXXLXVSmallPatchView ttxxlXVSmallPatchView;
    private KSXXLXVSmallPatchView ksxxlXVSmallPatchView;
    private GDTXXLXVSmallPatchView gdtxxlxvSmallPatchView;

    private XVSmallPatchAdAgentListener xvSmallPatchAdAgentListener;

    private List<NetworkType> validNetworkTypes;

    /**
     * Incremented on every loadAd call, unsupported types included, before the switch. It is
     * passed by value into each loader, so each listener's events carry the attempt number of the
     * load that created it.
     */
    private int reqCount = 0;

    /**
     * At most one timeout message with this code stays queued: each loader with a positive tmo
     * removes the previous one before posting its own.
     */
    private static final int MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT = 101;

    /**
     * Reset to false by every loadAd and set to true only in tjImp. The timeout handler checks it,
     * so a request that already produced an impression is not failed.
     */
    private boolean isLoadSuccess = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the agent, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private final Handler xvSmallPatchTimeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT) {
                if (isLoadSuccess) {
                    return;
                }
                Logger.e(TAG, "once load time out !!!");
                Object obj = msg.obj;
                // The message carries the listener of the request that armed it. The timeout
                // therefore goes through that listener's onFailed, which logs the error and
                // notifies the agent listener at most once.
                if (obj instanceof IXVSmallPatchView.XVSmallPatchViewListener) {
                    ((IXVSmallPatchView.XVSmallPatchViewListener)obj).onFailed(AdsErrorCode.TIME_OUT.getErrorCode(),AdsErrorCode.TIME_OUT.getMessage());
                }
            }
        }
    };



    public XVSmallPatchAdAgent(Activity activity, FrameLayout parentLayout, XVSmallPatchAdAgentListener xvSmallPatchAdAgentListener) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.xvSmallPatchAdAgentListener = xvSmallPatchAdAgentListener;
        adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The list is filled once here, and the agent does not change it afterwards.
        settingValidNetworkTypes();
    }

    private void settingValidNetworkTypes() {
        validNetworkTypes = new ArrayList<>();
        validNetworkTypes.add(NetworkType.NetworkTTXXL);
        validNetworkTypes.add(NetworkType.NetworkKSXXL);
        validNetworkTypes.add(NetworkType.NetworkGDTXXL);
    }

    @Override
    public List<NetworkType> getValidNetworkTypes() {
        // Returns the field's own list rather than a copy.
        return validNetworkTypes;
    }

    @Override
    public void loadAd(Network network) {
        // Clears the view of any earlier load before the new one is added, so after a supported
        // load the container holds only the current network's view.
        parentLayout.removeAllViews();
        isLoadSuccess = false;
        reqCount++;
        Logger.i(TAG, "loadAd:" + network.toString());
        // A type outside the three in validNetworkTypes fails at once, with no request event, no
        // timeout and no view.
        switch (network.networkType) {
            case NetworkTTXXL:
                loadTTXXL(network, reqCount);
                break;
            case NetworkKSXXL:
                loadKSXXL(network, reqCount);
                break;
            case NetworkGDTXXL:
                loadGDTXXL(network, reqCount);
                break;
            default:
                Logger.e(TAG, "loadAd Failed: network type not support");
                if (xvSmallPatchAdAgentListener != null) {
                    xvSmallPatchAdAgentListener.onAdFailed("network type not support");
                }
                break;
        }

    }

    /**
     * The reqCount parameter shadows the field. The listener captures this value, so later
     * callbacks keep the number of this load even after further loadAd calls.
     */
    private void loadTTXXL(final Network network, int reqCount) {
        final long startTime = System.currentTimeMillis();

         IXVSmallPatchView.XVSmallPatchViewListener listener = new IXVSmallPatchView.XVSmallPatchViewListener() {

            // Per-request flags that onFailed reads to build the adStatus string sent with the
            // error event.
            private boolean adIsShow = false;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            //保证只有第一次回调生效
            private boolean isFirstError = true;

            @Override
            public void onAdLoad() {
                tjLoaded(network, reqCount);
                adIsLoaded = true;
            }

            @Override
            public void onAdShow() {
                // Once a failure has been reported for this request, a later show is ignored. No
                // impression is logged, and isLoadSuccess stays false.
                if (!isFirstError) {
                    return;
                }
                // The ad has shown, so the pending timeout is cancelled before the impression is
                // logged.
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                adIsShow = true;
                // Milliseconds from the start of loadTTXXL to the first show that counts.
                long time = System.currentTimeMillis() - startTime;;
                tjImp(network, reqCount, time);
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(network, reqCount);
            }

            @Override
            public void onAdClickClose() {
                if (xvSmallPatchAdAgentListener!=null){
                    xvSmallPatchAdAgentListener.onAdClickClose();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Every failure cancels the timeout and logs an error event, even after the ad has
                // shown or a failure has already been reported.
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                String tjStatus = AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick);
                tjError(network, reqCount, code, msg, tjStatus);
                // The agent listener hears only the first failure, and only if the ad has not
                // shown.
                if (!adIsShow && isFirstError) {
                    if (xvSmallPatchAdAgentListener != null) {
                        xvSmallPatchAdAgentListener.onAdFailed(msg);
                    }
                    isFirstError = false;
                }
            }
        };
        // Releases the previous view of this network before the reference is replaced.
        if (ttxxlXVSmallPatchView != null) {
            ttxxlXVSmallPatchView.destroy();
        }
        ttxxlXVSmallPatchView = new TTXXLXVSmallPatchView(activity,network.appId,network.placementId, listener);
        parentLayout.addView(ttxxlXVSmallPatchView, adLayoutParams);
        ttxxlXVSmallPatchView.request();

        //超时
        int tmo = network.tmo;
        // A tmo of zero or less means no timeout is armed for this request.
        if (tmo > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = listener;
            // Drops a timeout still queued from an earlier load, so that load's listener is not
            // failed by it.
            xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            //毫秒
            xvSmallPatchTimeoutHandler.sendMessageDelayed(msg, tmo * 100);
            Logger.e(TAG, "tt start time out : " + tmo);
        }

        tjReq(network, reqCount);
    }

    /**
     * Follows the same flow as loadTTXXL, using KSXXLXVSmallPatchView and its own per-request
     * flags and start time. A change to one loader has to be matched in the other two.
     */
    private void loadKSXXL(final Network network, int reqCount) {

        final long startTime = System.currentTimeMillis();

        IXVSmallPatchView.XVSmallPatchViewListener listener = new IXVSmallPatchView.XVSmallPatchViewListener() {

            private boolean adIsShow = false;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            //保证只有第一次回调生效
            private boolean isFirstError = true;

            @Override
            public void onAdLoad() {
                tjLoaded(network, reqCount);
                adIsLoaded = true;
            }

            @Override
            public void onAdShow() {
                // Shows that arrive after a reported failure are dropped here as well, which keeps
                // isLoadSuccess false.
                if (!isFirstError) {
                    return;
                }
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                adIsShow = true;
                long time = System.currentTimeMillis() - startTime;;
                tjImp(network, reqCount, time);
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(network, reqCount);
            }
            @Override
            public void onAdClickClose() {
                if (xvSmallPatchAdAgentListener!=null){
                    xvSmallPatchAdAgentListener.onAdClickClose();
                }
            }
            @Override
            public void onFailed(int code, String msg) {
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                String tjStatus = AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick);
                tjError(network, reqCount, code, msg, tjStatus);
                if (!adIsShow && isFirstError) {
                    if (xvSmallPatchAdAgentListener != null) {
                        xvSmallPatchAdAgentListener.onAdFailed(msg);
                    }
                    isFirstError = false;
                }
            }
        };
        if (ksxxlXVSmallPatchView != null) {
            ksxxlXVSmallPatchView.destroy();
        }
        ksxxlXVSmallPatchView = new KSXXLXVSmallPatchView(activity,network.appId,network.placementId, listener);
        parentLayout.addView(ksxxlXVSmallPatchView, adLayoutParams);
        ksxxlXVSmallPatchView.request();

        //超时
        int tmo = network.tmo;
        if (tmo > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = listener;
            xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            //毫秒
            xvSmallPatchTimeoutHandler.sendMessageDelayed(msg, tmo * 100);
            Logger.e(TAG, "ks start time out : " + tmo);
        }

        tjReq(network, reqCount);
    }

    /**
     * Follows the same flow as loadTTXXL, using GDTXXLXVSmallPatchView. Here reqCount is declared
     * final, where the other two loaders leave it effectively final.
     */
    private void loadGDTXXL(final Network network, final int reqCount) {
        final long startTime = System.currentTimeMillis();
        IXVSmallPatchView.XVSmallPatchViewListener listener = new IXVSmallPatchView.XVSmallPatchViewListener() {

            private boolean adIsShow = false;
            private boolean adIsLoaded = false;
            private boolean adIsClick = false;
            //保证只有第一次回调生效
            private boolean isFirstError = true;

            @Override
            public void onAdLoad() {
                tjLoaded(network, reqCount);
                adIsLoaded = true;
            }

            @Override
            public void onAdShow() {
                if (!isFirstError) {
                    return;
                }
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                adIsShow = true;
                long time = System.currentTimeMillis() - startTime;;
                tjImp(network, reqCount, time);
            }

            @Override
            public void onAdClick() {
                adIsClick = true;
                tjClick(network, reqCount);
            }

            @Override
            public void onAdClickClose() {
                if (xvSmallPatchAdAgentListener!=null){
                    xvSmallPatchAdAgentListener.onAdClickClose();
                }
            }
            @Override
            public void onFailed(int code, String msg) {
                xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
                String tjStatus = AdStatus.getAdStatus(adIsLoaded, adIsShow, adIsClick);
                tjError(network, reqCount, code, msg, tjStatus);
                if (!adIsShow && isFirstError) {
                    if (xvSmallPatchAdAgentListener != null) {
                        xvSmallPatchAdAgentListener.onAdFailed(msg);
                    }
                    isFirstError = false;
                }
            }
        };
        if (gdtxxlxvSmallPatchView != null) {
            gdtxxlxvSmallPatchView.destroy();
        }
        gdtxxlxvSmallPatchView = new GDTXXLXVSmallPatchView(activity,network.appId,network.placementId, listener);
        parentLayout.addView(gdtxxlxvSmallPatchView, adLayoutParams);
        gdtxxlxvSmallPatchView.request();

        //超时
        int tmo = network.tmo;
        if (tmo > 0) {
            Message msg = new Message();
            msg.what = MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT;
            msg.obj = listener;
            xvSmallPatchTimeoutHandler.removeMessages(MSG_WHAT_ONCE_LOAD_TIME_OUT_WHAT);
            //毫秒
            xvSmallPatchTimeoutHandler.sendMessageDelayed(msg, tmo*100);
            Logger.e(TAG, "gdt start time out : " + tmo);
        }


        tjReq(network, reqCount);
    }

    /**
     * Posts the XVSmallPatchRequest event with the attempt number, network type string, placement
     * id and current network status, then tells the agent listener that a request has begun.
     */
    @Override
    public void tjReq(Network network, int reqCount) {
        String type = Network.getNetworkTypeStr(network);
        HashMap<String, String> tjMaps = new HashMap<>();
        tjMaps.put("reqCount", "" + reqCount);
        tjMaps.put("XVSmallPatchRequest", type);
        tjMaps.put("placementid", network.placementId);
        tjMaps.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("XVSmallPatchRequest", tjMaps);
        Logger.i(TAG, "tj v_small_patch req:" + network.toString()+":"+reqCount);
        if (xvSmallPatchAdAgentListener != null) {
            xvSmallPatchAdAgentListener.onAdRequest();
        }
    }

    /**
     * Reached from each listener's onAdLoad. It is the only path that raises onAdLoaded on the
     * agent listener.
     */
    @Override
    public void tjLoaded(Network network, int reqCount) {
        String type = Network.getNetworkTypeStr(network);
        HashMap<String, String> tjMaps = new HashMap<>();
        tjMaps.put("reqCount", "" + reqCount);
        tjMaps.put("XVSmallPatchLoaded", type);
        tjMaps.put("placementid", network.placementId);
        UmengTjUtil.tongji("XVSmallPatchLoaded", tjMaps);
        Logger.i(TAG, "tj v_small_patch loaded:" + type +network.toString()+":"+reqCount);
        if (xvSmallPatchAdAgentListener != null) {
            xvSmallPatchAdAgentListener.onAdLoaded();
        }
    }



    /**
     * Setting isLoadSuccess here makes a timeout that fires after the impression do nothing.
     */
    @Override
    public void tjImp(Network network, int reqCount, long time) {
        String type = Network.getNetworkTypeStr(network);
        HashMap<String, String> tjMaps = new HashMap<>();
        tjMaps.put("reqCount", "" + reqCount);
        tjMaps.put("XVSmallPatchImp", type);
        tjMaps.put("placementid", network.placementId);
        // time is in milliseconds, and integer division by 100 reports it in whole tenths of a
        // second. For example, 2350 ms is sent as "23".
        tjMaps.put("time", String.valueOf(time/100));
        UmengTjUtil.tongji("XVSmallPatchImp", tjMaps);
        Logger.i(TAG, "tj v_small_patch imp:" + type +network.toString()+":"+reqCount);
        isLoadSuccess = true;
        if (xvSmallPatchAdAgentListener != null) {
            xvSmallPatchAdAgentListener.onAdImp();
        }
    }

    @Override
    public void tjClick(Network network, int reqCount) {
        String type = Network.getNetworkTypeStr(network);
        HashMap<String, String> tjMaps = new HashMap<>();
        tjMaps.put("reqCount", "" + reqCount);
        tjMaps.put("XVSmallPatchClick", type);
        tjMaps.put("placementid", network.placementId);
        UmengTjUtil.tongji("XVSmallPatchClick", tjMaps);
        // Clicks are also reported through TaTjUtil, which no other event here uses.
        TaTjUtil.tjXVSMallPatchClick(type);
        Logger.i(TAG, "tj v_small_patch click:" + type +network.toString()+":"+reqCount);
        if (xvSmallPatchAdAgentListener != null) {
            xvSmallPatchAdAgentListener.onAdClick();
        }
    }

    /**
     * Logs the error only. Unlike the other tj methods, it does not call the agent listener,
     * because each request's onFailed decides whether to do that.
     */
    @Override
    public void tjError(Network network, int reqCount, int errorCode, String errorMsg, String tjStatus) {
        String type = Network.getNetworkTypeStr(network);
        HashMap<String, String> tjMaps = new HashMap<>();
        tjMaps.put("reqCount", "" + reqCount);
        tjMaps.put("XVSmallPatchError", type);
        tjMaps.put("placementid", network.placementId);
        tjMaps.put("errorCode", String.valueOf(errorCode));
        tjMaps.put("errorMsg", errorMsg);
        tjMaps.put("adStatus", tjStatus);
        UmengTjUtil.tongji("XVSmallPatchError", tjMaps);
        Logger.e(TAG, "tj v_small_patch " + " error:" + network.toString() + "\n" + "code:" + errorCode + "\n" + "msg:" + errorMsg + "\n" + "status" + tjStatus + "\nreqCount" + reqCount);
    }


    /**
     * Carries the same six callbacks as XVSmallPatchLoader.XVSmallPatchAdListener. onAdClickClose
     * is forwarded straight from the view listeners with no analytics event.
     */
    public interface XVSmallPatchAdAgentListener {
        void onAdRequest();

        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdImp();

        void onAdClick();

        void onAdClickClose();
    }

    @Override
    public void destroy() {
        // The listener is cleared first, so callbacks raised while the views are torn down do not
        // reach the caller.
        xvSmallPatchAdAgentListener = null;
        if (xvSmallPatchTimeoutHandler != null) {
            // A null token removes every queued message, so no timeout can fire after destroy.
            xvSmallPatchTimeoutHandler.removeCallbacksAndMessages(null);
        }
        activity = null;
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
        if (ttxxlXVSmallPatchView != null) {
            ttxxlXVSmallPatchView.destroy();
            ttxxlXVSmallPatchView = null;
        }

        if (ksxxlXVSmallPatchView != null) {
            ksxxlXVSmallPatchView.destroy();
            ksxxlXVSmallPatchView = null;
        }

        if (gdtxxlxvSmallPatchView!=null){
            gdtxxlxvSmallPatchView.destroy();
            gdtxxlxvSmallPatchView=null;
        }
    }

}
