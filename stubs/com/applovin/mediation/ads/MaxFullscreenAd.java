/*
 * Stand-in only (no such public class in the AppLovin MAX SDK): the load/show behaviour that
 * MaxInterstitialAd and MaxRewardedAd share, and the one place tests steer both ad kinds and read
 * what was asked of them. Every answer arrives through the main Looper.
 *
 * loadAd(): onAdLoaded (isReady() becomes true), or onAdLoadFailed while noFill is set.
 * showAd(): for a ready ad, onAdDisplayed, onAdRevenuePaid, (rewarded: onUserRewarded), onAdHidden;
 * the ad stops being ready as soon as it is shown. For an ad that isn't ready, onAdDisplayFailed.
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
    private static final String DEFAULT_NETWORK_NAME = "AppLovin";
    private static final double DEFAULT_REVENUE = 0.01;
    private static final String DEFAULT_NETWORK_PLACEMENT = "placement";

    /** While true, every load fails with MaxError.NO_FILL. */
    public static boolean noFill;
    /** Network name of the ads loaded from now on. */
    public static String networkName = DEFAULT_NETWORK_NAME;
    /** Revenue (USD) of the ads loaded from now on. */
    public static double revenue = DEFAULT_REVENUE;
    /** Network placement of the ads loaded from now on. */
    public static String networkPlacement = DEFAULT_NETWORK_PLACEMENT;
    /** Unit id of every loadAd() call, in order. */
    public static final List<String> loads = new ArrayList<>();
    /** Unit id of every showAd() call (ready or not), in order. */
    public static final List<String> shows = new ArrayList<>();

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

    /** How many times loadAd() was called for this unit id. */
    public static int loadCount(String adUnitId) {
        int count = 0;
        for (String id : loads) {
            if (id.equals(adUnitId)) {
                count++;
            }
        }
        return count;
    }

    /** Back to defaults: fill on, "AppLovin" / 0.01 / "placement", no loads or shows, no rewarded instances. */
    public static void reset() {
        noFill = false;
        networkName = DEFAULT_NETWORK_NAME;
        revenue = DEFAULT_REVENUE;
        networkPlacement = DEFAULT_NETWORK_PLACEMENT;
        loads.clear();
        shows.clear();
        rewardedInstances.clear();
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        loads.add(adUnitId);
        boolean fails = noFill;
        MaxAd ad = currentAd();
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
        shows.add(adUnitId);
        if (!ready) {
            MaxAd ad = loadedAd != null ? loadedAd : currentAd();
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

    private MaxAd currentAd() {
        return new MaxAd(adUnitId, format, networkName, revenue, networkPlacement);
    }
}
