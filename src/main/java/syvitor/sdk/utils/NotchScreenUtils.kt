/*
 * Reads and configures display-cutout state for an activity's window. isAndroidP takes the
 * DisplayCutout from the decor view's root window insets on API 28 and later. hasNotchScreen and
 * getNotchParams build on it, and getNotchParams serialises the four safe insets to JSON. Root
 * insets are null until the decor view is attached to a window, so calls made too early, such as
 * in onCreate, find no cutout.
 */
package syvitor.sdk.utils

import android.app.Activity
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowManager
import org.json.JSONObject

class NotchScreenUtils {
    companion object {
        private const val TAG = "=== NotchScreenUtils === "

        /**
         * Android P 是否是刘海屏
         */
        fun hasNotchScreen(activity: Activity): Boolean {
            return isAndroidP(activity) != null
        }

        /**
         * Android P 获取刘海屏信息
         */
        fun isAndroidP(activity: Activity): DisplayCutout? {
            // Returns null below API 28, when root insets are unavailable, or when the screen
            // reports no cutout.
            var displayCutout: DisplayCutout? = null
            val decorView = activity.window.decorView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val rootWindowInsets = decorView.rootWindowInsets
                if (rootWindowInsets != null) {
                    displayCutout = rootWindowInsets.displayCutout
                }
            }
            return displayCutout
        }

        fun getStatusBarHeight(activity: Activity): Int {
            var result = 0
            // Looks up the framework's status_bar_height dimension by name. An identifier of 0
            // means it was not found, and the method then returns 0.
            val identifier =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (identifier > 0) {
                result = activity.resources.getDimensionPixelSize(identifier)
            }
            LogUtils.d("${TAG}getStatusBarHeight ===> result:$result")
            return result
        }

        /**
         * 获取刘海屏安全边距数据json
         */
        fun getNotchParams(activity: Activity): String {
            var jsonString = ""
            try {
                // Returns an empty string below API 28, when there is no cutout, or when root
                // insets are missing. Any exception is logged and also yields an empty string.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return ""
                if (!hasNotchScreen(activity)) return ""

                val decorView = activity.window.decorView
                val rootWindowInsets = decorView.rootWindowInsets
                if (rootWindowInsets == null) {
                    LogUtils.d("${TAG}getNotchParams ===> rootWindowInsets为空")
                    return ""
                }
                val displayCutout = rootWindowInsets.displayCutout

                // Safe insets are pixel distances from each screen edge that keep content clear of
                // the cutout.
                val safeInsetTop = displayCutout?.safeInsetTop
                val safeInsetBottom = displayCutout?.safeInsetBottom
                val safeInsetLeft = displayCutout?.safeInsetLeft
                val safeInsetRight = displayCutout?.safeInsetRight

                LogUtils.d("${TAG}getNotchParams ===> safeInsetTop:$safeInsetTop")
                LogUtils.d("${TAG}getNotchParams ===> safeInsetBottom:$safeInsetBottom")
                LogUtils.d("${TAG}getNotchParams ===> safeInsetLeft:$safeInsetLeft")
                LogUtils.d("${TAG}getNotchParams ===> safeInsetRight:$safeInsetRight")

                val rects = displayCutout?.boundingRects!!
                if (rects.isEmpty()) {
                    LogUtils.d("${TAG}getNotchParams ===> 不是刘海屏")
                } else {
                    LogUtils.d("${TAG}getNotchParams ===> size:${rects.size}")
                }
                // The result looks like
                // {"safeInsetTop":80,"safeInsetBottom":0,"safeInsetLeft":0,"safeInsetRight":0},
                // with whatever values the device reports.
                val jo = JSONObject()
                jo.put("safeInsetTop", safeInsetTop)
                jo.put("safeInsetBottom", safeInsetBottom)
                jo.put("safeInsetLeft", safeInsetLeft)
                jo.put("safeInsetRight", safeInsetRight)
                LogUtils.d("${TAG}getNotchParams ===> jo:$jo")
                jsonString = jo.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d("${TAG}getNotchParams ===> e:$e,msg:${e.message}")
            }
            return jsonString
        }

        /**
         * 设置应用窗口在刘海屏手机的使用全屏
         */
        fun openNotchScreen(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // SHORT_EDGES lets content extend into the cutout area along the screen's short
                // edges. The attributes must be assigned back to the window for the change to take
                // effect.
                val lp = activity.window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.window.attributes = lp
            }
        }
    }
}
