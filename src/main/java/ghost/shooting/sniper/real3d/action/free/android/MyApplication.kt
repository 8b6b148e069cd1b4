package ghost.shooting.sniper.real3d.action.free.android

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import syvitor.sdk.utils.ConstantUtils

class MyApplication : Application() {
    /**
     * Created by AnalyticsAdjust.onAttributionEvent; AnalyticsManager.onAdjustTag sends it the
     * CampaignTag message.
     */
    var mHandler: Handler? = null

    companion object {
        // Firebase rejects user property values longer than 36 characters.
        private const val userPropertyMaxLength = 36
        private var isServerInfoInit = false
    }

    override fun onCreate() {
        super.onCreate()
        // initServerInfo prefixes the endpoint paths, so it runs once per process.
        if (!isServerInfoInit) {
            isServerInfoInit = true
            ConstantUtils.initServerInfo(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
        }
    }

    fun getSPData(file: String, key: String): String {
        return getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    fun saveSPData(file: String, key: String, value: String) {
        getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun subString(value: String): String {
        return value.take(userPropertyMaxLength)
    }
}
