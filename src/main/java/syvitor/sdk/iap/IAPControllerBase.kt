/*
 * Base for in-app purchase controllers: every open method here does nothing except initIAP, which
 * stores the activity and then calls initSkuArr for subclasses to fill in.
 */
package syvitor.sdk.iap

import android.app.Activity

open class IAPControllerBase {
    val tag = "=== IAP === "

    lateinit var mActivity: Activity

    lateinit var inAppArr: Array<String>
    lateinit var subsArr: Array<String>

    open fun initIAP(activity: Activity) {
        mActivity = activity
        // Runs after mActivity is set, so an override may use it; inAppArr and subsArr are
        // lateinit and throw if read before being assigned.
        initSkuArr()
    }

    open fun initSkuArr() {

    }

    open fun queryProductDetailsAsync() {

    }

    open fun purchase(productId: String, productType: String) {

    }

    open fun queryPurchasesAsync(productType: String) {

    }

    open fun consumeProductAsync(productId: String, purchaseToken: String) {

    }
}
