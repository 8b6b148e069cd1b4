/*
 * Keeps a base URL and three endpoint paths; initServerInfo picks the base from manifest meta-data
 * and prepends it to each path.
 */
package syvitor.sdk.utils

import android.content.pm.ApplicationInfo
import android.util.Log

class ConstantUtils {
    companion object {
        private var mUrl = "https://prod.game-service.example/game/"
        var FIREBASE = "api/v1/user/firebase"
            private set
        var SEND = "api/v1/ope/message/send"
            private set
        var CANCEL = "api/v1/ope/message/cancel"
            private set

        /**
         * Run this only once, because each call prepends mUrl again to paths that are already
         * prefixed.
         */
        fun initServerInfo(appInfo: ApplicationInfo) {
            // An app without meta-data has no metaData bundle: neither flag is set then.
            val isDebug = appInfo.metaData?.getBoolean("DEBUG_ADDRESS") ?: false
            val isRelease = appInfo.metaData?.getBoolean("RELEASE_ADDRESS") ?: false
            // When both flags are set the method returns early, so the paths stay relative.
            if (isDebug && isRelease) {
                return
            }
            // When neither flag is set, mUrl keeps its current value, which starts as the
            // production address.
            mUrl = if (isDebug) {
                "http://test.game-service.example/ghost_sniper/game/"
            } else if (isRelease){
                "https://prod.game-service.example/game/"
            } else mUrl
            Log.d("======", mUrl)
            // Turn the relative endpoint paths into absolute URLs
            FIREBASE = mUrl + FIREBASE
            SEND = mUrl + SEND
            CANCEL = mUrl + CANCEL
        }
    }
}
