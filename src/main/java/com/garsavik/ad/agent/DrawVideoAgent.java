/*
 * Loads a draw-video ad with fallback across configured networks. loadNetwork reads the
 * "draw_video" config, builds a candidate list limited to TT and picks one. That entry is removed
 * from the list and loaded. On a load error, onFailed picks and removes the next candidate until
 * none remain, and then the caller's listener gets onError. The single TTDrawVideoView field is
 * replaced on each attempt, drawn by showDrawVideoView and released by destroy. Call
 * loadDrawVideoAd before showing the ad or reading its size.
 */
package com.garsavik.ad.agent;

import android.app.Activity;
import android.view.ViewGroup;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.view.TTDrawVideoView;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DrawVideoAgent {
    private static final String TAG = "DrawVideoAgent";
    private DrawVideoAdListener drawVideoAdListener;
    private Activity activity;
    private List<Network> networks;
    private TTDrawVideoView ttdrawVideoView;
    /**
     * Start index read from the config and passed to AdNetworkUtils.getValidNetWork on each pick.
     */
    private int defaultIndex;

    public DrawVideoAgent(Activity activity, DrawVideoAdListener listener) {
        this.activity = activity;
        this.drawVideoAdListener = listener;
    }

    /**
     * Runs only from the view callback's first error. A null pick or an empty list ends the chain
     * with code -1.
     */
    private void onFailed() {
        if (networks != null && !networks.isEmpty()) {
            Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if (network == null) {
                Logger.d(TAG, "network is null");
                // 没配置其他的网络
                drawVideoAdListener.onError(-1, "无广告配置");
                return;
            }
            Logger.i(TAG, "onFailed: " + networks + "----" + network);
            // Removal uses Network.equals, so the entry just picked is not offered again on the
            // next failure.
            networks.remove(network);
            loadDrawVideoByNetwork(network);
        } else {
            drawVideoAdListener.onError(-1, "无广告配置");
            Logger.e(TAG, "drawVideo network list is null");
        }
    }

    public void loadDrawVideoAd() {
        // This also resets networks and defaultIndex, so each call starts the fallback sequence
        // over.
        Network network = loadNetwork();
        if (network == null) {
            drawVideoAdListener.onError(-1, "无广告配置");
            return;
        }
        Logger.e(TAG, "loaddrawVideoAd: " + networks + "----" + network);
        // The entry is removed before loading so that, if this load fails, onFailed picks from the
        // remaining entries.
        networks.remove(network);
        loadDrawVideoByNetwork(network);
    }

    private void loadDrawVideoByNetwork(Network network) {
        // Only NetworkTT starts a load. Any other type does nothing and fires no callback.
        switch (network.networkType) {
            case NetworkTT:
                loadTTDrawVideo(network);
                break;
        }
    }

    public void showDrawVideoView(ViewGroup container) {
        // Does nothing if no view has been created yet or the container is null.
        if (container != null && ttdrawVideoView != null) {
            ttdrawVideoView.showDrawVideoView(container);
        }
    }

    /**
     * ttdrawVideoView must be non-null here, so call this only after a load has created the view.
     */
    public int getDrawVideoSize() {
        return ttdrawVideoView.getDrawVideoSize();
    }

    public Network loadNetwork() {
        JSONObject jsonObject = AdNetworkUtils.getAdJSONObject(activity, "draw_video");
        List<NetworkType> networkTypes = getNetworkTypes();
        // Candidates come from the "normal" list of the config and are filtered to the types from
        // getNetworkTypes.
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, jsonObject, "normal", networkTypes);
        defaultIndex = AdNetworkUtils.getAdIndex(jsonObject);
        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    private void loadTTDrawVideo(Network network) {
        // The previous attempt's view is destroyed before a fallback creates a new one.
        if (ttdrawVideoView != null) {
            ttdrawVideoView.destroy();
            ttdrawVideoView = null;
        }

        ttdrawVideoView = new TTDrawVideoView(activity, network.appId, network.placementId, new DrawVideoAdListener() {
            // These flags belong to each view. isFristFailed lets only the first error start a
            // fallback, and isLoadSuccess stops any fallback once the ad has shown.
            private boolean isFristFailed = true;
            private boolean isLoadSuccess = false;

            @Override
            public void onAdShow() {
                // After destroy() clears the field, a late show callback is ignored and not
                // forwarded.
                if(ttdrawVideoView == null) {
                    return;
                }
                isLoadSuccess = true;
                drawVideoAdListener.onAdShow();
                UmengTjUtil.tongji("drawVideoImp", "tt");
                Logger.i(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClick() {
                drawVideoAdListener.onAdClick();
                UmengTjUtil.tongji("drawVideoClick", "tt");
                Logger.i(TAG, "onAdClick: ");
            }

            @Override
            public void onAdClose() {
                drawVideoAdListener.onAdClose();
                Logger.i(TAG, "onAdClose: ");
            }

            @Override
            public void onAdVideoComplete() {
                drawVideoAdListener.onAdVideoComplete();
                Logger.i(TAG, "onVideoComplete: ");
            }

            @Override
            public void onAdDismissed() {
                // Dismissal is not forwarded to drawVideoAdListener. The view is destroyed, but
                // the field keeps its reference.
                if (ttdrawVideoView != null) {
                    ttdrawVideoView.destroy();
                }
                Logger.i(TAG, "onAdDismissed: ");
            }

            @Override
            public void onError(int code, String msg) {
                // Errors after a successful show, or repeated errors from the same view, are
                // dropped.
                if (!isLoadSuccess && isFristFailed) {
                    isFristFailed = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("tt", msg);
                    MobclickAgent.onEvent(activity, "onError", map);
                    // If candidates remain, the next one is tried. Otherwise the caller receives
                    // this view's code and message.
                    if (networks != null && !networks.isEmpty()) {
                        onFailed();
                    } else {
                        drawVideoAdListener.onError(code, msg);
                    }
                }
            }
        });
        // The request is recorded together with the current network status from AdManager.
        ttdrawVideoView.request();
        HashMap<String, String> map = new HashMap<>();
        map.put("drawVideoReq", "tt");
        map.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("drawVideoReq", map);
    }

    public void destroy() {
        if (ttdrawVideoView != null) {
            ttdrawVideoView.destroy();
            ttdrawVideoView = null;
        }

    }

    /**
     * Only TT is listed, which matches the single case handled in loadDrawVideoByNetwork.
     */
    private List<NetworkType> getNetworkTypes() {
        List<NetworkType> networkTypes = new ArrayList<>();
        networkTypes.add(NetworkType.NetworkTT);
        return networkTypes;
    }
}
