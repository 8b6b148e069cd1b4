/*
 * Owns one Tapjoy controller and one AdController, and hands each public call straight to the
 * matching one, adding only empty default ad positions. Both are created in the constructor, so
 * the !! calls never meet null. The Tapjoy calls expect initTapjoy and then tapjoyRequest before
 * tapjoyReady or tapjoyShow.
 */
package syvitor.sdk.ad

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

class AdManager(activity: AppCompatActivity) {
    private var tapjoyController: TapjoyController? = null
    private var adController: AdController? = null
    companion object {
        var instance: AdManager?=null
    }

    init {
        if (tapjoyController == null) {
            tapjoyController = TapjoyController(activity)
        }
        if (adController == null) {
            adController = AdController()
        }
    }

    fun initAd(activity: Activity) {
        adController!!.initAd(activity)
    }

    fun isReady(adType: String): Boolean {
        return adController!!.isReady(adType)
    }

    fun showInterstitialAd(adPosition: String = ""){
         adController!!.showInterstitialAd(adPosition)
   }

    fun showRewardVideoAd(adPosition: String = ""){
         adController!!.showRewardVideoAd(adPosition)
    }

    fun initTapjoy(userId:String){
        tapjoyController!!.initTapjoy(userId)
    }

    fun tapjoyRequest(placementName: String){
        tapjoyController!!.requestTapjoy(placementName)
    }

    fun tapjoyReady(): Boolean {
        return tapjoyController!!.isContentReady()
    }

    fun tapjoyShow(){
        tapjoyController!!.showAd()
    }
}
