/*
 * Drives IAPManager against GoogleBillingUtil after activity.initializeSDK has started billing,
 * and compares the JSON Unity receives for init, product details, purchases, verification,
 * purchase history, subscriptions and consumes. know() registers a product with its price in
 * micros. buy() also marks the product paid before purchasing, so the purchase succeeds and
 * GoogleBillingUtil.issued records it. Answers arrive only after the main Looper runs, so each
 * call is followed by idle().
 */
package ghost.shooting.sniper.real3d.action.free.android

import android.os.Looper
import com.yifants.sdk.purchase.GoogleBillingUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import syvitor.sdk.iap.IAPManager
import syvitor.sdk.iap.IAPUtil

class BillingTest : AppTest() {
    private val gem = "ghost.shooting.sniper.real3d.action.free.android.cash.499"
    private val vip = "ghost.shooting.sniper.android.vip7.499"
    private val plus = "ghost.shooting.sniper.android.3v7.1999"
    private val iap get() = IAPManager.instance
    /**
     * The price 4.99 comes from 4_990_000 micros divided by 1,000,000, while currencyPrice keeps
     * the formatted text.
     */
    private val gemDetails = """{"productId":"$gem","price":4.99,"currencyPrice":"$4.99","currencyCode":"USD","productType":"inapp"}"""

    /**
     * idle() lets the billing connection finish before any call.
     */
    private fun start() = activity.initializeSDK().also { idle() }
    private fun know(type: String, id: String) = GoogleBillingUtil.addProduct(type, id, "$4.99", 4_990_000, "USD")
    private fun buy(type: String, id: String) {
        know(type, id)
        GoogleBillingUtil.markPaid(id)
        iap.purchase(id, type)
    }
    /**
     * A failure sends empty ids, purchaseState -1, the response code and its EPurchaseResponse
     * name.
     */
    private fun failed(code: Int, describe: String) =
        """{"productId":"","purchaseOrderId":"","purchaseState":-1,"purchaseTime":0,"responseCode":$code,"responseDescribe":"$describe","isAutoRenewing":false,"purchaseToken":""}"""
    private fun subs(isSubscribe: Boolean, isPlus: Boolean) =
        """{"isFreeSubscribe":false,"isSubscribe":$isSubscribe,"isSubscribePlus":$isPlus}"""

    @Test
    fun billingStartTellsUnityItIsReady() {
        start()
        // After start, iapInitCallBack reports true.
        iap.iapInitCallBack()
        assertEquals(listOf("true"), heard("InitCallBack"))
    }

    @Test
    fun productDetailsOfBothKindsComeInOneAnswer() {
        know("inapp", gem)
        GoogleBillingUtil.addProduct("subs", vip, "€12.99", 12_990_000, "EUR")
        start()
        iap.queryProductDetailsAsync()
        idle()
        val vipDetails = """{"productId":"$vip","price":12.99,"currencyPrice":"€12.99","currencyCode":"EUR","productType":"subs"}"""
        // Both product types arrive in one detailsInfo array, inapp first; 12_990_000 micros give
        // 12.99.
        assertEquals(listOf("""{"detailsInfo":[$gemDetails,$vipDetails]}"""), heard("QueryProductDetailsCallBack"))
    }

    @Test
    fun paidInAppPurchaseIsReportedVerifiedAndConsumed() {
        start()
        buy("inapp", gem)
        idle()
        val p = GoogleBillingUtil.issued.single()
        // On success the JSON carries the issued order id, time and token, with purchaseState 1
        // and code 0.
        assertEquals(listOf("""{"productId":"$gem","purchaseOrderId":"${p.orderId}","purchaseState":1,"purchaseTime":${p.purchaseTime},"responseCode":0,"responseDescribe":"OK","isAutoRenewing":false,"purchaseToken":"${p.purchaseToken}"}"""),
            heard("PurchaseCallBack"))
        // The in-app purchase is verified with purchaseType 0.
        assertEquals(listOf("""{"purchaseType":0,"purchaseState":1,"orderId":"${p.orderId}","productId":"$gem"}"""), heard("VerifyPurchaseCallBack"))
        // The purchase is consumed, so nothing stays owned, and this consume sends no
        // ConsumeProductCallBack.
        assertEquals(listOf<Any>(), GoogleBillingUtil.owned + heard("ConsumeProductCallBack"))
    }

    @Test
    fun purchaseFailsBeforeStartAndWhenUnpaidOrUnknown() {
        // The three failures in order: before start gives -1, SERVICE_DISCONNECTED; a known but
        // unpaid product gives 1, USER_CANCELED; an unknown product gives 4, ITEM_UNAVAILABLE.
        iap.purchase(gem, "inapp")
        start()
        know("inapp", gem)
        iap.purchase(gem, "inapp")
        idle()
        iap.purchase(vip, "subs")
        idle()
        assertEquals(listOf(failed(-1, "SERVICE_DISCONNECTED"), failed(1, "USER_CANCELED"), failed(4, "ITEM_UNAVAILABLE")),
            heard("PurchaseCallBack"))
        assertEquals(listOf<Any>(), GoogleBillingUtil.issued + heard("VerifyPurchaseCallBack"))
    }

    @Test
    fun inAppHistoryListsOwnedPurchasesOnly() {
        start()
        buy("inapp", gem)
        iap.queryPurchasesInAppAsync() // asked before the purchase's own consume
        idle()
        iap.queryPurchasesInAppAsync()
        idle()
        // History entries carry only the product, order id, time and token; the second query comes
        // after the consume and is empty.
        val p = GoogleBillingUtil.issued.single()
        assertEquals(listOf("""{"inAppInfo":[{"productId":"$gem","orderId":"${p.orderId}","purchaseTime":${p.purchaseTime},"purchaseToken":"${p.purchaseToken}"}]}""",
            """{"inAppInfo":[]}"""), heard("QueryPurchasesInAppCallBack"))
    }

    @Test
    fun subscriptionsStayOwnedAndSetTheirListsFlagsWhileValid() {
        start()
        iap.queryPurchasesSubsAsync()
        idle()
        buy("subs", plus)
        idle()
        GoogleBillingUtil.setSubscriptionValid(plus, true)
        iap.queryPurchasesSubsAsync()
        idle()
        GoogleBillingUtil.setSubscriptionValid(plus, false)
        iap.queryPurchasesSubsAsync()
        idle()
        // While valid, the plus product sets only isSubscribePlus; once invalid, both flags are
        // false again.
        assertEquals(listOf(subs(false, false), subs(false, true), subs(false, false)), heard("QueryPurchasesSubsCallBack"))
    }

    @Test
    fun consumeAnswersWithTheProductAndToken() {
        start()
        // The consume answer echoes the product and token, even for a token that was never issued.
        iap.consumeProductAsync(gem, "no-such-token")
        idle()
        assertEquals(listOf("""{"productId":"$gem","purchaseToken":"no-such-token"}"""), heard("ConsumeProductCallBack"))
    }

    @Test
    fun productDetailsWaitForBothAnswersOfEachQuery() {
        know("inapp", gem)
        start()
        repeat(2) {
            iap.queryProductDetailsAsync()
            // One task starts the query, but no answer is sent until both of its product-type
            // queries have returned.
            shadowOf(Looper.getMainLooper()).runOneTask()
            assertEquals(it, heard("QueryProductDetailsCallBack").size)
            idle()
        }
        assertEquals(List(2) { """{"detailsInfo":[$gemDetails]}""" }, heard("QueryProductDetailsCallBack"))
    }

    @Test
    fun unknownResponseCodeHasAnEmptyDescription() {
        // 12 has no EPurchaseResponse entry, so the description is empty.
        IAPUtil.purchaseCallBackResult("", "", -1, 0, 12, false, "")
        assertEquals(listOf(failed(12, "")), heard("PurchaseCallBack"))
    }
}
