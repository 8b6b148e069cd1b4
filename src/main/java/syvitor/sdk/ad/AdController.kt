/*
 * Drives AppLovin MAX interstitial and rewarded ads on top of AdControllerBase and reports their
 * lifecycle and revenue to analytics. initAd starts the SDK, and only its completion callback
 * creates both ad objects, registers their listeners and issues the first loads, so the load and
 * show methods depend on that callback having run. Show methods record the caller's position in a
 * field shared by both ad types, which the display and hide callbacks later put into YFData events
 * through onEvent. Each paid impression is forwarded by onAdRevenuePaid to four analytics calls
 * and to AdUACommunication, while load and display results are relayed to the base class's
 * interstitial and reward-video hooks.
 */
package syvitor.sdk.ad

import android.app.Activity

import syvitor.sdk.analytics.AnalyticsManager
import syvitor.sdk.analytics.AnalyticsType
import syvitor.sdk.utils.LogUtils

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import org.json.JSONObject

/**
 * Registers itself as the revenue listener of both ad objects, so onAdRevenuePaid receives revenue
 * from interstitials and rewarded ads alike.
 */
class AdController : AdControllerBase(), MaxAdRevenueListener {

    private val tag = "=== AdController === "
    private val interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    private val rewardedUnitId = "YOUR_REWARDED_AD_UNIT_ID"
    private var interstitialAd: MaxInterstitialAd? = null
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Last position passed to a show method, empty until the first show; since both formats share
     * it, each display or hide event carries whichever position was set most recently.
     */
    private var myAdPosition = ""
    /**
     * Labels written into the ad_type field of onEvent payloads.
     */
    private val rewarded = "reward_video"
    private val interstitial = "int_video"
    /**
     * Running revenue sum used only in the onAdRevenuePaid log line; it is reset to zero once it
     * reaches 0.1.
     */
    private var adRevenue = 0.0

    /**
     * Ad creation waits for the initialization callback, whose configuration argument is ignored,
     * so isReady reports false and the load and show methods cannot be used until it has run.
     */
    override fun initAd(activity: Activity) {
        super.initAd(activity)
        val sdkKey = "YOUR_APPLOVIN_SDK_KEY"
        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("max")
                .build()
        AppLovinSdk.getInstance(mActivity).initialize(initConfig) { _ ->
            LogUtils.d(tag + "initAd ===>")
            createInterstitialAd()
            createRewardVideoAd()
        }
    }

    /**
     * Creates and wires the interstitial only once; a later call skips creation and just requests
     * another load.
     */
    private fun createInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = MaxInterstitialAd(interstitialUnitId)
            interstitialAd!!.setRevenueListener(this)
            interstitialAd!!.setListener(object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    onInterstitialAdLoadSucceed()
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    onInterstitialAdDisplay()
                    // State 1 makes onEvent send position, type and network without revenue.
                    onEvent("ad_show", myAdPosition, interstitial, maxAd.networkName, maxAd.revenue, 1)
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    onInterstitialAdClose()
                    // State 0 adds this impression's revenue and USD currency to the ad_end
                    // payload.
                    onEvent("ad_end", myAdPosition, interstitial, maxAd.networkName, maxAd.revenue, 0)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    onInterstitialAdClick()
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    LogUtils.d(tag + "InterstitialAd === onAdLoadFailed ===> error:" + error)
                    onInterstitialAdLoadFailed()
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    LogUtils.d(tag + "InterstitialAd === onAdDisplayFailed ===> error:" + error)
                    onInterstitialAdDisplayFailed()
                }
            })
        }
        loadInterstitialAd()
    }

    /**
     * Dereferences interstitialAd with !!, so it must run only after createInterstitialAd has set
     * the field.
     */
    override fun loadInterstitialAd() {
        super.loadInterstitialAd()
        interstitialAd!!.loadAd()
    }

    private fun createRewardVideoAd() {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(rewardedUnitId)
            rewardedAd!!.setRevenueListener(this)
            rewardedAd!!.setListener(object : MaxRewardedAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    onRewardVideoAdLoadSucceed()
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    onRewardVideoAdDisplay()
                    onEvent("ad_show", myAdPosition, rewarded, maxAd.networkName, maxAd.revenue, 1)
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    onRewardVideoAdClose()
                    onEvent("ad_end", myAdPosition, rewarded, maxAd.networkName, maxAd.revenue, 0)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    onRewardVideoAdClick()
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    LogUtils.d(tag + "RewardVideoAd === onAdLoadFailed ===> error:" + error)
                    onRewardVideoAdLoadFailed()
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    LogUtils.d(tag + "RewardVideoAd === onAdDisplayFailed ===> error:" + error)
                    onRewardVideoAdDisplayFailed()
                }

                // The base hooks run in order: onUserReward before onRewardVideoAdCompleted.
                override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
                    LogUtils.d(tag + "RewardVideoAd === onUserRewarded ===> error:" + reward)
                    onUserReward()
                    onRewardVideoAdCompleted()
                }
            })
        }
        loadRewardVideoAd()
    }

    override fun loadRewardVideoAd() {
        super.loadRewardVideoAd()
        rewardedAd!!.loadAd()
    }

    /**
     * Compares against the string form of AdType values; any other string, or an ad not yet
     * created, yields false.
     */
    override fun isReady(adType: String): Boolean {
        LogUtils.d(tag + " isReady ===> adType:" + adType)
        if (adType == AdType.InterstitialAd.toString()) {
            return if (interstitialAd != null) interstitialAd!!.isReady else false
        }
        if (adType == AdType.RewardVideoAd.toString()) {
            return if (rewardedAd != null) rewardedAd!!.isReady else false
        }
        return false
    }

    /**
     * Stores the position before showing so the onAdDisplayed and onAdHidden callbacks can attach
     * it.
     */
    override fun showInterstitialAd(adPosition: String) {
        super.showInterstitialAd(adPosition)
        LogUtils.d(tag + " showInterstitialAd ===> adPosition:" + adPosition)
        myAdPosition = adPosition
        interstitialAd!!.showAd(mActivity)
    }

    override fun showRewardVideoAd(adPosition: String) {
        super.showRewardVideoAd(adPosition)
        myAdPosition = adPosition
        rewardedAd!!.showAd(mActivity)
    }

    /**
     * Example: revenues of 0.04 and 0.05 leave the sum at 0.09, and a third of 0.03 brings it to
     * 0.12, which reaches the threshold and resets it to 0.0. The per-impression ad.revenue, not
     * the sum, is what gets reported below.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        adRevenue += ad.revenue
        LogUtils.d(tag + " onAdRevenuePaid ===> adRevenue:" + adRevenue + ",revenue:" + ad.revenue)
        if (adRevenue >= 0.1) {
            adRevenue = 0.0
        }
        // The same revenue, in USD, with network, unit id, placement and format label, goes out
        // under four event names: one to Adjust and three to Firebase.
        AnalyticsManager.getInstance()!!.onAdRevenue(
            "applovin_max_sdk",
            ad.revenue,
            "USD",
            ad.networkName,
            ad.adUnitId,
            ad.networkPlacement,
            ad.format.label,
            AnalyticsType.Adjust.toString()
        )
        AnalyticsManager.getInstance()!!.onAdRevenue(
            "ad_impression",
            ad.revenue,
            "USD",
            ad.networkName,
            ad.adUnitId,
            ad.networkPlacement,
            ad.format.label,
            AnalyticsType.Firebase.toString()
        )
        AnalyticsManager.getInstance()!!.onAdRevenue(
            "Ad_Impression_Revenue",
            ad.revenue,
            "USD",
            ad.networkName,
            ad.adUnitId,
            ad.networkPlacement,
            ad.format.label,
            AnalyticsType.Firebase.toString()
        )
        AnalyticsManager.getInstance()!!.onAdRevenue(
            "iap_and_iaa",
            ad.revenue,
            "USD",
            ad.networkName,
            ad.adUnitId,
            ad.networkPlacement,
            ad.format.label,
            AnalyticsType.Firebase.toString()
        )
        // Finally passes the raw impression revenue to AdUACommunication.
        AdUACommunication.adRevenue(ad.revenue)
    }

    /**
     * Builds a JSON payload with ad_id taken from adPosition; state 1 sends it as is, state 0
     * first adds ad_revenue and ad_revenue_currency, and any other state sends nothing. Both
     * sending paths report to the YFData analytics type.
     */
    fun onEvent(eventId: String, adPosition: String, adType: String, adNetwork: String, adRevenue: Double, state: Int) {
        val json = JSONObject()
        json.put("ad_id", adPosition)
        json.put("ad_type", adType)
        json.put("ad_network", adNetwork)
        if (state == 1) {
            AnalyticsManager.getInstance()!!.onEvent(eventId, json.toString(), AnalyticsType.YFData.toString())
        }
        if (state == 0) {
            json.put("ad_revenue", adRevenue)
            json.put("ad_revenue_currency", "USD")
            AnalyticsManager.getInstance()!!.onEvent(eventId, json.toString(), AnalyticsType.YFData.toString())
        }
    }
}
