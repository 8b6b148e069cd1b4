/*
 * Forwards game events and purchase and ad revenue to the Adjust SDK, and turns Adjust attribution
 * into stored tags and user properties. initAnalytics must run first, because onAdjustTag and
 * onAttributionEvent read myApplication. onAttributionEvent reads the current attribution and
 * compares it with the values kept through myApplication.getSPData and saveSPData. It pushes
 * network, campaign, adgroup and creative to Firebase user properties and onYfUserSetEvent through
 * AnalyticsManager. It also sets up a shared main-thread handler that sends the saved campaign to
 * Unity.
 */
package syvitor.sdk.analytics

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import syvitor.sdk.utils.LogUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.unity3d.player.UnityPlayer
import ghost.shooting.sniper.real3d.action.free.android.MyApplication
import org.json.JSONException
import org.json.JSONObject

/**
 * Adjust SDK
 */

class AnalyticsAdjust : AnalyticsBase() {
    private lateinit var myApplication: MyApplication

    override fun initAnalytics(activity: Activity) {
        super.initAnalytics(activity)

        // The cast throws ClassCastException if the activity's application is not a MyApplication.
        myApplication = mActivity.application as MyApplication
        LogUtils.d("$tag" + "Adjust === initAnalytics ===>")

    }

    override fun onEvent(eventId: String) {
        LogUtils.d("$tag" + "Adjust === onEvent ===> eventId:" + eventId)
        // This is a plain event with no revenue or parameters, and eventId is passed straight
        // through as the Adjust event token.
        Adjust.trackEvent(AdjustEvent(eventId))
    }

    override fun onEvent(eventId: String, eventData: String) {
    }

    fun onIAPRRevenue(eventId: String, revenue:Double,currencyCode:String) {
        LogUtils.d("$tag" + "Adjust === onIAPRRevenue ===> {eventId:" + eventId + ",revenue:" + revenue + ",currencyCode:" + currencyCode + "}")
        // In-app purchase revenue rides on an ordinary AdjustEvent, unlike onAdRevenue, which uses
        // Adjust's separate ad-revenue call.
        val adjustEvent = AdjustEvent(eventId)
        adjustEvent.setRevenue(revenue, currencyCode)
        Adjust.trackEvent(adjustEvent)
    }

    fun onAdRevenue(eventId: String, revenue:Double,currencyCode:String,networkName:String,adUnitId:String,placement:String) {
        LogUtils.d("$tag" + "Adjust === onAdRevenue ===> {eventId:" + eventId + ",revenue:" + revenue + ",currencyCode:" + currencyCode +
                ",networkName:" + networkName + ",adUnitId:" + adUnitId + ",placement:" + placement + "}")
        // Here eventId is the AdjustAdRevenue source string, not an event token.
        val adjustAdRevenue = AdjustAdRevenue(eventId)
        adjustAdRevenue.setRevenue(revenue, currencyCode)
        adjustAdRevenue.setAdRevenueNetwork(networkName)
        adjustAdRevenue.setAdRevenueUnit(adUnitId)
        adjustAdRevenue.setAdRevenuePlacement(placement)
        Adjust.trackAdRevenue(adjustAdRevenue)
    }

    fun onAdjustTag(): String {

        // Reads the campaign last saved by onAttributionEvent, and an empty stored value is
        // reported as "unknow".
        var value = myApplication.getSPData("TagConfig", "campaign")
        if (value == "") value = "unknow"

        LogUtils.d("$tag" + "Adjust === onAdjustTag ===> spCampaign:" + value)

        return value
    }

    //Adjust 归因转化的回调
    fun onAttributionEvent() {
        // getAttribution can return null before attribution is known, and then the let block is
        // skipped, so nothing is saved or sent.
        val adjustAttribution = Adjust.getAttribution()
        LogUtils.d("$tag" + "Adjust === onAttributionEvent ===> adjustAttribution:" + adjustAttribution)
        adjustAttribution?.let {

            var mNetwork = "unknow"
            var mCampaign = "unknow"
            var mAdgroup = "unknow"
            var mCreative = "unknow"

            // A null or empty field keeps the "unknow" default, so an attribution campaign of ""
            // gives mCampaign "unknow".
            if(it.network != "" && it.network != null){ mNetwork = it.network}
            if(it.campaign != "" && it.campaign != null){ mCampaign = it.campaign}
            if(it.adgroup != "" && it.adgroup != null){ mAdgroup = it.adgroup}
            if(it.creative != "" && it.creative != null){ mCreative = it.creative}

            val spNetwork = myApplication.getSPData("AttributionConfig", "network")
            val spCampaign = myApplication.getSPData("TagConfig", "campaign")

            LogUtils.d("$tag" + "Adjust === onAttributionEvent ===> spNetwork:" + spNetwork + ",mNetwork:" + mNetwork + ",spCampaign:" + spCampaign)

            // Created once and kept on MyApplication; it sends Unity the latest saved campaign.
            if(myApplication.mHandler == null){
                // The handler runs on the main looper and expects msg.obj to be a Boolean, because
                // any other type fails the cast below. Only true sends the campaign, which
                // onAdjustTag reads when the message is handled, so Unity gets whatever campaign
                // was saved last.
                myApplication.mHandler = object: Handler(Looper.getMainLooper()){
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        var isInit = msg.obj as Boolean
                        LogUtils.d("$tag" + "Adjust === onAttributionEvent ===> isInit:" + isInit)
                        if (isInit) {
                            UnityPlayer.UnitySendMessage("UACommunication", "CampaignTag", onAdjustTag())
                        }
                    }
                }
            }

            // User properties go out only when the network differs from the stored one. For
            // example, a stored "Organic" and a new "Unattributed" push all four values, while a
            // repeat call with the same network skips ahead to the campaign save.
            if(spNetwork!=mNetwork) {
                myApplication.saveSPData("AttributionConfig", "network", mNetwork)

                // When the network is "Unattributed" or the Facebook install referrer parses, the
                // referrer's fields override the Adjust ones. Its campaign name fills mAdgroup and
                // its adgroup name fills mCreative.
                if(mNetwork == "Unattributed" || extractFBInstallReferrerJSON(it) != null){
                    val fbInstallReferrer = extractFBInstallReferrerJSON(it)
                    fbInstallReferrer?.let {
                        if(it.has("fb_install_referrer_publisher_platform")){ mNetwork = it.getString("fb_install_referrer_publisher_platform") }
                        if(it.has("fb_install_referrer_campaign_group_name")){ mCampaign = it.getString("fb_install_referrer_campaign_group_name") }
                        if(it.has("fb_install_referrer_adgroup_name")){ mCreative = it.getString("fb_install_referrer_adgroup_name") }
                        if(it.has("fb_install_referrer_campaign_name")){ mAdgroup = it.getString("fb_install_referrer_campaign_name") }
                    }
                }

                // Firebase properties get their values passed through myApplication.subString,
                // while onYfUserSetEvent below receives the raw strings.
                AnalyticsManager.getInstance()!!.onUserPropertyEvent("network", myApplication.subString(mNetwork), AnalyticsType.Firebase.toString())
                AnalyticsManager.getInstance()!!.onUserPropertyEvent("campaign", myApplication.subString(mCampaign), AnalyticsType.Firebase.toString())

                AnalyticsManager.getInstance()!!.onUserPropertyEvent("adgroup", myApplication.subString(mAdgroup), AnalyticsType.Firebase.toString())
                AnalyticsManager.getInstance()!!.onUserPropertyEvent("creative", myApplication.subString(mCreative), AnalyticsType.Firebase.toString())

                AnalyticsManager.getInstance()!!.onYfUserSetEvent("network", mNetwork)
                AnalyticsManager.getInstance()!!.onYfUserSetEvent("campaign", mCampaign)
                AnalyticsManager.getInstance()!!.onYfUserSetEvent("adgroup", mAdgroup)
                AnalyticsManager.getInstance()!!.onYfUserSetEvent("creative", mCreative)

                // This saves again after any referrer override, so the stored network, which the
                // next call compares against, is the possibly overridden value.
                myApplication.saveSPData("AttributionConfig", "network", mNetwork)
            }

            // This runs on every non-null attribution, whether or not the network changed, so the
            // stored campaign and user_tag_current follow the latest mCampaign.
            myApplication.saveSPData("TagConfig", "campaign", mCampaign)
            AnalyticsManager.getInstance()!!.onYfUserSetEvent("user_tag_current", mCampaign)
        }
    }

    /**
     * Returns the install referrer parsed as a JSONObject, or null when parsing throws
     * JSONException.
     */
    private fun extractFBInstallReferrerJSON(adjustAttribution: AdjustAttribution): JSONObject? {
        try {
            val fbInstallReferrer = adjustAttribution.fbInstallReferrer
            return JSONObject(fbInstallReferrer)
        } catch (e: JSONException) {
            LogUtils.d("example", e.message!!)
        }

        return null
    }
}
