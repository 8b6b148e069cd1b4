/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api): only the
 * constant holders the app and the yifants stand-in use. Nothing creates a BillingClient; the
 * store itself is played by com.yifants.sdk.purchase.GoogleBillingUtil.
 */
package com.android.billingclient.api;

public final class BillingClient {
    private BillingClient() {
    }

    /** Product types, with Play Billing's string values. */
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Response codes, with Play Billing's int values (only those used here). */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
