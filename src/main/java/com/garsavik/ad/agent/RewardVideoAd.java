package com.garsavik.ad.agent;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garsavik.ad.Network;

/**
 * A reward video cached by RewardVideoAgent, with the network it came from. It stays valid for
 * VALID_TIME_MS after it was cached; the agent's minute scan drops it after that.
 */
public class RewardVideoAd {
    private static final long VALID_TIME_MS = 60 * 60 * 1000;

    private final TTRewardVideoAd ttRewardVideoAd;
    private final Network network;
    private final long cacheTime;

    public RewardVideoAd(TTRewardVideoAd ttRewardVideoAd, Network network) {
        this.ttRewardVideoAd = ttRewardVideoAd;
        this.network = network;
        this.cacheTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        return ttRewardVideoAd != null && System.currentTimeMillis() - cacheTime < VALID_TIME_MS;
    }

    public Network getNetwork() {
        return network;
    }

    public TTRewardVideoAd getTtRewardVideoAd() {
        return ttRewardVideoAd;
    }
}
