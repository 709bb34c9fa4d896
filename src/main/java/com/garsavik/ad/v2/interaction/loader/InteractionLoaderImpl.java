/*
 * Loads interstitial ads by walking a list of networks built from config: loadAd() replaces the
 * agent, takes a first network from loadNetwork(), applies a minimum-minutes gap since the last
 * impression and an optional configured delay, then hands that network to the agent. Each network
 * tried is removed from the shared networks list. When the agent reports failure, placeholderAd()
 * tries the next one from what remains until none is usable, and then the outer listener gets
 * onAdFailed. Agent callbacks are forwarded to the outer listener, and each impression records the
 * time the gap check reads. destroy() drops the activity and listener and cancels a pending
 * delayed load.
 */
package com.garsavik.ad.v2.interaction.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.v2.interaction.InteractionLoader;
import com.garsavik.ad.v2.interaction.agent.InteractionAgent;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 插屏广告投放器
 */
public class InteractionLoaderImpl implements InteractionLoader {

    private static final String TAG = "InteractionLoaderImpl";
    private Activity activity;
    private InteractionAdListener interactionAdListener;
    private Handler interactionLoaderHandler;
    private InteractionAgent interactionAgent;
    /**
     * Index read from the ad config, passed to getValidNetWork both for the first pick and for
     * every fallback in placeholderAd().
     */
    private int defaultIndex;
    /**
     * Networks not yet tried for the current load; rebuilt by loadNetwork() and reduced by one
     * each time a network is handed to the agent.
     */
    private List<Network> networks;
    /**
     * Set through setParams(); it only chooses which impression event onAdImp logs.
     */
    private boolean isComeFromPush = false;

    /**
     * Shared-preferences key holding the wall-clock millis of the last impression, written in
     * onAdImp and read by the gap check in loadAd().
     */
    private static final String INTERACTION_AD_LAST_IMP_TIME_KEY = "interaction_ad_last_imp_time_key";

    public InteractionLoaderImpl(Activity activity, InteractionAdListener interactionAdListener) {
        this.activity = activity;
        this.interactionAdListener = interactionAdListener;
        // Bound to the main looper so delayed loads run on the UI thread; its queue is cleared at
        // the start of each load and in destroy().
        this.interactionLoaderHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setParams(boolean params) {
        isComeFromPush = params;
    }

    @Override
    public void loadAd() {
        try {
            // Tear down the previous agent and drop its pending delayed load, so an earlier
            // delayed run does not fire after this call.
            if (interactionAgent != null) {
                interactionAgent.destroy();
            }
            interactionLoaderHandler.removeCallbacksAndMessages(null);
            // A new agent is created for each load, and its valid network types filter the list
            // that loadNetwork() builds.
            interactionAgent = new InteractionAgent(activity, interactionAgentListener);
            final Network network = loadNetwork("interaction", interactionAgent);
            // Null means either no config, or a config with no usable network; the config check
            // below fires onAdFailed only in the second case, so the listener never hears the same
            // failure twice.
            if (network == null) {
                // A missing config was already reported by loadNetwork().
                if (interactionAdListener != null && AdNetworkUtils.getAdJSONObject(activity, "interaction") != null) {
                    interactionAdListener.onAdFailed("network is null");
                }
                interactionAgent.destroy();
                Logger.e(TAG, "network is null");
                return;
            }
            // Minimum minutes between impressions; zero or less turns the check off.
            int intervalMinutes = network.intervalMinutes;
            Logger.i(TAG, "loadAd intervalMinutes:" + intervalMinutes);
            if (intervalMinutes > 0) {
                long lastImpTime = getLastImpTime(activity);
                // Whole minutes since the last impression, truncated by integer division: an
                // impression 150000 ms ago gives 2, so an interval of 3 rejects this load. With no
                // saved time lastImpTime is 0, the gap is huge and the load passes.
                long offsetTime = (System.currentTimeMillis() - lastImpTime) / (1000 * 60);
                if (offsetTime < intervalMinutes) {
                    Logger.i(TAG, "loadAd 太频繁了， offsetTime:" + offsetTime);
                    interactionAdListener.onAdFailed("loadAd 太频繁了， offsetTime:" + offsetTime);
                    return;
                }
            }
            GMSdkManager.updateUserInfoSegment(activity);
            //根据接口配置决定是否延时加载广告
            int delaySecond = AdManager.getInstance().getInteractionDelaySeconds();
            Logger.i(TAG, "loadAd delaySecond:" + delaySecond);
            // With a delay of 3 the load is posted 3000 ms later; the network leaves the list only
            // when the runnable actually runs.
            if (delaySecond > 0) {
                interactionLoaderHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger.i(TAG, "loadAd delay run");
                        networks.remove(network);
                        interactionAgent.loadAd(network);
                    }
                }, delaySecond * 1000);
            } else {
                Logger.i(TAG, "start load interaction without delay");
                networks.remove(network);
                interactionAgent.loadAd(network);
            }
        } catch (Exception e) {
            // Any exception while picking or starting a network is reported as one generic
            // failure.
            if (interactionAdListener != null) {
                interactionAdListener.onAdFailed("start load ad exception");
            }
        }
    }

    /**
     * Reads the config for the given type, stores defaultIndex and the filtered network list in
     * fields that placeholderAd() reuses, and returns the network getValidNetWork picks; a missing
     * config is reported here and gives null.
     */
    protected Network loadNetwork(String haloAdType, InteractionAgent interactionAgent) {
        JSONObject subConfig = AdNetworkUtils.getAdJSONObject(activity, haloAdType);
        if (subConfig == null) {
            if (interactionAdListener != null) {
                interactionAdListener.onAdFailed("no ad config");
            }
            Logger.e(TAG, "no ad config");
            return null;
        }
        defaultIndex = AdNetworkUtils.getAdIndex(subConfig);
        networks = AdNetworkUtils.getPrimaryNetworkList(activity, subConfig, "normal", interactionAgent.getValidNetworkTypes());

        Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
        return network;
    }

    /**
     * 插屏各广告平台的监听（返回成功，失败，点击，展示，关闭）
     */
    private InteractionAgent.InteractionAgentListener interactionAgentListener = new InteractionAgent.InteractionAgentListener() {

        @Override
        public void onAdRequest() {
            if (interactionAdListener != null) {
                interactionAdListener.onAdRequest();
            }
        }

        @Override
        public void onAdLoaded() {
            if (interactionAdListener != null) {
                interactionAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdImp() {
            if (interactionAdListener != null) {
                interactionAdListener.onAdImp();
            }
            // The push flag only picks the event name logged; only the push case is also sent to
            // the statistics utility.
            if (isComeFromPush) {
                BAdsLog.i("InteractionShowFromPush");
                UmengTjUtil.tongji("InteractionShowFromPush");
            } else {
                BAdsLog.i("InteractionShowNotFromPush");
            }
            // Stamps the current time so the next loadAd() gap check counts from this impression.
            saveLastImpTime(activity);
        }

        @Override
        public void onAdClick() {
            if (interactionAdListener != null) {
                interactionAdListener.onAdClick();
            }
            try {
                //点击退出插屏
                int clockDestroy = AdManager.getInstance().getInteractionClickClose();
                Logger.i(TAG, "clock destroy:" + clockDestroy);
                // A config value of 1 tears down the agent after a click, which ends the
                // interstitial.
                if (clockDestroy == 1 && interactionAgent != null) {
                    interactionAgent.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdFailed(String msg) {
            // Agent failures are not forwarded; the loader falls back to the next untried network
            // instead.
            placeholderAd();
        }

        @Override
        public void onAdClickClose() {
            if (interactionAdListener != null) {
                interactionAdListener.onAdClickClose();
            }
        }
    };

    @Override
    public void placeholderAd() {
        try {
            // Picks from what is left after earlier attempts removed their networks: with three
            // networks where the first two fail, the third is tried here, and once getValidNetWork
            // finds nothing usable the listener gets onAdFailed and the agent is destroyed.
            Network network = AdNetworkUtils.getValidNetWork(networks, defaultIndex);
            if (network == null) {
                if (interactionAdListener != null) {
                    interactionAdListener.onAdFailed("network is null");
                }
                interactionAgent.destroy();
                return;
            }
            networks.remove(network);
            interactionAgent.loadAd(network);
        } catch (Exception e) {
            if (interactionAdListener != null) {
                interactionAdListener.onAdFailed("placeholder ad exception");
            }
        }
    }

    @Override
    public void destroy() {
        // With the listener nulled, callbacks the agent still delivers reach no one; every forward
        // in the agent listener checks for null.
        activity = null;
        interactionAdListener = null;
        if (interactionAgent != null) {
            interactionAgent.destroy();
        }
        if (interactionLoaderHandler != null) {
            interactionLoaderHandler.removeCallbacksAndMessages(null);
        }
    }

    private static void saveLastImpTime(Context ctx) {
        try {
            long lastImpTime = System.currentTimeMillis();
            // A failed save is swallowed, so the next gap check compares against the older time.
            SPUtil.setParam(ctx, INTERACTION_AD_LAST_IMP_TIME_KEY, lastImpTime);
        } catch (Exception e) {
        }
    }

    private static long getLastImpTime(Context ctx) {
        try {
            // Unset returns 0, which lets the gap check pass; a read error also returns 0.
            return (Long) SPUtil.getParam(ctx, INTERACTION_AD_LAST_IMP_TIME_KEY, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }
}
