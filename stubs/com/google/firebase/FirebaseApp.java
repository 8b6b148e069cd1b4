/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), which these machines can't have:
 * initializeApp(context) sets up (once) the default app bound to the application context;
 * getInstance() returns it, or throws if no app was initialized, as the real one does.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    /** How many times initializeApp(...) was called (since the last reset). */
    public static volatile int initializeCount;

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static void reset() {
        synchronized (FirebaseApp.class) {
            initializeCount = 0;
            defaultApp = null;
        }
    }

    /** Sets up the default app on the first call and returns it; later calls return the same app. */
    public static FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (FirebaseApp.class) {
            initializeCount++;
            // A different Application object means a new process (e.g. the next Robolectric test),
            // where the real default app would not exist yet.
            if (defaultApp == null || defaultApp.applicationContext != app) {
                defaultApp = new FirebaseApp(app);
            }
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (FirebaseApp.class) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                        + " Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
