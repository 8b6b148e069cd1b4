/*
 * Bridges Google Play billing, through GoogleBillingUtil and VerifyPurchaseUtil, to the static
 * IAPUtil callbacks that report results back to the caller. initIAP builds the verifier first and
 * then the billing helper, each with listener objects. The public methods (purchase,
 * queryPurchasesAsync, consumeProductAsync, queryProductDetailsAsync) only start helper calls, and
 * every result arrives later in those listeners. The listeners copy purchase or product data into
 * fields and hand it to IAPUtil, often as a returned closure that is then invoked. Two flags link
 * the async steps: isQueryConsume marks a consume the caller asked for, and subsQueryFlag marks
 * verification started by a subscription query.
 */
package syvitor.sdk.iap

import android.app.Activity
import syvitor.sdk.utils.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.yifants.sdk.purchase.GoogleBillingUtil
import com.yifants.sdk.purchase.GoogleDetails
import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyPurchaseUtil

/**
 * Holds the billing and verification helpers as state. Each listener writes the most recent
 * purchase, product or query data into the fields below before it reports, so a field keeps its
 * last value until another callback overwrites it.
 */
class YFIAPController : IAPControllerBase() {

    /**
     * Assigned in initVerifyPurchase; lateinit, so any use before initIAP throws.
     */
    private lateinit var verifyPurchaseUtil: VerifyPurchaseUtil
    /**
     * Assigned in initGoogleBilling; purchase, query and consume calls all go through it.
     */
    private lateinit var googleBillingUtil: GoogleBillingUtil
    private var productId = ""
    private var purchaseOrderId = ""
    private var purchaseState = -1
    private var purchaseTime = 0L
    private var isAutoRenewing = false
    private var purchaseToken = ""
    /**
     * Set only by consumeProductAsync. The consume listeners report a result to IAPUtil only while
     * this is true, so consumes started after a purchase stay silent.
     */
    private var isQueryConsume = false
    /**
     * Rebuilt for each product in a details result; only the closure built last is invoked.
     */
    private lateinit var queryDetailsFun : () -> Unit
    private var queryInAppProductId = ""
    private var queryInAppOrderId = ""
    private var queryInAppTime = 0L
    private var queryInAppToken = ""
    private var querySubsFun: (() -> Unit)? = null
    private var querySubsProductId = ""
    private var querySubsOrderId = ""
    private var querySubsPurchaseTime = 0L

    private var querySubsToken = ""
    private var subsPaymentState = -1
    private var isFreeSubscribe = false
    private var isSubscribe = false
    private var isSubscribePlus = false
    /**
     * True while verification started by querySubsPurchasesResult is pending. It makes the verify
     * listener update the subscription flags instead of reporting an ordinary purchase.
     */
    private var subsQueryFlag = false
    /**
     * Set nowhere in the code shown.
     */
    private var serverTimeMillis = 0L
    private var expiryTimeMillis = 0L
    private var isValidSubs = false
    private var isSubsAutoRenewing = false
    private var startTimeMillis = 0L
    private var count = 0
    private var isInitSuc = false
    private var consumeProductId = ""
    /**
     * The formatted price text from the last details result. The fail and error callbacks reuse
     * it, together with price and currencyCode.
     */
    private var priceCurrency = ""
    private var currencyCode = ""
    /**
     * Price in currency units. It starts at 0.0 and keeps the last successful query's value.
     */
    private var price = 0.0
    private var detailsSku = ""
    /**
     * Subscription IDs that set isSubscribe when verified. All 12 also appear in subsArr, which
     * initSkuArr fills.
     */
    private val subscribeArr = arrayOf(
        "ghost.shooting.sniper.android.vip7.499",
        "ghost.shooting.sniper.android.vip30.1299",
        "ghost.shooting.sniper.android.v365.6999",
        "ghost.shooting.sniper.android.1v7.499",
        "ghost.shooting.sniper.android.2v7.999",
        "ghost.shooting.sniper.android.1v30.1999",
        "ghost.shooting.sniper.android.2v30.2999",
        "ghost.shooting.sniper.android.1v365.4999",
        "ghost.shooting.sniper.android.2v365.9999",
        "ghost.shooting.sniper.android.4v7.399",
        "ghost.shooting.sniper.android.4v30.999",
        "ghost.shooting.sniper.android.4v365.4999"
    )
    /**
     * Subscription IDs that set isSubscribePlus. These 3 are the rest of subsArr's 15 entries and
     * do not overlap subscribeArr.
     */
    private val subscribePlusArr = arrayOf(
        "ghost.shooting.sniper.android.3v7.1999",
        "ghost.shooting.sniper.android.3v30.2999",
        "ghost.shooting.sniper.android.3365.11999"
    )
    /**
     * Base setup runs first. The verifier is built before the billing helper, because the purchase
     * listeners call verifyPurchaseUtil, and both build calls read mActivity.
     */
    override fun initIAP(activity: Activity) {
        super.initIAP(activity)
        initVerifyPurchase()
        initGoogleBilling()
    }


    /**
     * Reports isInitSuc. It is false until onSetupSuccess fires, so a call before setup finishes,
     * or after it fails, reports false.
     */
    fun iapInitCallBack(){
        IAPUtil.initCallBack(isInitSuc)
    }

    /**
     * Builds the verifier singleton. Both of its callbacks either report subscription status or
     * pass the order on as an ordinary purchase result.
     */
    private fun initVerifyPurchase(){
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
            .setOnVerifyPurchaseListener(object : VerifyPurchaseUtil.OnVerifyPurchaseListener {
            override fun onVerifyFinish(order: GooglePurchase?) {
                LogUtils.d("${tag}YF === onVerifyFinish ===>")
                if (order != null) {
                    LogUtils.d("${tag}YF === onVerifyFinish ===> order:{purchaseType:${order.purchaseType},isValidSub:${order.isValidSub},productId:${order.productId},isAutoRenewing:${order.isAutoRenewing}，subsQueryFlag:${subsQueryFlag},expiryTimeMillis:${order.expiryTimeMillis}}")
                    LogUtils.d("${tag}YF === onVerifyFinish ===>subPaymentState:${order.subPaymentState}")
                    // The result came from a subscription query. The matching array decides which
                    // flag isValidSub updates, and an ID in neither array changes neither flag.
                    if (subsQueryFlag) {
                        if (subscribeArr.contains(order.productId)) {
                            isSubscribe = order.isValidSub
                        }
                        if (subscribePlusArr.contains(order.productId)) {
                            isSubscribePlus = order.isValidSub
                        }
                        // Sends the current subscription flags to the caller. Clearing the flag
                        // afterwards sends the next verify result down the ordinary purchase path.
                        querySubsFun = IAPUtil.querySubsJson(isFreeSubscribe,isSubscribe,isSubscribePlus)
                        querySubsFun!!.invoke()
                        subsQueryFlag = false
                        return
                    }
                    IAPUtil.verifyPurchase(order.purchaseType,order.purchaseState,order.orderId,order.productId)
                }
            }
            // On a subscription query the flags are reported unchanged. Otherwise the failed order
            // is forwarded as a purchase result.
            override fun onVerifyError(responseCode: Int, order: GooglePurchase?) {
                LogUtils.d("${tag}YF === onVerifyError ===> responseCode:${responseCode},subsQueryFlag:${subsQueryFlag}")
                if (subsQueryFlag) {
                    querySubsFun = IAPUtil.querySubsJson(isFreeSubscribe,isSubscribe,isSubscribePlus)
                    querySubsFun!!.invoke()
                    subsQueryFlag = false
                    return
                }
                IAPUtil.verifyPurchase(order!!.purchaseType,order.purchaseState,order.orderId,order.productId)
            }
        })
        .build(mActivity)
    }


    /**
     * Builds the billing singleton with debug logging on and auto-consume off. It reads inAppArr
     * and subsArr at build time, so those arrays must already hold the product IDs; consumption is
     * requested explicitly instead.
     */
    private fun initGoogleBilling() {
        googleBillingUtil = GoogleBillingUtil.getInstance()
            .setDebugAble(true)
            .setInAppSKUS(inAppArr)
            .setSubsSKUS(subsArr)
            .setAutoConsumeAsync(false)
            .setOnStartSetupFinishedListener(object :
                GoogleBillingUtil.OnStartSetupFinishedListener {
                override fun onSetupSuccess() {
                    LogUtils.d("${tag}YF === onSetupSuccess ===>")
                    // iapInitCallBack reports this value.
                    isInitSuc = true
                }
                override fun onSetupFail(responseCode: Int) {
                    LogUtils.d("${tag}YF === onSetupFail ===> responseCode:${responseCode}")
                    isInitSuc = false
                }
                override fun onSetupError() {
                    LogUtils.d("${tag}YF === onSetupError ===>")
                    isInitSuc = false
                }
            })
            .setOnQueryFinishedListener(object :
                GoogleBillingUtil.OnQueryFinishedListener {
                // Copies each entry into the shared fields and builds a callback for it. Only the
                // last entry's closure runs after the loop, and a null list throws on the double
                // bang.
                override fun onQuerySuccess(skuType: String?, list: MutableList<GoogleDetails>?) {
                    for (details in list!!) {
                        detailsSku = details.productId
                        priceCurrency = details.formattedPrice
                        // Converts micros to units, for example 4990000 / 1000000.0 = 4.99.
                        price = details.priceAmountMicros / 1000000.0
                        currencyCode = details.priceCurrencyCode
                        queryDetailsFun = IAPUtil.queryDetailsCallBack(detailsSku,price,priceCurrency,currencyCode,skuType,2)
                    }
                    queryDetailsFun.invoke()
                }
                // Reports an empty SKU with price, priceCurrency and currencyCode left from the
                // last success, or 0.0 and empty strings if none came before.
                override fun onQueryFail(
                    responseCode: Int,
                    skuType: String?,
                    list: MutableList<GoogleDetails>?
                ) {
                    LogUtils.d("${tag}YF === onQueryFail ===> {responseCode:${responseCode},skuType:${skuType},list:${list?.size}}")
                    queryDetailsFun = IAPUtil.queryDetailsCallBack(
                        "",
                        price,
                        priceCurrency,
                        currencyCode,
                        skuType,
                        2
                    )
                    queryDetailsFun.invoke()
                }
                // Same as onQueryFail, but without a product type.
                override fun onQueryError() {
                    LogUtils.d("${tag}YF === onQueryError ===>")
                    queryDetailsFun = IAPUtil.queryDetailsCallBack(
                        "",
                        price,
                        priceCurrency,
                        currencyCode,
                        "",
                        2
                    )
                    queryDetailsFun.invoke()
                }
            })
            .setOnQueryUnConsumeOrderListener(object : GoogleBillingUtil.OnQueryUnConsumeOrderListener {
                override fun onQueryFinish(purchaseList: MutableList<Purchase>?) {
                }
            })
            .setOnPurchaseFinishedListener(object :
                GoogleBillingUtil.OnPurchaseFinishedListener {
                // Steps in order: record the order state in the helper, report to the caller,
                // start verification, then consume the token. With several products, productId
                // ends up as the last one.
                override fun onPurchaseCompleted(responseCode: Int, purchase: Purchase?) {
                    LogUtils.d("${tag}YF === onPurchaseCompleted ===> {responseCode:$responseCode,purchase:$purchase")
                    if (purchase != null) {
                        purchase.products.forEach {
                            productId = it
                        }
                        purchaseOrderId = purchase.orderId!!
                        purchaseState = purchase.purchaseState
                        purchaseTime = purchase.purchaseTime
                        purchaseToken = purchase.purchaseToken
                        isAutoRenewing = purchase.isAutoRenewing
                        // Records the order ID and state inside the helper.
                        googleBillingUtil.updateStatus(purchaseOrderId,purchaseState)
                        IAPUtil.purchaseCallBackResult(productId,purchaseOrderId,purchaseState,purchaseTime,responseCode,isAutoRenewing,purchaseToken)
                        // Its result arrives in onVerifyFinish or onVerifyError. Unless a
                        // subscription query is pending, that result reaches
                        // IAPUtil.verifyPurchase.
                        verifyPurchaseUtil.verifyPurchase(responseCode, purchase)
                        // Consumes by token, including subscription purchases. Because
                        // isQueryConsume is false here unless a requested consume is pending, this
                        // consume is not reported.
                        googleBillingUtil.consumeAsync(purchaseToken)
                    }
                }

                // Goes on only for an OK response with a PURCHASED state, so a purchase still
                // pending is ignored. Unlike onPurchaseCompleted, it starts no verification.
                override fun onPurchasePending(responseCode: Int, purchase: Purchase?) {
                    LogUtils.d("${tag}YF === onPurchasePending ===> {responseCode:$responseCode,purchase:${purchase?.purchaseState}")
                    if (purchase == null) return
                    if (responseCode != BillingClient.BillingResponseCode.OK || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
                    purchase.products.forEach {
                        productId = it
                    }
                    purchaseOrderId = purchase.orderId!!
                    purchaseState = purchase.purchaseState
                    purchaseTime = purchase.purchaseTime
                    purchaseToken = purchase.purchaseToken
                    isAutoRenewing = purchase.isAutoRenewing
                    googleBillingUtil.updateStatus(purchaseOrderId, purchaseState)
                    IAPUtil.purchaseCallBackResult(productId,purchaseOrderId,purchaseState,purchaseTime,responseCode,isAutoRenewing,purchaseToken)
                    googleBillingUtil.consumeAsync(purchaseToken)
                }
                // Clears productId only. The order ID, state, time and token sent here are those
                // of the last recorded purchase, or the initial values.
                override fun onPurchaseCanceled() {
                    LogUtils.d("${tag}YF === onPurchaseCanceled ===>")
                    productId = ""
                    IAPUtil.purchaseCallBackResult(productId,purchaseOrderId,purchaseState,purchaseTime,EPurchaseResponse.USER_CANCELED.value,isAutoRenewing,purchaseToken)
                }

                // Passes the billing response code through unchanged, with the same leftover
                // fields as a cancel.
                override fun onPurchaseFailed(responseCode: Int) {
                    LogUtils.d("${tag}YF === onPurchaseFailed ===> responseCode:${responseCode}")
                    productId = ""
                    IAPUtil.purchaseCallBackResult(productId,purchaseOrderId,purchaseState,purchaseTime,responseCode,isAutoRenewing,purchaseToken)
                }

                // Reports with the ERROR value of EPurchaseResponse instead of a billing code.
                override fun onPurchaseError(msg: String?) {
                    LogUtils.d("${tag}YF === onPurchaseError ===> msg:$msg")
                    productId = ""
                    IAPUtil.purchaseCallBackResult(productId,purchaseOrderId,purchaseState,purchaseTime,EPurchaseResponse.ERROR.value,isAutoRenewing,purchaseToken)
                }
            })
            .setOnConsumeFinishedListener(object :
                GoogleBillingUtil.OnConsumeFinishedListener {
                // The success, fail and repeat callbacks below all do the same thing: report once
                // per requested consume, sending the stored product ID and the token this callback
                // received.
                override fun onConsumeSuccess(purchaseToken: String?) {
                    LogUtils.d("${tag}YF === onConsumeSuccess ===> purchaseToken:$purchaseToken")
                    if (isQueryConsume) {
                        isQueryConsume = false
                        IAPUtil.consumeProductCallBackResult(consumeProductId,purchaseToken)
                    }
                }
                override fun onConsumeFail(responseCode: Int, purchaseToken: String?) {
                    LogUtils.d("${tag}YF === onConsumeFail ===> {responseCode:" + responseCode + ",purchaseToken:" + purchaseToken + "}")
                    if (isQueryConsume) {
                        isQueryConsume = false
                        IAPUtil.consumeProductCallBackResult(consumeProductId,purchaseToken)
                    }
                }
                override fun onRepeatConsume(purchaseToken: String?) {
                    LogUtils.d("${tag}YF === onRepeatConsume ===> purchaseToken:$purchaseToken")
                    if (isQueryConsume) {
                        isQueryConsume = false
                        IAPUtil.consumeProductCallBackResult(consumeProductId,purchaseToken)
                    }
                }
            })
            .setOnQueryHistoryQurchaseListener { _, _, _ ->
                TODO("Not yet implemented")
            }
            .setOnQueryPurchasesAsyncListener(object :
                GoogleBillingUtil.OnQueryPurchasesAsyncListener {
                // Routes the result by product type. A null list, or any other type, produces no
                // callback.
                override fun onQueryPurchases(skuType: String?, purchaseList: MutableList<Purchase>?) {
                    LogUtils.d("${tag}YF === onQueryPurchasesAsyncListener ===> {skuType:$skuType,purchaseList:${purchaseList?.size}}")
                    purchaseList?.let {
                        if (skuType == BillingClient.ProductType.INAPP){
                            queryInAppPurchasesResult(it)
                        } else if (skuType == BillingClient.ProductType.SUBS) {
                            querySubsPurchasesResult(it)
                        }
                    }
                }
            })
            .build(mActivity)
    }

    /**
     * Starts the purchase flow. Any product type other than INAPP or SUBS is ignored, and the
     * outcome arrives in the purchase listeners.
     */
    override fun purchase(productId: String, productType: String) {
        if (productType == BillingClient.ProductType.INAPP) {
            googleBillingUtil.purchaseInApp(mActivity,productId)
        } else if (productType == BillingClient.ProductType.SUBS) {
            googleBillingUtil.purchaseSubs(mActivity,productId)
        }
    }


    /**
     * Results come back through onQueryPurchases, which picks the in-app or subscription handler.
     */
    override fun queryPurchasesAsync(productType: String) {
        if (productType == BillingClient.ProductType.INAPP) {
            googleBillingUtil.queryPurchasesInApp()
        } else if (productType == BillingClient.ProductType.SUBS) {
            googleBillingUtil.queryPurchasesSubs()
        }
    }

    /**
     * Sets the flag and product ID before the async consume, so the consume listener can report
     * this request with the matching product ID.
     */
    override fun consumeProductAsync(productId: String, purchaseToken: String) {
        isQueryConsume = true
        consumeProductId = productId
        googleBillingUtil.consumeAsync(purchaseToken)
    }

    /**
     * Starts two separate queries. Each one finishes in its own onQuery callback, so the caller
     * gets one details report per product type.
     */
    override fun queryProductDetailsAsync() {
        googleBillingUtil.queryInventoryInApp()
        googleBillingUtil.queryInventorySubs()
    }


    /**
     * Builds the in-app purchase report. An empty list reports empty strings and a time of 0L;
     * with several purchases, only the closure from the last product is invoked.
     */
    private fun queryInAppPurchasesResult(purchaseList: MutableList<Purchase>) {
        LogUtils.d("${tag}YF === queryInAppPurchasesResult ===> purchaseList:${purchaseList.size}")
        lateinit var queryInAppFun : () -> Unit
        if (purchaseList.size>0){
            purchaseList.forEach {
                LogUtils.d("${tag}YF === queryInAppPurchasesResult ===> purchaseState:${it.purchaseState}")
                // This return leaves queryInAppPurchasesResult itself, not just the lambda. The
                // remaining entries are skipped and nothing is invoked.
                if (it.purchaseState != Purchase.PurchaseState.PURCHASED) return
                it.products.forEach { productId ->
                    queryInAppProductId = productId
                    queryInAppOrderId = it.orderId!!
                    queryInAppTime = it.purchaseTime
                    queryInAppToken = it.purchaseToken
                    queryInAppFun = IAPUtil.queryPurchaseInAppJson(queryInAppProductId,queryInAppOrderId,queryInAppTime,queryInAppToken)
                }
            }
        }else{
            queryInAppFun = IAPUtil.queryPurchaseInAppJson("", "", 0L, "")
        }
        queryInAppFun.invoke()
    }


    /**
     * A non-empty list sets subsQueryFlag and verifies each purchased product, and the report is
     * made later by the verify listener. An empty list reports the current flags at once.
     */
    private fun querySubsPurchasesResult(purchaseList: MutableList<Purchase>) {
        LogUtils.d("${tag}YF === querySubsPurchasesResult ===> purchaseList:${purchaseList.size}")
        if (purchaseList.size > 0){
            subsQueryFlag = true
            purchaseList.forEach {
                LogUtils.d("${tag}YF === querySubsPurchasesResult ===> purchaseState:${it.purchaseState}")
                // This non-local return leaves the whole function, so later subscriptions are not
                // verified.
                if (it.purchaseState != Purchase.PurchaseState.PURCHASED) return
                it.products.forEach { productId ->
                    querySubsProductId = productId
                    querySubsOrderId = it.orderId!!
                    querySubsPurchaseTime = it.purchaseTime
                    querySubsToken = it.purchaseToken
                    LogUtils.d("${tag}YF === querySubsPurchasesResult ===> productId:${productId}")
                    // Verifies with an OK code, as if the purchase had just completed.
                    verifyPurchaseUtil.verifyPurchase(BillingClient.BillingResponseCode.OK, it)
                }
            }
        }else{
            IAPUtil.querySubsJson(isFreeSubscribe,isSubscribe,isSubscribePlus).invoke()
            subsQueryFlag = false
        }
    }

    /**
     * Fills the base class's SKU arrays that initGoogleBilling passes to the helper.
     */
    override fun initSkuArr() {
        inAppArr = arrayOf(
                    "ghost.shooting.sniper.real3d.action.free.android.cash.499",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.999",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.1999",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.499",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.999",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.1999",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.pack.999",
                    "ghost.shooting.sniper.real3d.action.free.android.bank1.299",
                    "ghost.shooting.sniper.real3d.action.free.android.bank2.499",
                    "ghost.shooting.sniper.real3d.action.free.android.pack111.499",
                    "ghost.shooting.sniper.real3d.action.free.android.dis1.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.dis2.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.dis3.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.dis4.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.dis5.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.dis6.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.newpack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.packnoads.199",
                    "ghost.shooting.sniper.real3d.action.free.android.token.499",
                    "ghost.shooting.sniper.real3d.action.free.android.token.999",
                    "ghost.shooting.sniper.real3d.action.free.android.token.1999",
                    "ghost.shooting.sniper.real3d.action.free.android.token.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.token.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.token.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.discounts1.499",
                    "ghost.shooting.sniper.real3d.action.free.android.discounts2.399",
                    "ghost.shooting.sniper.real3d.action.free.android.discounts3.299",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.99",
                    "ghost.shooting.sniper.real3d.action.free.android.cash.199",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.99",
                    "ghost.shooting.sniper.real3d.action.free.android.gold.199",
                    "ghost.shooting.sniper.real3d.action.free.android.token.99",
                    "ghost.shooting.sniper.real3d.action.free.android.token.199",

                    "ghost.shooting.sniper.real3d.action.free.android.weeklycard.499",
                    "ghost.shooting.sniper.real3d.action.free.android.monthlypass.1299",
                    "ghost.shooting.sniper.real3d.action.free.android.progressboosterpack01.499",
                    "ghost.shooting.sniper.real3d.action.free.android.generalresourceplan.499",
                    "ghost.shooting.sniper.real3d.action.free.android.rankboosterpack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.resourcefamilyphoto.999",

                    "ghost.shooting.sniper.real3d.action.free.android.level6growthboost.99",
                    "ghost.shooting.sniper.real3d.action.free.android.level8growthboost.499",
                    "ghost.shooting.sniper.real3d.action.free.android.soldierofthefuture1.1999",
                    "ghost.shooting.sniper.real3d.action.free.android.soldierofthefuture2.3999",
                    "ghost.shooting.sniper.real3d.action.free.android.devilseye1.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.devilseye2.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.progressboosterpack02.999",
                    "ghost.shooting.sniper.real3d.action.free.android.soldierofthefuture3.2999",
                    "ghost.shooting.sniper.real3d.action.free.android.soldierofthefuture4.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.devilseye3.4999",
                    "ghost.shooting.sniper.real3d.action.free.android.devilseye4.9999",
                    "ghost.shooting.sniper.real3d.action.free.android.packnoads2.299",
                    "ghost.shooting.sniper.real3d.action.free.androidprogressboosterpack03.499",

                    "ghost.shooting.sniper.real3d.action.free.android.matchpack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.resourcepack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.level5pack.99",
                    "ghost.shooting.sniper.real3d.action.free.android.level6pack.199",
                    "ghost.shooting.sniper.real3d.action.free.android.level7pack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.level8pack.499",
                    "ghost.shooting.sniper.real3d.action.free.android.level10pack.499"
                )

        // Subscription IDs; every entry here belongs to exactly one of subscribeArr or
        // subscribePlusArr.
        subsArr = arrayOf(
                    "ghost.shooting.sniper.android.vip7.499",
                    "ghost.shooting.sniper.android.vip30.1299",
                    "ghost.shooting.sniper.android.v365.6999",
                    "ghost.shooting.sniper.android.1v7.499",
                    "ghost.shooting.sniper.android.2v7.999",
                    "ghost.shooting.sniper.android.1v30.1999",
                    "ghost.shooting.sniper.android.2v30.2999",
                    "ghost.shooting.sniper.android.1v365.4999",
                    "ghost.shooting.sniper.android.2v365.9999",
                    "ghost.shooting.sniper.android.3v7.1999",
                    "ghost.shooting.sniper.android.3v30.2999",
                    "ghost.shooting.sniper.android.3365.11999",
                    "ghost.shooting.sniper.android.4v7.399",
                    "ghost.shooting.sniper.android.4v30.999",
                    "ghost.shooting.sniper.android.4v365.4999"
                )
    }
}
