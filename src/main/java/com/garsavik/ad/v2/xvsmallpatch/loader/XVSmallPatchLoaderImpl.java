/*
 * Loads one small patch ad into a parent FrameLayout, optionally after a configured delay, and
 * falls back through the configured ad networks when one fails. loadAd schedules or runs
 * startLoadAd. That method tears down any earlier agent, creates a new agent and asks loadNetwork
 * to read the "xvsmall_patch" config into the networks list and defaultIndex. It then loads the
 * picked network and removes it from the list. When the agent reports a failure, placeholderAd
 * picks the next valid network from what remains. The outer listener hears onAdFailed only when no
 * network is left or an exception occurs.
 */
package com.garsavik.ad.v2.xvsmallpatch.loader;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.v2.xvsmallpatch.XVSmallPatchLoader;
import com.garsavik.ad.v2.xvsmallpatch.agent.XVSmallPatchAdAgent;
import com.garsavik.foundation.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class XVSmallPatchLoaderImpl implements XVSmallPatchLoader {
    private static final String TAG = "XVSmallPatchLoaderImpl";
    private Activity activity;
    private FrameLayout parentLayout;
    private XVSmallPatchAdAgent xvSmallPatchAdAgent;
    private XVSmallPatchAdListener xvSmallPatchAdListener;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this loader; destroy cancels anything still pending on it.
     */
    private Handler handler = new Handler();
    /**
     * defaultIndex and networks are filled by loadNetwork and reused by every later placeholderAd
     * fallback until the next startLoadAd rebuilds them.
     */
    private int defaultIndex;
    private List<Network> networks;

    public XVSmallPatchLoaderImpl(Activity activity, FrameLayout parentLayout, XVSmallPatchAdListener xvSmallPatchAdListener) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.xvSmallPatchAdListener = xvSmallPatchAdListener;
    }

    @Override
    public void loadAd() {
        // The delay is in seconds and is converted to milliseconds; for example 3 becomes a 3000
        // ms postDelayed. Zero or a negative value starts loading at once.
        int xvSmallPatchDelaySeconds = AdManager.getInstance().getXVSmallPatchDelaySeconds();
        if (xvSmallPatchDelaySeconds > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoadAd();
                }
            }, xvSmallPatchDelaySeconds * 1000);
        } else {
            startLoadAd();
        }
    }

    private void startLoadAd() {
        try {
            // Destroying the earlier agent and clearing the layout before creating a new one keeps
            // only one agent's ad in parentLayout when loading starts again.
            if (xvSmallPatchAdAgent != null) {
                xvSmallPatchAdAgent.destroy();
            }
            parentLayout.removeAllViews();
            xvSmallPatchAdAgent = new XVSmallPatchAdAgent(activity, parentLayout, xvSmallPatchAdAgentListener);
            Network network = loadNetwork("xvsmall_patch", xvSmallPatchAdAgent);
            if (network == null) {
                if (xvSmallPatchAdListener != null) {
                    xvSmallPatchAdListener.onAdFailed("network is null");
                }
                // With no usable network the freshly created agent is destroyed right away,
                // because nothing will load into it.
                xvSmallPatchAdAgent.destroy();
                return;
            }
            // Removing the chosen network makes the fallback skip it; for example from [A, B, C],
            // A is loaded and removed, and a failure then makes placeholderAd choose from [B, C].
            networks.remove(network);
            xvSmallPatchAdAgent.loadAd(network);
        } catch (Exception e) {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdFailed("start load ad exception");
            }
        }
    }

    protected Network loadNetwork(String type, XVSmallPatchAdAgent adAgent) {
        JSONObject jsonObject = AdNetworkUtils.getAdJSONObject(activity, type);
        if (jsonObject == null) {
            Logger.e(TAG, "no banner config");
            return null;
        }
        defaultIndex = AdNetworkUtils.getAdIndex(jsonObject);
        // The "normal" primary list is filtered by the network types this agent says it can
        // handle, so networks holds only candidates the agent can load.
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, jsonObject, "normal", adAgent.getValidNetworkTypes());
        return AdNetworkUtils.getValidNetWork(networks, defaultIndex);
    }

    @Override
    public void placeholderAd() {
        try {
            // Reuses the list and index left by the last loadNetwork, which already lacks every
            // network tried so far.
            Network validNetWork = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if (validNetWork == null) {
                if (xvSmallPatchAdListener != null) {
                    xvSmallPatchAdListener.onAdFailed("network is null");
                }

                xvSmallPatchAdAgent.destroy();
                return;
            }
            networks.remove(validNetWork);
            xvSmallPatchAdAgent.loadAd(validNetWork);
        } catch (Exception e) {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdFailed("placeholder ad exception");
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing the listener first means callbacks fired while the agent tears down are not
        // forwarded.
        xvSmallPatchAdListener = null;
        if (xvSmallPatchAdAgent != null) {
            xvSmallPatchAdAgent.destroy();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, including a delayed
            // startLoadAd that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Bridges agent events to the outer listener, dropping them once destroy has cleared it.
     */
    private XVSmallPatchAdAgent.XVSmallPatchAdAgentListener xvSmallPatchAdAgentListener = new XVSmallPatchAdAgent.XVSmallPatchAdAgentListener() {
        @Override
        public void onAdRequest() {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdRequest();
            }
        }

        @Override
        public void onAdLoaded() {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdImp() {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdImp();
            }
        }

        @Override
        public void onAdClick() {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdClick();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            // Agent failures are not passed on; they trigger the next network.
            placeholderAd();
        }

        @Override
        public void onAdClickClose() {
            if (xvSmallPatchAdListener != null) {
                xvSmallPatchAdListener.onAdClickClose();
            }
        }
    };

}
