package com.garsavik.ad.agent;

/**
 * Told by RewardVideoAgent each time a reward video has been cached and can be fetched.
 */
public interface RewardVideoLoadObserver {
    void onLoadSuccess();
}
