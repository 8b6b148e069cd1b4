/*
 * Stand-in for Google's User Messaging Platform entry point: one ConsentInformation per application,
 * and the consent and privacy options forms, which answer their listener (null error) through the
 * main Looper and are counted for tests. The consent form is shown only while consent is REQUIRED.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public class UserMessagingPlatform {
    /** While true, requestConsentInfoUpdate answers its failure listener. */
    public static boolean failConsentInfoUpdate;
    /** Number of requestConsentInfoUpdate calls. */
    public static int consentInfoUpdates;
    /** Number of times the consent form was shown. */
    public static int consentFormShows;
    /** Number of times the privacy options form was shown. */
    public static int privacyOptionsFormShows;

    private static final Map<Context, ConsentInformation> infos = new HashMap<>();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        Context key = app != null ? app : context;
        return infos.computeIfAbsent(key, k -> new ConsentInformation());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.showConsentFormIfRequired()) {
                consentFormShows++;
            }
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            privacyOptionsFormShows++;
            if (listener != null) {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    /** Forgets every application's consent information, the switch and the counts. */
    public static void reset() {
        infos.clear();
        failConsentInfoUpdate = false;
        consentInfoUpdates = 0;
        consentFormShows = 0;
        privacyOptionsFormShows = 0;
    }
}
