/*
 * Rotates a corner ad inside a RelativeLayout container, choosing between TT and Garsavik networks
 * from the "corner" ad configuration. loadCorner rebuilds the candidate list, removes the chosen
 * network from it, requests that network's view and schedules itself again after network.duration
 * seconds through the handler. The first error from a view that has not shown falls back through
 * onFailed to a remaining candidate. When a view shows, it is placed in its corner and passed to
 * the CornerAgentListener through onAdImpress. showCorner and hideCorner run the slide animations,
 * and showCorner also schedules an automatic hide.
 */
package com.garsavik.ad.v2.corner.agent;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.util.AnimalUtil;
import com.garsavik.ad.v2.corner.CornerAgentListener;
import com.garsavik.ad.v2.corner.CornerViewListener;
import com.garsavik.ad.v2.corner.view.BlhCornerView;
import com.garsavik.ad.view.TTCornerView;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CornerAgent implements WeakHandler.IHandler {

    private static final String TAG = "CornerAgent";

    /**
     * MSG_WHAT_LOAD starts a new rotation through loadCorner; MSG_WHAT_HIDE hides whichever view
     * loadCornerType points to.
     */
    private static final int MSG_WHAT_LOAD = 0;
    private static final int MSG_WHAT_HIDE = 1;
    /**
     * getPlaceByLocation maps configured locations 1 to 4 to these same numbers.
     */
    public static final int PLACE_LEFT_TOP = 1;
    public static final int PLACE_RIGHT_TOP = 2;
    public static final int PLACE_RIGHT_BOTTOM = 3;
    public static final int PLACE_LEFT_BOTTOM = 4;
    private Activity activity;
    private CornerAgentListener cornerAgentListener;
    private TTCornerView ttCornerView;
    private BlhCornerView blhCornerView;
    private RelativeLayout adView;

    /**
     * Candidates for the current rotation; every network that is loaded is removed, so a fallback
     * never retries one already tried in this rotation.
     */
    private List<Network> networks;
    private int defaultIndex;

    /**
     * Type of the network loaded last, used by handleMsg to pick the view to hide.
     */
    private NetworkType loadCornerType;
    private Map<String, Object> adParams;
    /**
     * Requests made since the last loadCorner, sent with every statistics event. It is reset on a
     * click. Example: TT fails and Garsavik is tried next, so the Garsavik request reports
     * reqCount 2.
     */
    private int reqCount = 0;

    /**
     * Posted messages come back to handleMsg, because this agent is passed in as the handler's
     * IHandler.
     */
    private WeakHandler cornerAgentHandler = new WeakHandler(this);

    public CornerAgent(Activity activity, RelativeLayout adView, CornerAgentListener cornerAgentListener, Map<String, Object> adParams) {
        this.activity = activity;
        this.cornerAgentListener = cornerAgentListener;
        this.adView = adView;
        this.adParams = adParams;
    }


    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_LOAD:
                loadCorner();
                break;
            case MSG_WHAT_HIDE:
                if (adView != null) {
                    if (loadCornerType == NetworkType.NetworkTT) {
                        // The view's own place picks the slide-out direction.
                        hideCorner(ttCornerView, ttCornerView.getPlace());
                    } else if(loadCornerType == NetworkType.NetworkGarsavik){
                        hideCorner(blhCornerView,blhCornerView.getPlace());
                    }

                }
                break;
        }
    }

    /**
     * Falls back to the next candidate after a load error. It neither resets reqCount nor
     * schedules a reload, so the reload posted by loadCorner still ends the rotation. The list
     * shrinks on each call, so the chain ends in onAdFailed once no valid network is left.
     */
    private void onFailed() {

        if (networks == null || networks.isEmpty()) {
            cornerAgentListener.onAdFailed("无广告配置");
            Logger.e(TAG, "puase network list is null");
            return;
        }

        Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
        if (network == null) {
            Logger.d(TAG, "network is null");
            cornerAgentListener.onAdFailed("无广告配置");
            return;
        }

        loadCornerType = network.networkType;
        Log.i(TAG, "onFailed: "+networks+"----"+network);

        // Removing the failed pick makes the next failure choose a different network.
        networks.remove(network);

        loadCornerByNetwork(network);
    }

    /**
     * Starts a rotation. It runs on restart and again whenever the delayed MSG_WHAT_LOAD it posts
     * arrives, so it repeats until pause or destroy.
     */
    public void loadCorner() {
        if (adView == null) {
            return;
        }

        // Cancels a hide scheduled for the previous ad; otherwise it would fire on the new ad,
        // because handleMsg hides by the current loadCornerType.
        cornerAgentHandler.removeMessages(MSG_WHAT_HIDE);

        adView.removeAllViews();

        Network network = loadNetwork();
        if (network == null) {
            cornerAgentListener.onAdFailed("无广告配置");
            return;
        }

        Log.e(TAG, "loadCorner: "+networks+"----"+network);

        loadCornerType = network.networkType;

        networks.remove(network);

        reqCount = 0;

        loadCornerByNetwork(network);
        // Duration is in seconds, so a duration of 30 schedules the next rotation after 30000 ms.
        cornerAgentHandler.sendEmptyMessageDelayed(MSG_WHAT_LOAD, 1000 * network.duration);
    }

    /**
     * The count rises before dispatch, so a type other than TT or Garsavik is counted but loads
     * nothing.
     */
    private void loadCornerByNetwork(final Network network) {
        reqCount++;
        switch (network.networkType) {
            case NetworkTT:
                loadTTCorner(network);
                break;
            case NetworkGarsavik:
                loadGarsavikCorner(network);
            default:
                break;
        }
    }

    /**
     * Rebuilds the candidate list from the "normal" entries of the "corner" config, limited to the
     * types from getNetworkTypes. It sets defaultIndex and returns the valid network chosen with
     * it.
     */
    private Network loadNetwork() {
        JSONObject jsonObject = AdNetworkUtils.getAdJSONObject(activity, "corner");

        List<NetworkType> list = getNetworkTypes();

        //获取优先级得的网络
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, jsonObject, "normal", list);

        defaultIndex = AdNetworkUtils.getAdIndex(jsonObject);

        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    /**
     * The previous TT view is destroyed first, so that only one TT request is alive at a time.
     */
    private void loadTTCorner(final Network network) {
        if (ttCornerView != null) {
            ttCornerView.destroy();
            ttCornerView = null;
        }

        int place = getPlaceByLocation(network.location);
        CornerViewListener listener = new CornerViewListener() {
            // Per-request flags: only the first error before a show triggers a fallback, so
            // repeated error callbacks cannot skip several networks.
            private boolean isFristFailed = true;
            private boolean isLoadSuccess = false;

            @Override
            public void onAdClose() {
                int place = getPlaceByLocation(network.location);
                hideCorner(ttCornerView, place);
                if(adView != null){
                    ttCornerView.destroy();
                    adView.removeAllViews();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShow() {

                // The container or view may already be gone after destroy; without this check
                // addView would fail.
                if(adView == null || ttCornerView == null){
                    return;
                }

                isLoadSuccess  = true;
                int place = getPlaceByLocation(network.location);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LEFT_TOP adds no rule, because a RelativeLayout child sits at the top left by
                // default.
                switch (place) {
                    case PLACE_LEFT_BOTTOM:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case PLACE_LEFT_TOP:
                        break;
                    case PLACE_RIGHT_TOP:
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case PLACE_RIGHT_BOTTOM:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }
                // Clearing the container first keeps the TT view as its only child.
                adView.removeAllViews();
                adView.addView(ttCornerView, params);
                int autoHide = network.autoHide;
                cornerAgentListener.onAdImpress(ttCornerView, place, autoHide);
                Map<String, String> map = new HashMap<>();
                map.put("CornerImp", "tt");
                map.put("reqCount", "" + reqCount);
                UmengTjUtil.tongji("CornerImp", map);
            }

            @Override
            public void onAdClick() {
                cornerAgentListener.onAdClick();
                TaTjUtil.tjCornerClick("tt");
                Map<String, String> map = new HashMap<>();
                map.put("CornerClick", "tt");
                map.put("reqCount", "" + reqCount);
                UmengTjUtil.tongji("CornerClick", map);
                // Reset after a click, so the next events count requests from that point.
                reqCount = 0;
            }

            @Override
            public void onAdError(int code, String msg) {
                if (!isLoadSuccess && isFristFailed) {
                    isFristFailed = false;
                    onFailed();
                    Map<String, String> map = new HashMap<>();
                    map.put("tt", msg);
                    map.put("reqCount", "" + reqCount);
                    MobclickAgent.onEvent(activity, "CornerError", map);
                }
            }
        };
        // The place is computed before the view is built so the view knows its corner from the
        // start.
        ttCornerView = new TTCornerView(activity, network.appId, network.placementId, place, listener);

        ttCornerView.request();
        Map<String, String> map = new HashMap<>();
        map.put("CornerReq", "tt");
        map.put("reqCount", "" + reqCount);
        UmengTjUtil.tongji("CornerReq", map);
        ttCornerView.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as loadTTCorner, except that the view gets a width scaled to the screen and a top
     * margin at the top corners.
     */
    private void loadGarsavikCorner(final Network network){
        if(blhCornerView != null){
            blhCornerView.destroy();
            blhCornerView = null;
        }

        int place = getPlaceByLocation(network.location);

        CornerViewListener listener = new CornerViewListener() {

            private boolean isFristFailed = true;
            private boolean isLoadSuccess = false;

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClose() {
                int place = getPlaceByLocation(network.location);
                hideCorner(blhCornerView, place);
                if(adView != null){
                    blhCornerView.destroy();
                    adView.removeAllViews();
                }
            }

            @Override
            public void onAdClick() {
                cornerAgentListener.onAdClick();
                TaTjUtil.tjCornerClick("garsavik");
                Map<String, String> map = new HashMap<>();
                map.put("CornerClick", "garsavik");
                map.put("reqCount", "" + reqCount);
                UmengTjUtil.tongji("CornerClick", map);
                reqCount = 0;
            }

            @Override
            public void onAdShow() {
                if(adView == null || blhCornerView == null){
                    return;
                }
                isLoadSuccess  = true;
                int place = getPlaceByLocation(network.location);
                // Example with a 1080x1920 screen: dpScale is 1080, the margin is 10*1080/375 =
                // 28.8, which becomes 28 when cast, and the width is 165*1080/375 = 475.2, which
                // becomes 475.
                int[] size = CommonUtil.getScreenSize(activity);
                // scale relative to a 375-wide base on the shorter screen side
                float baseSize = 375;
                float dpScale = Math.min(size[0],size[1]);
                float maxMargin = 10 * dpScale/baseSize;
                int width = (int) (165 * dpScale/baseSize);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                switch (place) {
                    case PLACE_LEFT_BOTTOM:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case PLACE_LEFT_TOP:
                        // The top margin applies only to the top corners; bottom placements sit
                        // flush with the parent's bottom.
                        params.topMargin = (int) maxMargin;
                        break;
                    case PLACE_RIGHT_TOP:
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.topMargin = (int) maxMargin;
                        break;
                    case PLACE_RIGHT_BOTTOM:
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }
                adView.addView(blhCornerView, params);
                int autoHide = network.autoHide;
                cornerAgentListener.onAdImpress(blhCornerView, place, autoHide);
                Map<String, String> map = new HashMap<>();
                map.put("CornerImp", "garsavik");
                map.put("reqCount", "" + reqCount);
                UmengTjUtil.tongji("CornerImp", map);
            }

            @Override
            public void onAdError(int code, String msg) {
                if (!isLoadSuccess && isFristFailed) {
                    isFristFailed = false;
                    onFailed();
                    Map<String, String> map = new HashMap<>();
                    map.put("garsavik", msg);
                    map.put("reqCount", "" + reqCount);
                    MobclickAgent.onEvent(activity, "CornerError", map);
                }
            }
        };
        blhCornerView = new BlhCornerView(activity, network.appId, network.placementId, place, listener);

        blhCornerView.request();
        Map<String, String> map = new HashMap<>();
        map.put("CornerReq", "garsavik");
        map.put("reqCount", "" + reqCount);
        // Only Garsavik requests carry the network status from AdManager.
        map.put("netstatus",AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("CornerReq", map);
        blhCornerView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes only the pending reload; a scheduled hide still runs.
     */
    public void pause() {
        cornerAgentHandler.removeMessages(MSG_WHAT_LOAD);
    }

    /**
     * Posts a load with no delay, so loadCorner runs on the handler's next turn.
     */
    public void restart() {
        cornerAgentHandler.sendEmptyMessage(MSG_WHAT_LOAD);
    }

    /**
     * Clears every pending message, both load and hide, before destroying the views, so no
     * callback reloads or hides after teardown.
     */
    public void destroy() {
        cornerAgentHandler.removeCallbacksAndMessages(null);
        if(blhCornerView != null){
            blhCornerView.destroy();
            blhCornerView = null;
        }
        if (ttCornerView != null) {
            ttCornerView.destroy();
            ttCornerView = null;
        }
    }

    /**
     * Left places slide in from the left and right places from the right. An unknown place skips
     * the animation but still schedules the hide.
     */
    public void showCorner(View view, int place, int autoHide) {
        if(view == null){
            return;
        }
        switch (place) {
            case PLACE_LEFT_TOP:
            case PLACE_LEFT_BOTTOM:
                view.clearAnimation();
                new AnimalUtil().showViewWithAnimal(activity, view, R.anim.ad_slide_in_left);
                break;
            case PLACE_RIGHT_TOP:
            case PLACE_RIGHT_BOTTOM:
                view.clearAnimation();
                new AnimalUtil().showViewWithAnimal(activity, view, R.anim.ad_slide_in_right);
                break;
        }

        // autoHide is in seconds, so 5 hides the view after 5000 ms.
        cornerAgentHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE, 1000 * autoHide);
    }

    public void hideCorner(View view, int place) {
        // The pending hide is cancelled even when the view is null, so a stale hide cannot fire
        // later.
        cornerAgentHandler.removeMessages(MSG_WHAT_HIDE);
        if(view == null){
            return;
        }
        switch (place) {
            case PLACE_LEFT_TOP:
            case PLACE_LEFT_BOTTOM:
                view.clearAnimation();
                new AnimalUtil().hideViewWithAnimal(activity, view, R.anim.ad_slide_out_left);
                break;
            case PLACE_RIGHT_TOP:
            case PLACE_RIGHT_BOTTOM:
                view.clearAnimation();
                new AnimalUtil().hideViewWithAnimal(activity, view, R.anim.ad_slide_out_right);
                break;
        }

    }

    /**
     * Allowed network types for loadNetwork, listed as TT then Garsavik.
     */
    private List<NetworkType> getNetworkTypes() {
        List<NetworkType> list = new ArrayList<>();
        list.add(NetworkType.NetworkTT);
        list.add(NetworkType.NetworkGarsavik);
        return list;
    }

    /**
     * Any location outside 1 to 4 (for example 0) falls back to PLACE_LEFT_BOTTOM.
     */
    private int getPlaceByLocation(int location) {
        int place = PLACE_LEFT_BOTTOM;
        if (location == 1) {
            place = PLACE_LEFT_TOP;
        } else if (location == 4) {
            place = PLACE_LEFT_BOTTOM;
        } else if (location == 2) {
            place = PLACE_RIGHT_TOP;
        } else if (location == 3) {
            place = PLACE_RIGHT_BOTTOM;
        }

        return place;
    }
}
