/*
 * Checks how AnalyticsManager routes events, revenue and user data by the service name passed in
 * (YFData, Firebase or Adjust), and how Adjust attribution becomes Firebase user properties,
 * YFDataAgent user sets and a saved campaign tag. attribute() installs an attribution and calls
 * onAttributionEvent. onAdjustTag() returns the saved campaign, or unknow before any attribution.
 * The Unity campaign-tag path runs on a new thread and its message reaches Unity only after
 * idle(), so campaignTag() joins that thread first.
 */
package ghost.shooting.sniper.real3d.action.free.android

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.fineboost.sdk.dataacqu.YFDataAgent.TrackedEvent
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import syvitor.sdk.analytics.AnalyticsManager

class AnalyticsTest : AppTest() {
    private val analytics get() = AnalyticsManager.instance!!
    private val fbEvents get() = FirebaseAnalytics.loggedEvents.map { it.name() }
    private val fbProps get() = FirebaseAnalytics.userProperties
    /**
     * This string is 42 characters long, so Firebase keeps only its first 36 characters.
     */
    private val long = "campaign-name-longer-than-thirty-six-chars"

    private fun attribute(network: String, campaign: String = "", adgroup: String = "", creative: String = "", referrer: String = "") {
        Adjust.setAttribution(AdjustAttribution().also {
            it.network = network; it.campaign = campaign; it.adgroup = adgroup; it.creative = creative; it.fbInstallReferrer = referrer
        })
        analytics.onAttributionEvent()
    }

    /** onAdjustTag("Adjust", true) hands its work to a new thread: a short bounded wait for it to finish. */
    private fun campaignTag() {
        // The threads that onAdjustTag starts are found by comparing the thread sets before and
        // after the call.
        val before = Thread.getAllStackTraces().keys
        analytics.onAdjustTag("Adjust", true)
        (Thread.getAllStackTraces().keys - before).forEach { it.join(2000) }
    }

    @Test
    fun eventsReachTheServiceNamed() {
        analytics.onEvent("level_start", "YFData")
        analytics.onEvent("level_start", "Firebase")
        analytics.onEvent("level_start", "Adjust")
        // Firebase data given as JSON with a value and a currency becomes event parameters, both
        // kept as strings.
        analytics.onEvent("buy", """{"value":"1.99","currency":"EUR"}""", "Firebase")
        analytics.onEvent("level_end", """{"level":3}""", "YFData")

        // A YFData event without data is tracked with an empty data string.
        assertEquals(listOf(TrackedEvent("level_start", ""), TrackedEvent("level_end", """{"level":3}""")), YFDataAgent.trackedEvents)
        // Adjust receives the event name as its event token.
        assertEquals(listOf("level_start"), Adjust.trackedEvents.map { it.eventToken })
        assertEquals(listOf("level_start", "buy"), fbEvents)
        val buy = FirebaseAnalytics.loggedEvents[1].params()
        assertEquals(listOf("1.99", "EUR"), listOf(buy.getString("value"), buy.getString("currency")))
    }

    @Test
    fun purchaseRevenueGoesToAdjust() {
        analytics.onIAPRRevenue("tok1", 1.99, "USD", "Adjust")
        // The revenue event keeps the token, the amount and the currency.
        assertEquals("[AdjustEvent{token=tok1, revenue=1.99, currency=USD}]", Adjust.trackedEvents.toString())
    }

    @Test
    fun userDataReachesFirebaseAndYFData() {
        analytics.onUserPropertyEvent("vip", "1", "Firebase")
        analytics.onTrackUserSetEvent("""{"coins":10}""", "YFData")
        analytics.onTrackUserSetOnceEvent("""{"first":"d1"}""", "YFData")
        analytics.onTrackUserAdd("""{"coins":5}""", "YFData")
        // onYfUserSetEvent wraps its key and value as a one-field JSON user set, keeping the value
        // as a string.
        analytics.onYfUserSetEvent("level", "5")

        assertEquals(mapOf("vip" to "1"), fbProps)
        assertEquals(listOf("""{"coins":10}""", """{"level":"5"}"""), YFDataAgent.userSets)
        assertEquals(listOf("""{"first":"d1"}"""), YFDataAgent.userSetOnces)
        assertEquals(listOf("""{"coins":5}"""), YFDataAgent.userAdds)
    }

    @Test
    fun eachCallGoesOnlyToItsOwnTypeAndFirebaseDataNeedsCurrency() {
        // Service names match exactly: firebase in lower case, GA and Nope reach no service.
        for (type in listOf("GA", "firebase", "Nope")) analytics.onEvent("level_start", type)
        analytics.onIAPRRevenue("tok1", 1.99, "USD", "Firebase")
        analytics.onUserPropertyEvent("vip", "1", "YFData")
        analytics.onTrackUserSetEvent("{}", "Firebase")
        analytics.onTrackUserSetOnceEvent("{}", "Adjust")
        analytics.onTrackUserAdd("{}", "GA")
        // Firebase data without a currency throws JSONException before anything is logged.
        assertThrows(JSONException::class.java) { analytics.onEvent("buy", """{"value":"1.99"}""", "Firebase") }

        // Every mismatched call left every recorder empty.
        assertEquals(listOf<Any>(), YFDataAgent.trackedEvents + Adjust.trackedEvents + fbEvents + fbProps.keys +
            YFDataAgent.userSets + YFDataAgent.userSetOnces + YFDataAgent.userAdds)
    }

    @Test
    fun attributionIsSavedAndSent() {
        assertEquals("unknow", analytics.onAdjustTag())
        attribute("Organic", "Summer", long)

        // Firebase values are cut to 36 characters, and an empty creative becomes unknow; the
        // YFData sets below keep the full adgroup.
        assertEquals(mapOf("network" to "Organic", "campaign" to "Summer", "adgroup" to long.take(36), "creative" to "unknow"), fbProps)
        assertEquals(listOf("""{"network":"Organic"}""", """{"campaign":"Summer"}""", """{"adgroup":"$long"}""",
            """{"creative":"unknow"}""", """{"user_tag_current":"Summer"}"""), YFDataAgent.userSets)
        assertEquals("Summer", analytics.onAdjustTag())
    }

    @Test
    fun campaignTagReachesUnityAndWaitsOnceForAttribution() {
        campaignTag()
        // Attribution lands at 14 s, but the tag is sent only at 15 s.
        idle(14_000)
        attribute("Organic", "Summer")
        assertEquals(listOf<String>(), heard("CampaignTag"))
        idle(1_000)
        assertEquals(listOf("Summer"), heard("CampaignTag"))

        campaignTag()
        idle()
        // Once attribution is saved, a second request answers at once.
        assertEquals(listOf("Summer", "Summer"), heard("CampaignTag"))
    }

    @Test
    fun unchangedNetworkSendsNothingAgainButSavesTheCampaign() {
        attribute("Organic", "Summer")
        fbProps.clear(); YFDataAgent.userSets.clear()
        // The network is unchanged, so no Firebase properties or field sets are sent, yet
        // user_tag_current and the saved tag move to Winter.
        attribute("Organic", "Winter", "g2")

        assertEquals(mapOf<String, String>(), fbProps)
        assertEquals(listOf("""{"user_tag_current":"Winter"}"""), YFDataAgent.userSets)
        assertEquals("Winter", analytics.onAdjustTag())

        attribute("Google Ads", "Winter")
        // A new network sends the properties again.
        assertEquals("Google Ads", fbProps["network"])
    }

    @Test
    fun facebookReferrerTakesPrecedenceUnlessItIsNotJson() {
        val referrer = """{"fb_install_referrer_publisher_platform":"facebook","fb_install_referrer_campaign_group_name":"$long",
            "fb_install_referrer_campaign_name":"Set 1","fb_install_referrer_adgroup_name":"Ad 1"}"""
        // A JSON Facebook referrer overrides Adjust's fields: the platform becomes network, the
        // campaign group becomes campaign, the campaign name becomes adgroup and the adgroup name
        // becomes creative.
        attribute("Unattributed", "adj", "g", "c", referrer)

        assertEquals(mapOf("network" to "facebook", "campaign" to long.take(36), "adgroup" to "Set 1", "creative" to "Ad 1"), fbProps)
        assertTrue(YFDataAgent.userSets.contains("""{"campaign":"$long"}"""))
        // The saved tag keeps the full campaign group, with no cut to 36 characters.
        assertEquals(long, analytics.onAdjustTag())

        // A referrer that isn't JSON falls back to Adjust's fields, where empty ones become
        // unknow.
        attribute("Unattributed", referrer = "not json")
        assertEquals(mapOf("network" to "Unattributed", "campaign" to "unknow", "adgroup" to "unknow", "creative" to "unknow"), fbProps)
        assertEquals("unknow", analytics.onAdjustTag())
    }
}
