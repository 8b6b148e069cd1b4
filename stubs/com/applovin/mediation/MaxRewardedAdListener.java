/*
 * Stand-in for the AppLovin MAX SDK's MaxRewardedAdListener: a MaxAdListener that also hears when
 * the user earned the reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
