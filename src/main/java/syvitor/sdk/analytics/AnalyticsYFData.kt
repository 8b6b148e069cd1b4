/*
 * Wraps the YFDataAgent SDK behind the AnalyticsBase event methods, logging each call and
 * forwarding its string arguments unchanged. initAnalytics turns SDK logging off and starts the
 * agent, reporting success or failure only to the log.
 */
package syvitor.sdk.analytics

import android.content.Context

import syvitor.sdk.utils.LogUtils

import com.fineboost.sdk.dataacqu.YFDataAgent
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack

class AnalyticsYFData : AnalyticsBase() {

    fun initAnalytics(context: Context) {
        YFDataAgent.setLogSwitch(false)
        YFDataAgent.init(context, object : AcquInitCallBack {
            override fun onInitSuccess() {
                LogUtils.d("MyApplication","=== YFDataAgent === onInitSuccess ===>")
            }
            // A failed init is only logged, and later track calls still go to the agent.
            override fun onInitFailed(errorMsg: String) {
                LogUtils.d("MyApplication","=== YFDataAgent === onInitFailed ===> errorMsg:$errorMsg")
            }
        })
    }

    /**
     * This sends the event with an empty data string, through the same call that the two-argument
     * overload makes.
     */
    override fun onEvent(eventId: String) {
        LogUtils.d(tag+"YFData === onEvent ===> eventId:$eventId")
        YFDataAgent.trackEvents(eventId, "")
    }

    override fun onEvent(eventId: String, eventData: String) {
        LogUtils.d(tag+"YFData === onEvent ===> {eventId:$eventId,eventData:$eventData}")
        YFDataAgent.trackEvents(eventId, eventData)
    }


    /**
     * The three user calls map one-to-one to trackUserAdd, trackUserSet and trackUserSetOnce.
     */
    override fun onTrackUserAdd(userData: String) {
        LogUtils.d(tag + "YFData === onTrackUserAdd ===> userData:" + userData)
        YFDataAgent.trackUserAdd(userData)
    }

    override fun onTrackUserSetEvent(userData: String) {
        LogUtils.d(tag +"YFData === onTrackUserSetEvent ===> userData:$userData")
        YFDataAgent.trackUserSet(userData)
    }

    override fun onTrackUserSetOnceEvent(userData: String) {
        LogUtils.d(tag+"YFData === onTrackUserSetOnceEvent ===> userData:$userData")
        YFDataAgent.trackUserSetOnce(userData)
    }
}
