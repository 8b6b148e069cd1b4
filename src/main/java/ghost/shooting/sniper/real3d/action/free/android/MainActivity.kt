/*
 * Adds app-wide SDK setup on top of the base screen. After the base splash and code-entry setup,
 * it assigns the singleton managers and then starts consent, analytics, ads, account and
 * attribution, in that order. Analytics is created only when its instance is null, while the other
 * managers are replaced each time initSDK runs. IAP setup is separate, in initializeSDK, and
 * activity results are forwarded to the account manager.
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.content.Intent
import android.util.Log
import syvitor.sdk.account.AccountManager
import syvitor.sdk.ad.AdManager
import syvitor.sdk.ad.UMPManager
import syvitor.sdk.analytics.AnalyticsManager
import syvitor.sdk.common.CommonManager
import syvitor.sdk.common.FCMManager
import syvitor.sdk.iap.IAPManager

class MainActivity : BaseActivity() {
    override fun initSDK() {
        // super runs first, so the Unity player and splash layout exist before the managers start.
        super.initSDK()
        CommonManager.instance = CommonManager(this)
        // Because the companion field outlives this activity, the null check keeps a single
        // analytics instance when the activity is recreated.
        if (AnalyticsManager.instance == null){
            AnalyticsManager.instance = AnalyticsManager()
            AnalyticsManager.instance!!.analyticsFirebase.initAnalytics(applicationContext)
            AnalyticsManager.instance!!.analyticsYFData.initAnalytics(applicationContext)
        }
        AdManager.instance = AdManager(this)
        IAPManager.instance = IAPManager()
        AccountManager.instance = AccountManager()
        FCMManager.instance = FCMManager(this)



        // 设置ump
        UMPManager.requestUMP(this)
        // 统计SDK
        AnalyticsManager.instance!!.initAnalytics(this)
        // 广告SDK
        AdManager.instance!!.initAd(this)
        //账号集成
        AccountManager.instance.initAccount(this)
        //方差等归因SDK
        AnalyticsManager.instance!!.onAttributionEvent()

    }

    /**
     * IAP is initialized only when this method is called; initSDK does not call it.
     */
    fun initializeSDK() {
        IAPManager.instance.initIAP(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // If data is null, the !! throws. The catch then logs the error and the account
            // manager never receives the result.
            AccountManager.instance.onActivityResult(requestCode, resultCode, data!!)
        }catch (e:Exception){
            Log.e("MainActivity", "onActivityResult ===> e:$e")
        }
    }
}
