package syvitor.sdk.analytics

import android.app.Activity
import org.json.JSONException

/**
 * Default no-op hooks; each subclass overrides only the events its SDK handles.
 */
open class AnalyticsBase {
    val tag = "=== Analytics === "

    /**
     * Set only by initAnalytics(Activity); reading it earlier throws.
     */
    lateinit var mActivity: Activity

    /**
     * 各自的初始化
     */
    open fun initAnalytics(activity: Activity) {
        mActivity = activity
    }

    /**
     * 事件 eventId
     * @param eventId
     */
    open fun onEvent(eventId: String) {

    }

    /**
     * 事件 eventId:自定义
     * @param eventId
     * @param eventData
     */
    @Throws(JSONException::class)
    open fun onEvent(eventId: String, eventData: String) {

    }

    /**
     * 支付事件
     */
    open fun onRecordPurchaseEvent(eventId: String, sku: String, type: String, revenue: Double) {


    }

    /**
     * 用户数据事件
     * @param userData
     */
    open fun onTrackUserAdd(userData: String) {

    }

    /**
     * 上传用户数据事件
     * @param userData
     */
    open fun onTrackUserSetEvent(userData: String) {

    }

    /**
     * 设置一次用户数据
     * @param userData
     */
    open fun onTrackUserSetOnceEvent(userData: String) {

    }

}
