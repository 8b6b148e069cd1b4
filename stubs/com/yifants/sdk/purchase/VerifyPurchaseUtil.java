/*
 * Stand-in for the yifants purchase SDK's VerifyPurchaseUtil (com.yifants.sdk.purchase), which
 * checks a purchase with the server. Here the "server" is the GoogleBillingUtil stand-in: a
 * purchase it issued verifies (onVerifyFinish), any other gets onVerifyError(responseCode, ...).
 * Answers go through the main Looper to the listener set last on the shared instance.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase order);

        void onVerifyError(int responseCode, GooglePurchase order);
    }

    /** Every verifyPurchase call, in order, as "responseCode,orderId". */
    public static final List<String> calls = new ArrayList<>();

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static VerifyPurchaseUtil instance;

    private OnVerifyPurchaseListener listener;

    private VerifyPurchaseUtil() {
    }

    public static synchronized VerifyPurchaseUtil getInstance() {
        if (instance == null) {
            instance = new VerifyPurchaseUtil();
        }
        return instance;
    }

    /** Forgets the recorded calls and the listener. */
    public static synchronized void reset() {
        calls.clear();
        instance = null;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener l) {
        listener = l;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    /**
     * A purchase the billing stand-in issued answers onVerifyFinish with: purchaseType 0 in-app / 1
     * subscription; for a subscription isValidSub as set by GoogleBillingUtil.setSubscriptionValid,
     * expiryTimeMillis now + 1 day when valid else its purchase time, subPaymentState 1 when valid
     * else 0; for in-app false, 0, 0. Any other purchase answers onVerifyError(responseCode, order)
     * with the order built from it (purchaseType 1 if its product is a known subscription, else 0).
     */
    public void verifyPurchase(int responseCode, Purchase purchase) {
        String orderId = purchase == null ? null : purchase.getOrderId();
        calls.add(responseCode + "," + orderId);
        String productId = purchase == null || purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0);
        int state = purchase == null ? Purchase.PurchaseState.UNSPECIFIED_STATE : purchase.getPurchaseState();
        boolean autoRenewing = purchase != null && purchase.isAutoRenewing();
        String type = GoogleBillingUtil.issuedType(purchase);
        if (type == null) {
            int purchaseType = productId != null && GoogleBillingUtil.isKnown(BillingClient.ProductType.SUBS, productId) ? 1 : 0;
            GooglePurchase order = new GooglePurchase(purchaseType, state, orderId, productId, false, autoRenewing, 0L, 0);
            GoogleBillingUtil.post(() -> {
                if (listener != null) {
                    listener.onVerifyError(responseCode, order);
                }
            });
            return;
        }
        GooglePurchase order;
        if (BillingClient.ProductType.SUBS.equals(type)) {
            boolean valid = GoogleBillingUtil.isSubscriptionValid(productId);
            long expiry = valid ? System.currentTimeMillis() + DAY_MILLIS : purchase.getPurchaseTime();
            order = new GooglePurchase(1, state, orderId, productId, valid, autoRenewing, expiry, valid ? 1 : 0);
        } else {
            order = new GooglePurchase(0, state, orderId, productId, false, autoRenewing, 0L, 0);
        }
        GoogleBillingUtil.post(() -> {
            if (listener != null) {
                listener.onVerifyFinish(order);
            }
        });
    }
}
