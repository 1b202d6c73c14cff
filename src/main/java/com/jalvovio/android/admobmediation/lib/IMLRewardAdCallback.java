package com.jalvovio.android.admobmediation.lib;

/**
 * Implemented on the Unity side; rewarded ads report their events and the earned reward.
 */
public interface IMLRewardAdCallback extends IMLAdCallback {
    void onUserEarnedReward();
}
