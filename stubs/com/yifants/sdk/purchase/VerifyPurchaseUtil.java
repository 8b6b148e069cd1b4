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

public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase order);

        void onVerifyError(int responseCode, GooglePurchase order);
    }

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

    public static synchronized void reset() {
        instance = null;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener l) {
        listener = l;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    /** A subscription is valid (for one more day) while GoogleBillingUtil.setSubscriptionValid says so. */
    public void verifyPurchase(int responseCode, Purchase purchase) {
        String orderId = purchase == null ? null : purchase.getOrderId();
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
