/*
 * Stand-in for Google's User Messaging Platform ConsentForm; only its dismissal listener is used
 * (by UserMessagingPlatform's form methods).
 */
package com.google.android.ump;

public interface ConsentForm {
    /** Told when a form is closed: null on success, else the error. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
