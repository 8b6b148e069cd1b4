/*
 * Stand-in for the yifants purchase SDK's GooglePurchase (com.yifants.sdk.purchase): the verified
 * order that VerifyPurchaseUtil reports. purchaseType is 0 for in-app, 1 for a subscription.
 */
package com.yifants.sdk.purchase;

public class GooglePurchase {
    private final int purchaseType;
    private final int purchaseState;
    private final String orderId;
    private final String productId;
    private final boolean validSub;
    private final boolean autoRenewing;
    private final long expiryTimeMillis;
    private final int subPaymentState;

    public GooglePurchase(int purchaseType, int purchaseState, String orderId, String productId, boolean validSub,
                          boolean autoRenewing, long expiryTimeMillis, int subPaymentState) {
        this.purchaseType = purchaseType;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
        this.productId = productId;
        this.validSub = validSub;
        this.autoRenewing = autoRenewing;
        this.expiryTimeMillis = expiryTimeMillis;
        this.subPaymentState = subPaymentState;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isValidSub() {
        return validSub;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public int getSubPaymentState() {
        return subPaymentState;
    }
}
