/*
 * Logs analytics initialization and events as debug output through LogUtils, each message prefixed
 * with the inherited tag.
 */
package syvitor.sdk.analytics

import android.app.Activity

import syvitor.sdk.utils.LogUtils

class AnalyticsGA : AnalyticsBase() {

    override fun initAnalytics(activity: Activity) {
        // The base setup runs before the log line.
        super.initAnalytics(activity)
        LogUtils.d(tag + "GA === initAnalytics ===>")
    }

    override fun onEvent(eventId:String) {
        LogUtils.d(tag + "GA === onEvent ===> eventId:" + eventId)
    }

    /**
     * The id and data go into one brace-wrapped message.
     */
    override fun onEvent(eventId:String, eventData:String) {
        LogUtils.d(tag + "GA === onEvent ===> {eventId:" + eventId + ",eventData:" + eventData + "}")
    }

}
