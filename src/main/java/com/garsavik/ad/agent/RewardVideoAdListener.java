/*
 * Callbacks through which the reward video agents report show, click, close, completion, error and
 * reward verification to a caller.
 */
package com.garsavik.ad.agent;

public interface RewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

    boolean openDeepLink(String inInstruction);
}
