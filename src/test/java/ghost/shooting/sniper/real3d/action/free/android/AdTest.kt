/*
 * Checks AdManager's interstitial and rewarded ads served through MaxFullscreenAd: readiness, the
 * state codes sent to Unity for each show, the ad_show and ad_end events that YFDataAgent tracks,
 * and the revenue of a paid impression as it reaches Adjust, Firebase and Unity. It also checks
 * the retry schedule for failed loads, Tapjoy's connect, request and show order, and the consent
 * forms shown by UMPManager. Both ads are loaded once launch has settled. noFill makes every later
 * load fail, and loads() counts the load calls per unit so the tests can time each retry.
 */
package ghost.shooting.sniper.real3d.action.free.android

import com.adjust.sdk.Adjust
import com.applovin.mediation.ads.MaxFullscreenAd
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.tapjoy.Tapjoy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import syvitor.sdk.ad.AdManager
import syvitor.sdk.ad.UMPManager
import syvitor.sdk.common.CommonManager

class AdTest : AppTest() {
    private val ads get() = AdManager.instance!!
    private val inter = "InterstitialAdCallBackState"
    private val reward = "RewardVideoAdCallBackState"
    /**
     * Interstitial comes first and rewarded second, so one list compares both units' load counts
     * at once.
     */
    private fun loads() = listOf(MaxFullscreenAd.loadCount("YOUR_INTERSTITIAL_AD_UNIT_ID"),
        MaxFullscreenAd.loadCount("YOUR_REWARDED_AD_UNIT_ID"))
    /**
     * Joining the event id with its data lets a whole event be compared as one string.
     */
    private fun events() = YFDataAgent.trackedEvents.map { it.eventId() + " " + it.data() }

    @Test
    fun interstitialShowsReportsAndReloads() {
        assertTrue(ads.isReady("InterstitialAd"))
        assertFalse(ads.isReady("Banner"))
        ads.showInterstitialAd("level_end")
        idle()
        // Rewarded (8) after Close may be meant for interstitials: left out either way.
        assertEquals(listOf("1", "2", "4", "9", "1"), heard(inter).filter { it != "8" })
        // The trailing 1 is the same code that ends a successful load in the retry test, and the
        // ad is ready again, so closing an interstitial reloads it.
        assertTrue(ads.isReady("InterstitialAd"))
        // ad_end repeats ad_show's fields and adds the impression revenue, 0.01 in USD;
        // interstitials are tagged int_video.
        assertEquals(listOf(
            """ad_show {"ad_id":"level_end","ad_type":"int_video","ad_network":"AppLovin"}""",
            """ad_end {"ad_id":"level_end","ad_type":"int_video","ad_network":"AppLovin","ad_revenue":0.01,"ad_revenue_currency":"USD"}"""),
            events())
    }

    @Test
    fun rewardedShowsRewardsAndReloads() {
        assertTrue(ads.isReady("RewardVideoAd"))
        ads.showRewardVideoAd("shop")
        idle()
        // A rewarded show also sends 8 and 7 before the close code 9, and then reloads.
        assertEquals(listOf("1", "2", "4", "8", "7", "9", "1"), heard(reward))
        assertEquals(listOf("ad_show", "ad_end"), YFDataAgent.trackedEvents.map { it.eventId() })
        // Both events carry the placement passed to the show and the reward_video type.
        assertTrue(events().all { it.contains(""""ad_id":"shop","ad_type":"reward_video"""") })
        assertTrue(ads.isReady("RewardVideoAd"))
    }

    @Test
    fun paidImpressionReachesAdjustFirebaseAndUnity() {
        ads.showRewardVideoAd("shop")
        idle()
        // A paid impression gives exactly one Adjust revenue record, carrying the unit, the
        // network and the 0.01 USD revenue.
        assertEquals("AdjustAdRevenue{source=applovin_max_sdk, revenue=0.01, currency=USD, network=AppLovin, " +
            "unit=YOUR_REWARDED_AD_UNIT_ID, placement=placement}", Adjust.trackedAdRevenues.single().toString())
        // Keeping only events that have a value parameter leaves three Firebase events, each
        // carrying 0.01 and USD.
        val logged = FirebaseAnalytics.loggedEvents.filter { it.params()?.containsKey("value") == true }
        assertEquals(listOf("ad_impression", "Ad_Impression_Revenue", "iap_and_iaa"), logged.map { it.name() })
        assertTrue(logged.all { it.params()!!.getDouble("value") == 0.01 && it.params()!!.getString("currency") == "USD" })
        val impression = logged[0].params()!!
        // ad_impression also names the unit, the REWARDED format and the network as the platform.
        assertEquals(listOf("YOUR_REWARDED_AD_UNIT_ID", "REWARDED", "AppLovin"),
            listOf("ad_unit_name", "ad_format", "ad_platform").map { impression.getString(it) })
        // Unity receives the revenue as the text 0.01.
        assertEquals(listOf("0.01"), heard("AdRevenueCallBack"))
    }

    @Test
    fun tapjoyConnectsShowsOfferwallAndReturnsUserId() {
        ads.tapjoyRequest("offerwall")
        idle()
        // Before initTapjoy, a request makes no content request and nothing becomes ready.
        assertFalse(ads.tapjoyReady())
        assertTrue(Tapjoy.contentRequests.isEmpty())
        ads.initTapjoy("")
        idle()
        assertEquals("7916eb2d-53a3-4e50-aaec-5dcceddb9880", Tapjoy.connectFlags["TJC_OPTION_USER_ID"])
        ads.initTapjoy("u42")
        idle()
        // Every initTapjoy call connects again, and each connect reports true to Unity.
        assertEquals(listOf("true", "true"), heard("TapjoyConnectCallBack"))
        ads.tapjoyRequest("offerwall")
        idle()
        assertTrue(ads.tapjoyReady())
        ads.tapjoyShow()
        idle()
        // The close callback sends the user id from the latest connect, u42, not the id from the
        // first connect.
        assertEquals(listOf("u42"), heard("TapjoyCloseCallBack"))
        assertEquals(listOf("offerwall"), Tapjoy.contentShows)
        // The content stays ready after it has been shown.
        assertTrue(ads.tapjoyReady())
    }

    @Test
    fun consentFormShownOnceWhileRequiredAndPrivacyOptionsOnRevocation() {
        // Launch already requested consent and showed the form once.
        assertEquals(1, UserMessagingPlatform.consentFormShows)
        UMPManager.requestUMP(activity)
        idle()
        // requestUMP refreshes the consent info a second time but shows no second form.
        assertEquals(2, UserMessagingPlatform.consentInfoUpdates)
        assertEquals(1, UserMessagingPlatform.consentFormShows)
        // A failed update shows no form, even where consent was never given.
        UserMessagingPlatform.reset()
        UserMessagingPlatform.failConsentInfoUpdate = true
        UMPManager.requestUMP(activity)
        idle()
        assertEquals(0, UserMessagingPlatform.consentFormShows)
        // revocationUMP opens the privacy options form even though the consent update failed.
        CommonManager.instance!!.revocationUMP()
        idle()
        assertEquals(1, UserMessagingPlatform.privacyOptionsFormShows)
    }

    @Test
    fun failedLoadsRetryAfter2sDoublingTo64sAndSuccessRestartsAt2s() {
        MaxFullscreenAd.noFill = true
        ads.showInterstitialAd("a")
        ads.showRewardVideoAd("b")
        idle()
        // At seconds*1000-1 ms no unit has loaded again; one more millisecond adds exactly one
        // load per unit.
        fun retriesAfter(seconds: Long) {
            val before = loads()
            idle(seconds * 1000 - 1)
            assertEquals(before, loads())
            idle(1)
            assertEquals(before.map { it + 1 }, loads())
        }
        // The delay doubles from 2 s and then holds at 64 s: the seventh retry waits 64 s, not 128
        // s.
        listOf(2L, 4, 8, 16, 32, 64, 64).forEach { retriesAfter(it) }
        MaxFullscreenAd.noFill = false
        // Once fills return, the next 64 s retry loads both ads, and each ends with 0 and then 1.
        idle(64000)
        assertEquals(listOf("0", "1"), heard(inter).takeLast(2))
        assertEquals(listOf("0", "1"), heard(reward).takeLast(2))
        MaxFullscreenAd.noFill = true
        ads.showInterstitialAd("a")
        ads.showRewardVideoAd("b")
        idle()
        // After a successful load the delay starts again at 2 s, not at 64 s.
        retriesAfter(2)
    }

    @Test
    fun showingAnAdThatIsNotReadyFailsAndLoadsAgainAtOnce() {
        MaxFullscreenAd.noFill = true
        ads.showInterstitialAd("a")
        ads.showRewardVideoAd("b")
        idle()
        assertFalse(ads.isReady("InterstitialAd") || ads.isReady("RewardVideoAd"))
        val before = loads()
        ads.showInterstitialAd("a")
        ads.showRewardVideoAd("b")
        idle()
        // Showing an ad that isn't ready starts one load per unit at once, without waiting for the
        // retry delay.
        assertEquals(before.map { it + 1 }, loads())
        // Each failed show sends 2 and 5, then 0 for the load it starts.
        assertEquals(listOf("2", "5", "0"), heard(inter).takeLast(3))
        assertEquals(listOf("2", "5", "0"), heard(reward).takeLast(3))
        MaxFullscreenAd.noFill = false
        // The retry 2 s later fills both ads.
        idle(2000)
        assertTrue(ads.isReady("InterstitialAd") && ads.isReady("RewardVideoAd"))
        assertEquals("1", heard(inter).last())
    }
}
