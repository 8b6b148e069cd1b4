/*
 * Delegates every call unchanged to the single IAPController it creates on construction, so that
 * controller's call-order rule and fallbacks apply as they stand.
 */
package syvitor.sdk.iap

import android.app.Activity

class IAPManager {

    private val iapController : IAPController = IAPController()

    /**
     * IAP初始化
     * @param activity Activity
     */
    fun initIAP(activity: Activity){
        iapController.initIAP(activity)
    }

    /**
     * IAP初始化回调
     */
    fun iapInitCallBack(){
        iapController.iapInitCallBack()
    }

    /**
     * 查询ProductDetails
     */
    fun queryProductDetailsAsync() {
        iapController.queryProductDetailsAsync()
    }

    /**
     * 购买
     * @param productId String
     * @param productType String
     */
    fun purchase(productId: String, productType: String) {
        iapController.purchase(productId, productType)
    }

    /**
     * 查询应用内商品的购买记录
     */
    fun queryPurchasesInAppAsync() {
        iapController.queryPurchasesInAppAsync()
    }

    /**
     * 查询订阅商品的购买记录
     */
    fun queryPurchasesSubsAsync() {
        iapController.queryPurchasesSubsAsync()
    }


    /**
     * 消耗性商品消耗
     * @param productId String
     * @param purchaseToken String
     */
    fun consumeProductAsync(productId: String, purchaseToken: String) {
        iapController.consumeProductAsync(productId, purchaseToken)
    }

    companion object {

        /**
         * As a lateinit property, reading it before something assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance : IAPManager

    }
}
