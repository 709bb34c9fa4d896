/*
 * Loads and shows one reward video ad at a time from a single network chosen from the
 * "reward_point" config. The constructor picks the network. loadAd requests an ad only when that
 * network is of type NetworkTT and nothing is loaded yet, and the load callback stores the ad and
 * sets isLoaded. showReward plays the stored ad and forwards the SDK's interaction events to the
 * caller's RewardVideoAdListener. Closing the ad clears isLoaded, so the next loadAd call fetches
 * a fresh one. The expected order is loadAd, then wait until isLoaded returns true, then
 * showReward.
 */
package com.garsavik.ad.agent;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.UmengTjUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OneRewardVideoAgent {
    private final String TAG = "RewardVideoAgent";
    public Activity activity;

    /**
     * 当前加载的对象，网络+广告位子
     */
    private Network loadNetwork;

    /**
     * 记录是否已经加载上, 同一时间只有一个对象
     */
    private boolean isLoaded = false;

    /**
     * Set to true on the first download-progress callback and back to false when the download goes
     * idle; only the download listener writes it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Number of automatic retries since the last successful load; onError retries only while it is
     * below 5, and onRewardVideoAdLoad resets it to 0.
     */
    private int loadRewardCount = 0;

    /**
     * The ad from the latest successful load; it stays set after the ad is closed, which is why
     * showTTRewardVideoAd also checks isLoaded.
     */
    private TTRewardVideoAd ttRewardVideoAd;

    public OneRewardVideoAgent(Activity activity) {
        this.activity = activity;
        JSONObject rewardJson = AdNetworkUtils.getAdJSONObject(activity, "reward_point");
        List<Network> rewardNetworks = AdNetworkUtils.getPrimaryNetworkList(activity, rewardJson, "normal");
        int rewardIndex = AdNetworkUtils.getAdIndex(rewardJson);
        // getValidNetWork picks an entry from the list using the config's index; if it yields
        // null, loadAd and showReward both return at once.
        loadNetwork = AdNetworkUtils.getValidNetWork(rewardNetworks, rewardIndex);
        loadNetwork = AdNetworkUtils.getValidNetWork(rewardNetworks, rewardIndex);
    }

    /**
     * 加载广告并缓存
     */
    public void loadAd() {
        if (loadNetwork == null) return;
        // Only one ad is held at a time, so no request is made while an unshown ad is still
        // loaded.
        if (isLoaded) return;
        switch (loadNetwork.networkType) {
            case NetworkTT:
                loadTTReward(loadNetwork);
                break;
            // Network types other than NetworkTT are never requested.
            default:
        }
    }

    private void loadTTReward(final Network network) {
        // The screen width and height (indices 0 and 1) become the accepted image size of the
        // request.
        int[] screenSize = CommonUtil.getScreenSize(activity);
        // The SDK entry point is obtained for the appId of the chosen network.
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(activity.getApplicationContext(), network.appId)
                .createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAcceptedSize(screenSize[0], screenSize[1])
                .setCodeId(network.placementId)
                .build();
        // 调用广告SDK，请求广告
        HashMap<String, String> requestAdTTValues = new HashMap<>();
        requestAdTTValues.put("RewardVideoRequest", "TT");
        requestAdTTValues.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        UmengTjUtil.tongji("RewardVideoRequest", requestAdTTValues);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // 失败后最多重试 5 次
                if (loadRewardCount < 5) {
                    loadRewardCount++;
                    // A retry rebuilds the whole request and reports another request event; for
                    // example, with the count at 4, one more retry runs and the count becomes 5,
                    // after which further errors are only logged.
                    loadTTReward(network);
                }
                isLoaded = false;
                Logger.e(TAG, "loadError:" + i + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Marks the ad ready and clears the retry count; showTTRewardVideoAd needs both
                // this flag and the stored ad before it shows anything.
                isLoaded = true;
                loadRewardCount = 0;
                OneRewardVideoAgent.this.ttRewardVideoAd = ttRewardVideoAd;
                Logger.d(TAG, " TT  ad load succsss");
                UmengTjUtil.tongji("RewardLoad", "TT");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Logger.d(TAG, "cache succsss");
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    public void showReward(RewardVideoAdListener rewardVideoAdListener) {
        // With no chosen network nothing happens; for NetworkTT the ad is shown only if one is
        // loaded.
        if (loadNetwork == null) return;
        switch (loadNetwork.networkType) {
            case NetworkTT:
                showTTRewardVideoAd(rewardVideoAdListener);
                break;
            default:
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public TTRewardVideoAd getTtRewardVideoAd() {
        return ttRewardVideoAd;
    }

    private void showTTRewardVideoAd(final RewardVideoAdListener rewardVideoAdListener) {
        // Returns without calling the listener when no ad is ready, so the caller gets no callback
        // in that case.
        if (ttRewardVideoAd == null || !isLoaded) {
            return;
        }
        // The listeners are installed before showRewardVideoAd so that the show and reward events
        // reach the caller.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                rewardVideoAdListener.onAdShow();
                Logger.d(TAG, "show tt");
            }

            @Override
            public void onAdVideoBarClick() {
                rewardVideoAdListener.onAdClick();
                Logger.d(TAG, "click tt");
                TaTjUtil.tjRewardClick("tt");
            }

            @Override
            public void onAdClose() {
                // Clearing the flag on close lets the next loadAd call request a new ad.
                isLoaded = false;
                rewardVideoAdListener.onAdClose();
                Logger.d(TAG, "close tt");
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
                Logger.d(TAG, "complete tt");
            }

            @Override
            public void onVideoError() {
                rewardVideoAdListener.onError();
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // The verify arguments are passed on unchanged; the reward-complete event is
                // reported only when the first argument is true.
                rewardVideoAdListener.onRewardVerify(b, i, s, i1, s1);
                if (b) {
                    TaTjUtil.tjRewardComplete("tt");
                }
                Logger.d(TAG, "verify tt" + b);
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
        // Exceptions from the SDK show call are printed and passed to the listener as onError.
        try {
            ttRewardVideoAd.showRewardVideoAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            rewardVideoAdListener.onError();
        }
    }

}
