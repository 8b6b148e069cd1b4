/*
 * Stand-in for Google Play Billing's Purchase (com.android.billingclient.api): a plain value with
 * the getters the app reads. The yifants stand-in creates one for each paid purchase.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    /** Purchase states, with Play Billing's int values. */
    public static final class PurchaseState {
        /**
         * Play Billing also defines PENDING = 2; this stub leaves it out.
         */
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final int purchaseState;
    private final boolean autoRenewing;

    /**
     * Play Billing builds a Purchase from JSON text and a signature; this stub takes the fields
     * directly.
     */
    public Purchase(String productId, String orderId, String purchaseToken, long purchaseTime,
                    int purchaseState, boolean autoRenewing) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        return "Purchase{productId=" + productId + ", orderId=" + orderId + ", purchaseToken=" + purchaseToken
                + ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState
                + ", autoRenewing=" + autoRenewing + "}";
    }
}
