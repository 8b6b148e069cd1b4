/*
 * Stand-in only (no such public class in the AppLovin MAX SDK): the load/show behaviour that
 * MaxInterstitialAd and MaxRewardedAd share, and the one place tests steer both ad kinds and read
 * their loads. Every answer arrives through the main Looper.
 *
 * loadAd(): onAdLoaded (isReady() becomes true), or onAdLoadFailed while noFill is set.
 * showAd(): for a ready ad, onAdDisplayed, onAdRevenuePaid, (rewarded: onUserRewarded), onAdHidden;
 * the ad stops being ready as soon as it is shown. For an ad that isn't ready, onAdDisplayFailed.
 * Every ad is filled by "AppLovin", placement "placement", for 0.01 USD.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaxFullscreenAd {
    /** While true, every load fails with MaxError.NO_FILL. */
    public static boolean noFill;
    /** Unit id of every loadAd() call, in order. */
    public static final List<String> loads = new ArrayList<>();

    /** MaxRewardedAd.getInstance() keeps one ad per unit id here. */
    static final Map<String, MaxRewardedAd> rewardedInstances = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public static int loadCount(String adUnitId) {
        int count = 0;
        for (String id : loads) {
            if (id.equals(adUnitId)) {
                count++;
            }
        }
        return count;
    }

    public static void reset() {
        noFill = false;
        loads.clear();
        rewardedInstances.clear();
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        loads.add(adUnitId);
        boolean fails = noFill;
        MaxAd ad = newAd();
        handler.post(() -> {
            if (fails) {
                ready = false;
                loadedAd = null;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill"));
                }
            } else {
                ready = true;
                loadedAd = ad;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            MaxAd ad = loadedAd != null ? loadedAd : newAd();
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
                }
            });
            return;
        }
        MaxAd ad = loadedAd;
        ready = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        handler.post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        handler.post(() -> onShown(ad));
        handler.post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    /** Runs after the revenue is paid and before the ad is hidden; the rewarded ad grants its reward here. */
    void onShown(MaxAd ad) {
    }

    MaxAdListener getAdListener() {
        return listener;
    }

    private MaxAd newAd() {
        return new MaxAd(adUnitId, format, "AppLovin", 0.01, "placement");
    }
}
