/*
 * Stand-in for Google's User Messaging Platform ConsentInformation: the consent state of one
 * application. Before any update the status is UNKNOWN with no form; an update makes it REQUIRED
 * with a form available until the consent form has been shown, then OBTAINED with no form. An
 * update fails while UserMessagingPlatform.failConsentInfoUpdate is set. Answers arrive through the
 * main Looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** Error code of a failed update while the switch is on (the real SDK's INTERNAL_ERROR). */
    public static final int UPDATE_ERROR_CODE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;
    private boolean consentFormShown;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        UserMessagingPlatform.consentInfoUpdates++;
        boolean fails = UserMessagingPlatform.failConsentInfoUpdate;
        handler.post(() -> {
            if (fails) {
                if (onFailure != null) {
                    onFailure.onConsentInfoUpdateFailure(
                            new FormError(UPDATE_ERROR_CODE, "Consent info update failed"));
                }
                return;
            }
            consentStatus = consentFormShown ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            formAvailable = !consentFormShown;
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** Shows the consent form if consent is required; true if it was shown. */
    boolean showConsentFormIfRequired() {
        if (consentStatus != ConsentStatus.REQUIRED || !formAvailable) {
            return false;
        }
        consentFormShown = true;
        consentStatus = ConsentStatus.OBTAINED;
        formAvailable = false;
        return true;
    }
}
