/*
 * Wraps FirebaseAnalytics to log plain events, purchase-style events parsed from JSON, ad revenue
 * events and user properties. initAnalytics(Context) must run before any other call, because
 * mFirebaseAnalytics is lateinit and an earlier call throws UninitializedPropertyAccessException.
 * Each method builds its parameter Bundle, using ParametersBuilder where there are parameters, and
 * passes it straight to logEvent or setUserProperty.
 */
package syvitor.sdk.analytics

import android.content.Context
import android.os.Bundle
import syvitor.sdk.utils.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Firebase SDK
 */

class AnalyticsFirebase : AnalyticsBase() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * This is an overload, not an override of initAnalytics(Activity), so mActivity stays unset
     * when only this one is called.
     */
    fun initAnalytics(context: Context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun onEvent(eventId: String) {
        LogUtils.d("$tag" + "Firebase === onEvent ===> eventId:" + eventId)
        // The empty Bundle means the event carries no parameters.
        mFirebaseAnalytics.logEvent(eventId, Bundle())
    }

    @Throws(JSONException::class)
    override fun onEvent(eventId: String, eventData: String) {
        LogUtils.d("$tag" + "Firebase === onEvent ===> {eventId:" + eventId + ",eventData:" + eventData + "}")
        // eventData must be a JSON object with "value" and "currency", or getString throws
        // JSONException. value is sent as a string, so {"value":1.99,"currency":"USD"} logs value
        // "1.99".
        val jsonObject = JSONObject(eventData)
        val value = jsonObject.getString("value")
        val currency = jsonObject.getString("currency")
        val parametersBuilder = ParametersBuilder()
        parametersBuilder.param("value", value)
        parametersBuilder.param("currency", currency)
        mFirebaseAnalytics.logEvent(eventId, parametersBuilder.bundle)
    }

    fun onAdRevenue(eventId: String, adUnitId: String, adFormat: String, networkName: String, revenue:Double,currencyCode:String) {
        LogUtils.d("$tag" + "Firebase === onAdRevenue ===> {eventId:" + eventId + ",adUnitId:" + adUnitId + ",adFormat:" + adFormat + ",networkName:" + networkName +",revenue:" + revenue + ",currencyCode:" + currencyCode + "}")
        // eventId picks the parameter set, and any other id logs nothing. "ad_impression" adds
        // unit, format and platform, while the other two send only value and currency, with
        // revenue as a double.
        when(eventId){
            "ad_impression" -> {//adRevenue
                val parametersBuilder = ParametersBuilder()
                parametersBuilder.param("ad_unit_name", adUnitId)
                parametersBuilder.param("ad_format", adFormat)
                parametersBuilder.param("ad_platform", networkName)
                parametersBuilder.param("value", revenue)
                parametersBuilder.param("currency", currencyCode)
                mFirebaseAnalytics.logEvent(eventId, parametersBuilder.bundle)
            }
            "iap_and_iaa" -> {
                val parametersBuilder = ParametersBuilder()
                parametersBuilder.param("value", revenue)
                parametersBuilder.param("currency", currencyCode)
                mFirebaseAnalytics.logEvent(eventId, parametersBuilder.bundle)
            }
            "Ad_Impression_Revenue" -> {
                val parametersBuilder = ParametersBuilder()
                parametersBuilder.param("value", revenue)
                parametersBuilder.param("currency", currencyCode)
                mFirebaseAnalytics.logEvent(eventId, parametersBuilder.bundle)
            }
        }

    }

    fun onUserPropertyEvent(eventId: String, eventData: String) {
        LogUtils.d("$tag" + "Firebase === onUserPropertyEvent ===> {eventId:" + eventId + ",eventData:" + eventData + "}")
        // eventId becomes the user property name and eventData its value.
        mFirebaseAnalytics.setUserProperty(eventId,eventData)
    }
}
