/*
 * Tracks the load state of one interstitial ad and one rewarded video ad, and turns ad events into
 * numeric callbacks for Unity. The load and show methods are open. In this base class, loading
 * only marks an ad as Loading, showing only reports CallShow, and isReady always answers false.
 * The on* methods record results: a load failure moves a Loading ad to Failed and posts a retry
 * with exponential backoff on the main looper, and a success resets the backoff. Every on* event
 * is forwarded through AdUACommunication as an AdCallBackState ordinal.
 */
package syvitor.sdk.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import syvitor.sdk.utils.LogUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

open  class AdControllerBase {

    /**
     * Period in milliseconds between timer runs of timerAdUpdate, so 20 seconds.
     */
    private val scheduleTimer = 20000L
    private var adTimer: Timer? = null

    /**
     * Set only by initAd; reading it before initAd throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity

    /**
     * Load states run from 0 to 3, and each ad type holds one of them, starting at stateLoadNone.
     */
    private val stateLoadNone: Int = 0
    private val stateLoading: Int = stateLoadNone + 1
    private val stateLoadSuccess: Int = stateLoadNone + 2
    private val stateLoadFailed: Int = stateLoadNone + 3

    private var stateLoadInterstitial = stateLoadNone
    private var stateLoadRewardVideo = stateLoadNone

    /**
     * Counts consecutive load failures per ad type. It is kept as a Double so it can go straight
     * into min and pow, and it is reset to 0.0 on a successful load.
     */
    private var interAdRetryAttempt = 0.0
    private var rewardAdRetryAttempt = 0.0

    /**
     * Resets both ads to stateLoadNone but leaves the retry counters untouched, so a backoff
     * already built up carries over.
     */
    open fun initAd(activity: Activity) {
        mActivity = activity
        stateLoadInterstitial = stateLoadNone
        stateLoadRewardVideo = stateLoadNone
    }

    private fun startAdTimer() {

        if (adTimer == null) {
            adTimer = Timer()
        }
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                timerAdUpdate()
            }
        }
        if (adTimer != null) {
            // First run comes after one second, then every scheduleTimer milliseconds.
            adTimer!!.schedule(task, 1000, scheduleTimer)
        }
    }

    // Retries any ad that is in the failed state
    private fun timerAdUpdate() {
        // Runs on the Timer's own thread, unlike the backoff retries, which are posted to the main
        // looper.
        if (stateLoadInterstitial == stateLoadFailed) {
            loadInterstitialAd()
        }
        if (stateLoadRewardVideo == stateLoadFailed) {
            loadRewardVideoAd()
        }
    }

    private fun stopAdTimer() {
        if (adTimer != null) {
            adTimer!!.cancel()
        }
    }

    /**
     * Subclasses override this to start a real load. The state becomes Loading only if the
     * override reaches this body, and the success and failure handlers change state only while it
     * is Loading.
     */
    open fun loadInterstitialAd() {
        stateLoadInterstitial = stateLoading
    }

    open fun showInterstitialAd(adPosition: String) {
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.CallShow.ordinal)
    }

    open fun loadRewardVideoAd() {
        stateLoadRewardVideo = stateLoading
    }

    open fun showRewardVideoAd(adPosition: String) {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.CallShow.ordinal)
    }

    open fun isReady(adType: String): Boolean {
        return false
    }

    fun onRewardVideoAdLoadFailed() {
        // Only a load in progress becomes Failed, so a failure reported after a success, or before
        // any load, leaves the state as it was.
        if (stateLoadRewardVideo == stateLoading) {
            stateLoadRewardVideo = stateLoadFailed
        }

        rewardAdRetryAttempt++

        // Exponential backoff, capped at 2^6 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow( min(6.0, rewardAdRetryAttempt)).toLong()
        )

        // Posted to the main looper whatever thread reported the failure, and the open
        // loadRewardVideoAd runs, so a subclass override does the reload. With
        // rewardAdRetryAttempt at 1 the wait is 2000 ms, at 3 it is 8000 ms, and from 6 on it
        // stays at 64000 ms.
        Handler(Looper.getMainLooper()).postDelayed({ loadRewardVideoAd() }, delayMillis)
        LogUtils.d("=== AdControllerBase === onRewardVideoAdLoadFailed ===> delayMillis:$delayMillis")

        // Unity receives the ordinal, so reordering AdCallBackState changes the numbers seen on
        // that side.
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.LoadFailed.ordinal)
    }

    fun onRewardVideoAdLoadSucceed() {
        if (stateLoadRewardVideo == stateLoading) {
            stateLoadRewardVideo = stateLoadSuccess
        }
        // Clearing the counter makes the next failure wait 2 s again.
        rewardAdRetryAttempt = 0.0

        LogUtils.d("=== AdControllerBase === onRewardVideoAdLoadSucceed ===> rewardAdRetryAttempt:$rewardAdRetryAttempt")
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.LoadSuccess.ordinal)
    }

    fun onUserReward() {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Rewarded.ordinal)
    }

    fun onRewardVideoAdClose() {
        // Starts loading the next ad right after a close, with no backoff delay.
        loadRewardVideoAd()
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Close.ordinal)
    }

    fun onRewardVideoAdStart() {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Start.ordinal)
    }

    fun onRewardVideoAdDisplay() {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Display.ordinal)
    }

    fun onRewardVideoAdDisplayFailed() {
        if (stateLoadRewardVideo == stateLoading) {
            stateLoadRewardVideo = stateLoadFailed
        }
        // Reloads at once without touching rewardAdRetryAttempt, so a display failure by itself
        // adds nothing to the backoff.
        loadRewardVideoAd()
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.DisplayFailed.ordinal)
    }

    fun onRewardVideoAdClick() {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Click.ordinal)
    }

    fun onRewardVideoAdCompleted() {
        AdUACommunication.rewardVideoAdCallBackState(AdCallBackState.Completed.ordinal)
    }

    fun onInterstitialAdLoadSucceed() {
        if (stateLoadInterstitial == stateLoading) {
            stateLoadInterstitial = stateLoadSuccess
        }
        interAdRetryAttempt = 0.0
        LogUtils.d("=== AdControllerBase === onInterstitialAdLoadSucceed ===> interAdRetryAttempt:$interAdRetryAttempt")

        AdUACommunication.interstitialAdCallBackState(AdCallBackState.LoadSuccess.ordinal)
    }

    fun onInterstitialAdLoadFailed() {
        if (stateLoadInterstitial == stateLoading) {
            stateLoadInterstitial = stateLoadFailed
        }
        // Uses the same backoff formula as the rewarded ad but its own counter, so failures of one
        // type do not delay the other.
        interAdRetryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow(min(6.0, interAdRetryAttempt)).toLong()
        )

        Handler(Looper.getMainLooper()).postDelayed({ loadInterstitialAd() }, delayMillis)
        LogUtils.d("=== AdControllerBase === onInterstitialAdLoadFailed ===> delayMillis:$delayMillis")

        AdUACommunication.interstitialAdCallBackState(AdCallBackState.LoadFailed.ordinal)
    }


    fun onInterstitialAdDisplay() {
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.Display.ordinal)
    }

    fun onInterstitialAdDisplayFailed() {
        if (stateLoadInterstitial == stateLoading) {
            stateLoadInterstitial = stateLoadFailed
        }
        loadInterstitialAd()
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.DisplayFailed.ordinal)
    }

    fun onInterstitialAdClose() {
        // Reloads right away, then reports Close followed by Rewarded, in that order.
        loadInterstitialAd()
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.Close.ordinal)
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.Rewarded.ordinal)
    }

    fun onInterstitialAdClick() {
        AdUACommunication.interstitialAdCallBackState(AdCallBackState.Click.ordinal)
    }
}
