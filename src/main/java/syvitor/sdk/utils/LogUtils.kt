/*
 * Gates android.util.Log output behind one static isDebug flag that starts false, so nothing is
 * logged until setDebug(true). One-argument methods use a fixed tag, and two-argument methods use
 * the caller's tag.
 */
package syvitor.sdk.utils

import android.util.Log

class LogUtils {
    companion object {
        private const val TAG = "Android ===> SDK"

        @JvmField
        var isDebug = false

        fun isDebug(): Boolean = isDebug

        fun setDebug(debug: Boolean) {
            isDebug = debug
        }

        fun i(msg: String) {
            if (isDebug) Log.i(TAG, msg)
        }

        fun d(msg: String) {
            if (isDebug) Log.d(TAG, msg)
        }

        fun e(msg: String) {
            if (isDebug) Log.e(TAG, msg)
        }

        fun v(msg: String) {
            if (isDebug) Log.v(TAG, msg)
        }

        // 传入标签
        fun i(tag: String, msg: String) {
            if (isDebug) Log.i(tag, msg)
        }

        fun d(tag: String, msg: String) {
            if (isDebug) Log.d(tag, msg)
        }

        fun e(tag: String, msg: String) {
            if (isDebug) Log.e(tag, msg)
        }

        fun v(tag: String, msg: String) {
            if (isDebug) Log.v(tag, msg)
        }

        // 超出部分截取打印
        fun log(msg: String) {
            if (!isDebug) return
            // A message of up to 3072 characters prints in one call. Longer ones print 3072
            // characters per pass, then the remainder.
            if (msg.length <= 3072) {
                i(msg)
            } else {
                var replace = ""
                var msg = msg
                while (msg.length > 3072) {
                    val log1 = msg.substring(0, 3072)
                    replace = msg.replaceFirst(log1, "")
                    msg = replace
                    i(log1)
                }
                i(replace)
            }
        }
    }
}
