/*
 * Forwards each billing request to a YFIAPController created in initIAP. When none exists yet, it
 * answers through IAPUtil with a placeholder result instead of calling through. initIAP therefore
 * has to run before the other methods, and iapInitCallBack is the only method without this
 * fallback.
 */
package syvitor.sdk.iap

import android.app.Activity
import syvitor.sdk.utils.LogUtils

class IAPController{
    private val tag = "=== IAP === IAPController === "

    /**
     * Stays null until initIAP runs, and each null check below falls back to IAPUtil instead of
     * dereferencing it.
     */
    private var yfIAPController : YFIAPController? = null


    /**
     * IAP初始化
     * @param activity Activity
     */
    fun initIAP(activity: Activity){
        LogUtils.d(tag + "initIAP ===>")
        yfIAPController = YFIAPController()
        yfIAPController!!.initIAP(activity)
    }

    /**
     * IAP初始化回调
     */
    fun iapInitCallBack(){
        // If initIAP has not run, the !! throws a NullPointerException.
        yfIAPController!!.iapInitCallBack()
    }

    /**
     * 查询ProductDetails
     */
    fun queryProductDetailsAsync() {
        if (yfIAPController == null) {
            // The empty productId adds no entry to IAPUtil's shared details list.
            IAPUtil.queryDetailsCallBack("", 0.0, "", "", "", -1)
            return
        }
        yfIAPController!!.queryProductDetailsAsync()
    }

    /**
     * 购买
     * @param productId String
     * @param productType String
     */
    fun purchase(productId: String, productType: String) {
        LogUtils.d(tag + "purchase ===> {productId:" + productId + ",productType:" + productType + "}")
        if (yfIAPController == null) {
            // Placeholder purchase result with empty ids, state -1, time 0 and response code -1.
            IAPUtil.purchaseCallBackResult("", "", -1, 0, -1, false, "")
            return
        }
        yfIAPController!!.purchase(productId, productType)
    }

    /**
     * 查询应用内商品的购买记录
     */
    fun queryPurchasesInAppAsync() {
        LogUtils.d(tag + "queryPurchasesInAppAsync ===>")

        if (yfIAPController == null) {
            // The returned lambda is invoked at once, so the in-app result is sent immediately,
            // along with any entries still pending in IAPUtil from earlier calls whose lambdas
            // were never run.
            IAPUtil.queryPurchaseInAppJson("", "", 0L, "").invoke()
            return
        }
        yfIAPController!!.queryPurchasesAsync("inapp")
    }

    /**
     * 查询订阅商品的购买记录
     */
    fun queryPurchasesSubsAsync() {
        LogUtils.d(tag + "queryPurchasesSubsAsync ===>")
        if (yfIAPController == null) {
            // Sends all three subscription flags as false.
            IAPUtil.querySubsJson(false, false, false).invoke()
            return
        }
        yfIAPController!!.queryPurchasesAsync("subs")
    }


    /**
     * 消耗性商品消耗
     * @param productId String
     * @param purchaseToken String
     */
    fun consumeProductAsync(productId: String, purchaseToken: String) {
        LogUtils.d(tag + "consumeProductAsync ===> {productId:" + productId + ",purchaseToken:" + purchaseToken + "}")
        if (yfIAPController == null) {
            IAPUtil.consumeProductCallBackResult("", "")
            return
        }
        yfIAPController!!.consumeProductAsync(productId, purchaseToken)
    }

}
