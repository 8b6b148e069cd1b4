/*
 * Routes analytics calls to per-service wrappers for Adjust, GA, YFData and Firebase, choosing the
 * target by comparing a channel-name string with the AnalyticsType constant names. Each manager
 * builds its own wrappers, and initAnalytics hands the activity to three of them. A channel that a
 * method does not handle, or a name that matches no constant exactly, is dropped silently.
 */
package syvitor.sdk.analytics

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message

import syvitor.sdk.utils.LogUtils

import ghost.shooting.sniper.real3d.action.free.android.MyApplication

import org.json.JSONException
import org.json.JSONObject

/**
 * 对AnalyticsManager中封装的->Adjust,GA,YFData,Firebase所有的事件上报都集中在这里处理
 */
class AnalyticsManager {

    /**
     * Adjust and GA stay private, while the YFData and Firebase wrappers are public and can be
     * called directly.
     */
    private val analyticsAdjust: AnalyticsAdjust = AnalyticsAdjust()
    private val analyticsGA: AnalyticsGA = AnalyticsGA()
    val analyticsYFData: AnalyticsYFData = AnalyticsYFData()
    val analyticsFirebase: AnalyticsFirebase = AnalyticsFirebase()
    companion object {
        // @JvmField makes instance a static field for Java callers; getInstance returns it, or
        // null until something assigns it.
        @JvmField
        var instance: AnalyticsManager? = null

        fun getInstance(): AnalyticsManager? = instance
    }

    fun initAnalytics(activity: Activity) {
        analyticsAdjust.initAnalytics(activity)
        analyticsGA.initAnalytics(activity)
        analyticsYFData.initAnalytics(activity)
    }

    /**
     * Matching is exact and case-sensitive against the enum names, so "Firebase" reaches
     * analyticsFirebase while "firebase" matches no branch and the event is discarded.
     */
    fun onEvent(eventId: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.Adjust.toString()) {
            analyticsAdjust.onEvent(eventId)
        } else if (analyticsType == AnalyticsType.Firebase.toString()) {
            analyticsFirebase.onEvent(eventId)
        } else if (analyticsType == AnalyticsType.GA.toString()) {
            analyticsGA.onEvent(eventId)
        } else if (analyticsType == AnalyticsType.YFData.toString()) {
            analyticsYFData.onEvent(eventId)
        }
    }

    /**
     * eventData is forwarded unchanged, and this method does no JSON parsing of its own.
     */
    @Throws(JSONException::class)
    fun onEvent(eventId: String, eventData: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.Adjust.toString()) {
            analyticsAdjust.onEvent(eventId, eventData)
        } else if (analyticsType == AnalyticsType.Firebase.toString()) {
            analyticsFirebase.onEvent(eventId, eventData)
        } else if (analyticsType == AnalyticsType.GA.toString()) {
            analyticsGA.onEvent(eventId, eventData)
        } else if (analyticsType == AnalyticsType.YFData.toString()) {
            analyticsYFData.onEvent(eventId, eventData)
        }
    }

    /**
     * Only Adjust records purchase revenue; other channels are ignored.
     */
    fun onIAPRRevenue(eventId: String, revenue: Double, currencyCode: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.Adjust.toString()) {
            analyticsAdjust.onIAPRRevenue(eventId, revenue, currencyCode)
        }
    }

    /**
     * Adjust gets placement but not adFormat, while Firebase gets adFormat but not placement, and
     * in a different argument order.
     */
    fun onAdRevenue(eventId: String, revenue: Double, currencyCode: String, networkName: String, adUnitId: String, placement: String, adFormat: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.Adjust.toString()) {
            analyticsAdjust.onAdRevenue(eventId, revenue, currencyCode, networkName, adUnitId, placement)
        } else if (analyticsType == AnalyticsType.Firebase.toString()  ) {
            analyticsFirebase.onAdRevenue(eventId, adUnitId, adFormat, networkName, revenue, currencyCode)
        }
    }

    fun onUserPropertyEvent(eventId: String, eventData: String, analyticsType:String) {
        if (analyticsType == AnalyticsType.Firebase.toString()) {
            analyticsFirebase.onUserPropertyEvent(eventId, eventData)
        }
    }

    /**
     * Only YFData takes set-once attributes, and userData passes through as a raw string.
     */
    fun onTrackUserSetOnceEvent(userData: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.YFData.toString()) {
            analyticsYFData.onTrackUserSetOnceEvent(userData)
        }
    }

    /**
     * There is no channel check here: one pair is wrapped as JSON, so ("level", "5") is sent to
     * YFData as {"level":"5"}.
     */
    @Throws(JSONException::class)
    fun onYfUserSetEvent(attributeKey: String, attributeValue: String) {
        val jsonObject = JSONObject()
        jsonObject.put(attributeKey, attributeValue)
        analyticsYFData.onTrackUserSetEvent(jsonObject.toString())
    }

    fun onTrackUserSetEvent(userData: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.YFData.toString()) {
            analyticsYFData.onTrackUserSetEvent(userData)
        }
    }

    fun onTrackUserAdd(userData: String, analyticsType: String) {
        if (analyticsType == AnalyticsType.YFData.toString()) {
            analyticsYFData.onTrackUserAdd(userData)
        }
    }

    /**
     *
     * @param analyticsType 是哪个平台的服务 渠道名称
     * @param isInit 为true时向MyApplication的Handler发送消息
     */
    fun onAdjustTag(analyticsType: String,isInit:Boolean) {
        if (analyticsType == AnalyticsType.Adjust.toString()) {
            LogUtils.d("onAdjustTag ===> analyticsType:$analyticsType,isInit:$isInit")
            // Only an Adjust channel with isInit true does anything.
            if (isInit){
                // The message carries obj = true, with what left at its default of 0.
                Thread {
                    val message = Message()
                    message.obj = true
                    // This throws ClassCastException on this thread if the Application is not
                    // MyApplication.
                    val myApplication = analyticsAdjust.mActivity.application as MyApplication
                    if (myApplication.mHandler != null) {
                        myApplication.mHandler!!.sendMessage(message)
                    } else {
                        // Handler 尚未创建时延迟15秒后再尝试发送
                        Handler(Looper.getMainLooper()).postDelayed({
                            // This runs once on the main thread after 15000 ms, and if the handler
                            // is still null the message is dropped.
                            myApplication.mHandler?.sendMessage(message)
                        }, 15 * 1000L)
                    }
                }.start()
            }
        }
    }

    /**
     * The campaign saved by the last attribution, or "unknow".
     */
    fun onAdjustTag(): String {
        return analyticsAdjust.onAdjustTag()
    }

    fun onAttributionEvent() {
        analyticsAdjust.onAttributionEvent()
    }
}
