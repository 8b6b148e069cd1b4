/*
 * Stand-in for the yifants purchase SDK's GoogleBillingUtil (com.yifants.sdk.purchase), a builder-
 * style wrapper over Google Play Billing. It plays a store that knows only what a test tells it:
 * products come from addProduct(...), and a purchase is paid only for a product a test marked with
 * markPaid(...). Nothing is paid by default. Every answer is posted through the main Looper to the
 * listeners set last on the shared instance.
 *
 * Purchase rule: a product not added for that type -> onPurchaseFailed(ITEM_UNAVAILABLE); a known
 * product not marked paid -> onPurchaseCanceled() (the buyer left without paying); a known paid
 * product -> onPurchaseCompleted(OK, purchase) with a new order id, token and time, state
 * PURCHASED, auto-renewing for subscriptions. Such a purchase is owned until consumed; as in Play
 * Billing, a subscription cannot be consumed and stays owned.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleBillingUtil {

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<GoogleDetails> list);

        void onQueryFail(int responseCode, String skuType, List<GoogleDetails> list);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryFinish(List<Purchase> purchaseList);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    /** Never called here. */
    public interface OnQueryHistoryQurchaseListener {
        void onQueryHistory(String skuType, int responseCode, List<Purchase> list);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchases(String skuType, List<Purchase> purchaseList);
    }

    /** Purchases currently owned (issued and not yet consumed), in the order issued. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** Every purchase this store issued (consumed ones included). */
    public static final List<Purchase> issued = new ArrayList<>();

    private static final Map<String, Map<String, GoogleDetails>> products = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static final Set<String> validSubs = new HashSet<>();
    private static final Map<String, String> typeByToken = new HashMap<>();
    private static int orderCounter;
    private static GoogleBillingUtil instance;

    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryPurchasesAsyncListener queryPurchasesListener;

    private GoogleBillingUtil() {
    }

    public static synchronized GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    // ---- test controls ----

    /** Lets the store know a product of type BillingClient.ProductType.INAPP or SUBS (replaces one with the same id). */
    public static void addProduct(String type, String productId, String formattedPrice, long priceAmountMicros,
                                  String currencyCode) {
        if (!BillingClient.ProductType.INAPP.equals(type) && !BillingClient.ProductType.SUBS.equals(type)) {
            throw new IllegalArgumentException("unknown product type: " + type);
        }
        products.computeIfAbsent(type, t -> new LinkedHashMap<>())
                .put(productId, new GoogleDetails(productId, formattedPrice, priceAmountMicros, currencyCode));
    }

    /** From now on, buying this product (once it is known) is paid and completes. */
    public static void markPaid(String productId) {
        paid.add(productId);
    }

    /** Whether VerifyPurchaseUtil reports subscriptions of this product as valid (false until set). */
    public static void setSubscriptionValid(String productId, boolean valid) {
        if (valid) {
            validSubs.add(productId);
        } else {
            validSubs.remove(productId);
        }
    }

    public static synchronized void reset() {
        owned.clear();
        issued.clear();
        products.clear();
        paid.clear();
        validSubs.clear();
        typeByToken.clear();
        orderCounter = 0;
        instance = null;
    }

    // ---- used by VerifyPurchaseUtil ----

    /** The product type of a purchase this store issued, or null if it did not issue it. */
    static String issuedType(Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        for (Purchase p : issued) {
            if (p == purchase || (p.getPurchaseToken().equals(purchase.getPurchaseToken())
                    && p.getOrderId().equals(purchase.getOrderId()))) {
                return typeByToken.get(p.getPurchaseToken());
            }
        }
        return null;
    }

    static boolean isKnown(String type, String productId) {
        Map<String, GoogleDetails> ofType = products.get(type);
        return ofType != null && ofType.containsKey(productId);
    }

    static boolean isSubscriptionValid(String productId) {
        return validSubs.contains(productId);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- builder ----

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsumeAsync) {
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) {
        setupListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) {
        queryListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener l) {
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) {
        purchaseListener = l;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener l) {
        consumeListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener l) {
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener l) {
        queryPurchasesListener = l;
        return this;
    }

    /** Setup always succeeds. */
    public GoogleBillingUtil build(Activity activity) {
        post(() -> {
            if (setupListener != null) {
                setupListener.onSetupSuccess();
            }
        });
        return this;
    }

    // ---- store calls ----

    public void queryInventoryInApp() {
        queryInventory(BillingClient.ProductType.INAPP);
    }

    public void queryInventorySubs() {
        queryInventory(BillingClient.ProductType.SUBS);
    }

    private void queryInventory(String type) {
        Map<String, GoogleDetails> ofType = products.get(type);
        List<GoogleDetails> list = ofType == null ? new ArrayList<>() : new ArrayList<>(ofType.values());
        post(() -> {
            if (queryListener == null) {
                return;
            }
            if (list.isEmpty()) {
                queryListener.onQueryFail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, type, list);
            } else {
                queryListener.onQuerySuccess(type, list);
            }
        });
    }

    public void purchaseInApp(Activity activity, String productId) {
        purchase(BillingClient.ProductType.INAPP, productId);
    }

    public void purchaseSubs(Activity activity, String productId) {
        purchase(BillingClient.ProductType.SUBS, productId);
    }

    private void purchase(String type, String productId) {
        if (!isKnown(type, productId)) {
            post(() -> {
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                }
            });
            return;
        }
        if (!paid.contains(productId)) {
            post(() -> {
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCanceled();
                }
            });
            return;
        }
        int n = ++orderCounter;
        Purchase purchase = new Purchase(productId, String.format("GPA.0000-0000-0000-%05d", n),
                "stub-token-" + n + "-" + productId, System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED,
                BillingClient.ProductType.SUBS.equals(type));
        owned.add(purchase);
        issued.add(purchase);
        typeByToken.put(purchase.getPurchaseToken(), type);
        post(() -> {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseCompleted(BillingClient.BillingResponseCode.OK, purchase);
            }
        });
    }

    public void updateStatus(String orderId, int state) {
    }

    public void queryPurchasesInApp() {
        queryPurchases(BillingClient.ProductType.INAPP);
    }

    public void queryPurchasesSubs() {
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    private void queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (type.equals(typeByToken.get(p.getPurchaseToken()))) {
                list.add(p);
            }
        }
        post(() -> {
            if (queryPurchasesListener != null) {
                queryPurchasesListener.onQueryPurchases(type, list);
            }
        });
    }

    /** Consumes an owned in-app purchase; any other token, a subscription's included, gets ITEM_NOT_OWNED. */
    public void consumeAsync(String purchaseToken) {
        Purchase found = null;
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                found = p;
                break;
            }
        }
        boolean ok = found != null && !BillingClient.ProductType.SUBS.equals(typeByToken.get(purchaseToken));
        if (ok) {
            owned.remove(found);
        }
        post(() -> {
            if (consumeListener == null) {
                return;
            }
            if (ok) {
                consumeListener.onConsumeSuccess(purchaseToken);
            } else {
                consumeListener.onConsumeFail(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }
}
