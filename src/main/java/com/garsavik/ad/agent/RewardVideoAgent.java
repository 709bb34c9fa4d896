/*
 * Keeps a queue of preloaded reward video ads from one network chosen from the "reward" config,
 * limits completed videos per calendar day, and drops expired ads on a one-minute timer. Ads enter
 * the queue only through the SDK's cached callback, which also notifies the registered load
 * observers. fetchOne takes the head of the queue and starts a new load when the queue is, or
 * becomes, empty. showReward plays a fetched ad and counts each completed video toward the daily
 * cap that isMaxComplete checks before loading. The constructor starts the expiry timer, and each
 * timer message schedules the next one.
 */
package com.garsavik.ad.agent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garsavik.ad.AdManager;
import com.garsavik.ad.AdNetworkUtils;
import com.garsavik.ad.Network;
import com.garsavik.ad.TaTjUtil;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.WeakHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RewardVideoAgent implements WeakHandler.IHandler {
    private final String TAG = "RewardVideoAgent";

    /**
     * HORIZONTAL is sent to the SDK as orientation 2; VERTICAL, or any other value, is sent as 1.
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    public static Object myada;
    public Activity activity;
    private int orientation = HORIZONTAL;
    /**
     * 当前加载的对象，网络+广告位子
     */
    private Network loadNetwork;

    /**
     * Start of the current counting day; isMaxComplete resets it, together with hasCompleteCount,
     * when the date changes.
     */
    private Date firstLoadDate = new Date();
    /**
     * Daily completion cap; it defaults to 20 and is replaced by the "RewardMax" config value when
     * that value parses to an integer of at least 1.
     */
    private int maxCompleteCount = 20;
    private int hasCompleteCount = 0;

    /**
     * Expiry scan interval in minutes; refreshTimer converts it to milliseconds (1 * 60 * 1000 =
     * 60000).
     */
    private final int SCAN_EXPIRE_DELAY_M = 1;

    /**
     * 广告对象队列
     */
    private List<RewardVideoAd> rewardVideoAds = new ArrayList<>();

    /**
     * Delivers the expiry-check message to this agent's handleMsg.
     */
    private WeakHandler expireCheckHandler = new WeakHandler(this);
    private final int EXPIRE_MSG_WHAT = 1;

    /**
     * Preference key under which setRewardTime stores its timestamp.
     */
    private String REWARD_TIME = "time";//时长

    public RewardVideoAgent(int orientation, Activity activity) {
        this.activity = activity;
        this.orientation = orientation;
        try {
            // A missing or non-numeric value throws and is ignored, and a value below 1 is
            // skipped, so the default of 20 stays; for example, "5" sets the cap to 5 while "0"
            // keeps 20.
            int count = Integer.parseInt(ConfigManager.getInstance(activity).getConfigParams("RewardMax"));
            if (count >= 1) {
                maxCompleteCount = count;
            }
        } catch (Exception e) {
        }

        JSONObject rewardJson = AdNetworkUtils.getAdJSONObject(activity, "reward");
        List<Network> rewardNetworks = AdNetworkUtils.getPrimaryNetworkList(activity, rewardJson, "normal");
        int rewardIndex = AdNetworkUtils.getAdIndex(rewardJson);
        loadNetwork = AdNetworkUtils.getValidNetWork(rewardNetworks, rewardIndex);
        loadNetwork = AdNetworkUtils.getValidNetWork(rewardNetworks, rewardIndex);
        // Schedules the first expiry scan one minute after construction.
        refreshTimer();
    }

    /**
     * 加载广告并缓存
     */
    public void loadAd() {
        if (loadNetwork == null) return;
        // No new ad is requested once today's completion cap is reached.
        if (isMaxComplete()) return;
        switch (loadNetwork.networkType) {
            case NetworkTT:
                loadTTReward(loadNetwork);
                break;
            default:
        }
    }

    /**
     * Returns true only when CommonUtil.isSameDate reports the same date as firstLoadDate and the
     * count has reached the cap. On a different date it resets the start date and the count, then
     * returns false. For example, with a cap of 20 and a count of 20 on the same day it returns
     * true, but on the next day the count drops to 0.
     */
    public boolean isMaxComplete() {
        long now = System.currentTimeMillis();
        boolean isSameDate = CommonUtil.isSameDate(now, firstLoadDate.getTime());
        if (isSameDate) {
            if (hasCompleteCount >= maxCompleteCount) {
                return true;
            }
        } else {
            firstLoadDate = new Date(now);
            hasCompleteCount = 0;
        }

        return false;
    }

    private void loadTTReward(final Network network) {
        int[] screenSize = CommonUtil.getScreenSize(activity);
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(activity.getApplicationContext(), network.appId)
                .createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(network.placementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenSize[0], screenSize[1])
                .setUserID("user123")//用户id
                .setOrientation(orientation == HORIZONTAL ? 2 : 1)//期望视频的播放方向
                .build();
        // 调用广告SDK，请求广告
        HashMap<String, String> requestAdTTValues = new HashMap<>();
        requestAdTTValues.put("netstatus", AdManager.getInstance().getNetStatus(activity));
        requestAdTTValues.put("RewardVideoRequest", "TT");
        UmengTjUtil.tongji("RewardVideoRequest", requestAdTTValues);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Holds the ad from the load callback; the queue itself is filled only from the cached
            // callback below, so an ad that loads but never caches is not offered.
            private TTRewardVideoAd ttRewardVideoAd;

            @Override
            public void onError(int i, String s) {
                // Failed loads are only logged here; the next attempt comes from fetchOne,
                // registerLoadObserver or the expiry timer.
                Logger.e(TAG, "loadError:" + i + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                this.ttRewardVideoAd = ttRewardVideoAd;
                Logger.d(TAG, "load succsss");
                UmengTjUtil.tongji("RewardLoad", "TT");
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Only a non-null cached ad is wrapped with its network and appended, then every
                // registered observer is told.
                if (ttRewardVideoAd != null) {
                    RewardVideoAd rewardVideoAd = new RewardVideoAd(ttRewardVideoAd, network);
                    rewardVideoAds.add(rewardVideoAd);
                    notifyObserver();
                    Logger.d(TAG, "cache succsss");
                }
            }
        });
    }

    private void notifyObserver() {
        for (RewardVideoLoadObserver rewardVideoLoadObserver : rewardVideoLoadObservers) {
            rewardVideoLoadObserver.onLoadSuccess();
        }
    }

    /**
     * 调用者获取奖励广告单个拉取
     * 会消耗之前缓存的广告
     */
    public synchronized RewardVideoAd fetchOne() {
        if (loadNetwork == null) return null;
        if (rewardVideoAds.isEmpty()) {
            loadAd();
            return null;
        }
        // The head is removed before its validity check, so an invalid ad is discarded and null is
        // returned without starting a load.
        RewardVideoAd rewardVideoAd = rewardVideoAds.remove(0);
        if (!rewardVideoAd.isValid()) {
            return null;
        }
        // Refills as soon as the last cached ad is taken, so a later caller is more likely to find
        // one ready.
        if (rewardVideoAds.isEmpty()) {
            loadAd();
        }
        return rewardVideoAd;
    }

    /**
     * 外部调用展示奖励加载上的广告
     */
    public void showReward(RewardVideoAd rewardVideoAd, RewardVideoAdListener rewardVideoAdListener) {
        // Routes by the ad's own network rather than loadNetwork; an unknown type reports onError
        // at once.
        Network targetNetwork = rewardVideoAd.getNetwork();
        if (targetNetwork == null) return;
        switch (targetNetwork.networkType) {
            case NetworkTT:
                showTTRewardVideoAd(rewardVideoAd.getTtRewardVideoAd(), rewardVideoAdListener);
                break;
            default:
                rewardVideoAdListener.onError();
        }
    }

    private void showTTRewardVideoAd(TTRewardVideoAd ttRewardVideoAd, final RewardVideoAdListener rewardVideoAdListener) {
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
                rewardVideoAdListener.onAdClose();
                Logger.d(TAG, "close tt");
            }

            @Override
            public void onVideoComplete() {
                rewardVideoAdListener.onVideoComplete();
                Logger.d(TAG, "complete tt");
                // Each completed video counts toward the daily cap that isMaxComplete checks
                // before loading.
                hasCompleteCount++;
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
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
        try {
            // Show failures are printed and passed to the listener as onError.
            ttRewardVideoAd.showRewardVideoAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            rewardVideoAdListener.onError();
        }
    }


    private List<RewardVideoLoadObserver> rewardVideoLoadObservers = new ArrayList<>();

    /**
     * A new observer is told at once if an ad is already queued; otherwise a load starts and the
     * observer hears about it when an ad caches.
     */
    public void registerLoadObserver(RewardVideoLoadObserver rewardVideoLoadObserver) {
        if (rewardVideoLoadObserver == null) return;
        rewardVideoLoadObservers.add(rewardVideoLoadObserver);
        if (!rewardVideoAds.isEmpty()) {
            rewardVideoLoadObserver.onLoadSuccess();
        } else {
            loadAd();
        }
    }

    public void unregisterLoadObserver(RewardVideoLoadObserver rewardVideoLoadObserver) {
        rewardVideoLoadObservers.remove(rewardVideoLoadObserver);
    }

    private void refreshTimer() {
        expireCheckHandler.sendEmptyMessageDelayed(EXPIRE_MSG_WHAT, SCAN_EXPIRE_DELAY_M * 60 * 1000);
    }

    /**
     * Removes any pending expiry message so that only one is scheduled, then drops ads whose
     * isValid returns false, starts a load if the queue ends up empty, and schedules the next scan
     * one minute later.
     */
    @Override
    public void handleMsg(Message message) {
        expireCheckHandler.removeMessages(EXPIRE_MSG_WHAT);
        if (rewardVideoAds.isEmpty()) {
            loadAd();
            refreshTimer();
        } else {
            Iterator<RewardVideoAd> rewardVideoAdIterator = rewardVideoAds.iterator();
            while (rewardVideoAdIterator.hasNext()) {
                RewardVideoAd rewardVideoAd = rewardVideoAdIterator.next();
                if (!rewardVideoAd.isValid()) {
                    // Removal goes through the iterator because removing from the list inside the
                    // loop would throw ConcurrentModificationException.
                    rewardVideoAdIterator.remove();
                }
            }
            if (rewardVideoAds.isEmpty()) {
                loadAd();
            }
            refreshTimer();
        }
    }

    /**
     * Stores the timestamp in preferences under REWARD_TIME, where isRewardTime compares against
     * it.
     */
    public void setRewardTime(Activity activity, long time) {
        SPUtil.setParam(activity, REWARD_TIME, time);
    }

    public long getRewardTime(Activity activity) {
        return (long) SPUtil.getParam(activity, REWARD_TIME, 0L);
    }

    /**
     * True while the current time is before the stored timestamp; with nothing stored, the default
     * of 0 makes it false.
     */
    public boolean isRewardTime(Activity activity) {
        long nowTime = System.currentTimeMillis();
        return nowTime < ((long) SPUtil.getParam(activity, REWARD_TIME, 0l));
    }
}
