/*
 * Stand-in for the AppLovin MAX SDK's MaxRewardedAd: one rewarded ad per unit id (getInstance),
 * which, once shown, tells its listener the user earned a reward before the ad is hidden.
 * The instances live in MaxFullscreenAd; its reset() forgets them.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        return rewardedInstances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        setAdListener(listener);
    }

    @Override
    void onShown(MaxAd ad) {
        MaxAdListener listener = getAdListener();
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward("reward", 1));
        }
    }
}
