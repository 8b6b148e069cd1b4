/*
 * Turns billing results into JSON strings and passes them to IAPUACommunication. All state sits in
 * companion-object fields shared by every caller. The query builders add to a shared object and
 * array on each call and return a lambda that sends the accumulated JSON and then clears those
 * fields, so entries from several calls pile up until one returned lambda is invoked. The
 * purchase, consume and verify methods send at once.
 */
package syvitor.sdk.iap

import org.json.JSONArray
import org.json.JSONObject

class IAPUtil {

    companion object {

        /**
         * Pending product-details result, created lazily and set back to null after sending so the
         * next query starts from a fresh object.
         */
        private var detailsJO : JSONObject? = null
        private var detailsJA : JSONArray? = null
        private var purchaseJO : JSONObject? = null
        private var queryInAppJO : JSONObject? = null
        private var queryInAppJA : JSONArray? = null
        private var querySubsJO : JSONObject? = null
        private var querySubsJA : JSONArray? = null
        private var verifyJo : JSONObject? = null
        /**
         * Counts runs of queryType-2 lambdas and is reset to 0 when it reaches 2.
         */
        private var queryDetailsCount = 0

        fun initCallBack(isSuc: Boolean) {
            IAPUACommunication.initCallBack(isSuc.toString())
        }

        /**
         * Adds one product entry to the shared list and returns a lambda that decides when to send
         * it: queryType 1 sends at once, 2 waits for a second report, and any other value sends
         * nothing.
         */
        fun queryDetailsCallBack(productId: String, price: Double, currencyPrice: String, currencyCode: String, productType: String?, queryType: Int) : (() -> Unit) {
            if (detailsJO == null) {
                detailsJO = JSONObject()
            }
            if (detailsJA == null) {
                detailsJA = JSONArray()
            }

            // An empty productId adds no entry, but detailsInfo is still set, so a report with no
            // products yields an empty array.
            if (productId != "") {
                val item = JSONObject()
                item.put("productId", productId)
                item.put("price", price)
                item.put("currencyPrice", currencyPrice)
                item.put("currencyCode", currencyCode)
                // org.json removes the key when the value is null, so a null productType leaves
                // that entry without a productType field.
                item.put("productType", productType)
                detailsJA?.put(item)
            }
            detailsJO?.put("detailsInfo", detailsJA)
            return {
                when (queryType) {
                    1 -> {
                        IAPUACommunication.queryProductDetailsCallBack(detailsJO.toString())
                        // Clearing both fields makes the next query build its list from scratch.
                        if (detailsJO != null) {detailsJO = null}
                        if (detailsJA != null) {detailsJA = null}
                    }
                    2 -> {
                        // results are sent once both queries have reported
                        queryDetailsCount++
                        if (queryDetailsCount == 2) {
                            queryDetailsCount = 0
                            IAPUACommunication.queryProductDetailsCallBack(detailsJO.toString())
                            if (detailsJO != null) {detailsJO = null}
                            if (detailsJA != null) {detailsJA = null}
                        }
                    }
                }
            }
        }


        /**
         * Builds a fresh object on each call, because purchaseJO is nulled after sending. A code
         * that getPurchaseStateDescribe does not recognise gets an empty responseDescribe.
         */
        fun purchaseCallBackResult(productId: String, purchaseOrderId: String, purchaseState: Int, purchaseTime: Long, responseCode: Int, isAutoRenewing: Boolean, purchaseToken: String) {
            if (purchaseJO == null) {
                purchaseJO = JSONObject()
            }

            purchaseJO?.put("productId", productId)
            purchaseJO?.put("purchaseOrderId", purchaseOrderId)
            purchaseJO?.put("purchaseState", purchaseState)
            purchaseJO?.put("purchaseTime", purchaseTime)
            purchaseJO?.put("responseCode", responseCode)
            purchaseJO?.put("responseDescribe", getPurchaseStateDescribe(responseCode))
            purchaseJO?.put("isAutoRenewing", isAutoRenewing)
            purchaseJO?.put("purchaseToken", purchaseToken)
            IAPUACommunication.purchaseCallBack(purchaseJO.toString())
            if (purchaseJO != null) {purchaseJO = null}
        }

        /**
         * Works like queryDetailsCallBack without the count. Entries accumulate until a returned
         * lambda runs, and that lambda sends and clears them. An empty productId adds nothing but
         * still yields an inAppInfo array.
         */
        fun queryPurchaseInAppJson(productId: String, orderId: String, purchaseTime: Long, purchaseToken: String) : (() -> Unit) {

            if (queryInAppJO == null) {
                queryInAppJO = JSONObject()
            }
            if (queryInAppJA == null) {
                queryInAppJA = JSONArray()
            }

            if (productId != "") {
                val purchase = JSONObject()
                purchase.put("productId",productId)
                purchase.put("orderId",orderId)
                purchase.put("purchaseTime",purchaseTime)
                purchase.put("purchaseToken",purchaseToken)

                queryInAppJA?.put(purchase)
            }

            queryInAppJO?.put("inAppInfo", queryInAppJA)

            return {
                IAPUACommunication.queryPurchaseInAppCallBack(queryInAppJO.toString())
                if (queryInAppJO != null) {queryInAppJO = null}
                if (queryInAppJA != null) {queryInAppJA = null}
            }
        }


        /**
         * Only the three flags reach the sent JSON, and calling again before the lambda runs
         * overwrites them, so the last values win.
         */
        fun querySubsJson(isFreeSubscribe: Boolean ,isSubscribe: Boolean, isSubscribePlus: Boolean) : (() -> Unit) {
            if (querySubsJO == null) {
                querySubsJO = JSONObject()
            }
            if (querySubsJA == null) {
                querySubsJA = JSONArray()
            }

            querySubsJO?.put("isFreeSubscribe",isFreeSubscribe)
            querySubsJO?.put("isSubscribe",isSubscribe)
            querySubsJO?.put("isSubscribePlus",isSubscribePlus)

            return {
                IAPUACommunication.queryPurchaseSubsCallBack(querySubsJO.toString())
                if (querySubsJO != null) {querySubsJO = null}
                if (querySubsJA != null) {querySubsJA = null}
            }
        }

        /**
         * A null productId sends an empty JSON object, and a null purchaseToken leaves that key
         * out because org.json removes keys put with null.
         */
        fun consumeProductCallBackResult(productId: String?, purchaseToken: String?) {

            val consume = JSONObject()
            if (productId != null) {
                consume.put("productId", productId)
                consume.put("purchaseToken",purchaseToken)
            }

            IAPUACommunication.consumeProductCallBack(consume.toString())
        }


        /**
         * Sends immediately and then drops verifyJo, so each call starts from a new object.
         */
        fun verifyPurchase(purchaseType: Int, purchaseState: Int, orderId: String, productId: String) {
            if (verifyJo == null) {
                verifyJo = JSONObject()
            }

            verifyJo?.put("purchaseType", purchaseType)
            verifyJo?.put("purchaseState", purchaseState)
            verifyJo?.put("orderId", orderId)
            verifyJo?.put("productId", productId)

            IAPUACommunication.verifyPurchaseCallBack(verifyJo.toString())
            if (verifyJo != null) {verifyJo = null}
        }


        /**
         * Returns the toString of the EPurchaseResponse constant whose value equals the code,
         * trying the branches in order, or an empty string when none matches.
         */
        private fun getPurchaseStateDescribe(purchaseCode: Int): String {
            when(purchaseCode) {
                EPurchaseResponse.FEATURE_NOT_SUPPORTED.value -> return EPurchaseResponse.FEATURE_NOT_SUPPORTED.toString()
                EPurchaseResponse.SERVICE_DISCONNECTED.value -> return EPurchaseResponse.SERVICE_DISCONNECTED.toString()
                EPurchaseResponse.OK.value -> return EPurchaseResponse.OK.toString()
                EPurchaseResponse.USER_CANCELED.value -> return EPurchaseResponse.USER_CANCELED.toString()
                EPurchaseResponse.SERVICE_UNAVAILABLE.value -> return EPurchaseResponse.SERVICE_UNAVAILABLE.toString()
                EPurchaseResponse.BILLING_UNAVAILABLE.value -> return EPurchaseResponse.BILLING_UNAVAILABLE.toString()
                EPurchaseResponse.ITEM_UNAVAILABLE.value -> return EPurchaseResponse.ITEM_UNAVAILABLE.toString()
                EPurchaseResponse.DEVELOPER_ERROR.value -> return EPurchaseResponse.DEVELOPER_ERROR.toString()
                EPurchaseResponse.ERROR.value -> return EPurchaseResponse.ERROR.toString()
                EPurchaseResponse.ITEM_ALREADY_OWNED.value -> return EPurchaseResponse.ITEM_ALREADY_OWNED.toString()
                EPurchaseResponse.ITEM_NOT_OWNED.value -> return EPurchaseResponse.ITEM_NOT_OWNED.toString()
            }
            return ""
        }

    }

}
