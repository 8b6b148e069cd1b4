/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging):
 * getToken() gives the app install's registration token, made at random on the first request and
 * kept in the app's SharedPreferences, so the same install always gets the same token. The task
 * completes through the main Looper. failGetToken makes it fail, as with no network.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

public final class FirebaseMessaging {
    /** Test steering: when true, getToken() completes with an IOException and no token is made. */
    public static volatile boolean failGetToken;
    /** How many times getToken() was called (since the last reset). */
    public static volatile int getTokenCount;

    static final String PREFS = "com.google.firebase.messaging";
    static final String KEY_TOKEN = "fcm_token";

    private static FirebaseMessaging instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static void reset() {
        synchronized (FirebaseMessaging.class) {
            failGetToken = false;
            getTokenCount = 0;
            instance = null;
        }
    }

    /** The messaging instance of the default FirebaseApp; throws if initializeApp was not called. */
    public static FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseMessaging.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseMessaging(app);
            }
            return instance;
        }
    }

    public Task<String> getToken() {
        final Task<String> task = new Task<>();
        final boolean fail;
        synchronized (FirebaseMessaging.class) {
            getTokenCount++;
            fail = failGetToken;
        }
        final String token = fail ? null : tokenFor(app.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                task.setException(new IOException("SERVICE_NOT_AVAILABLE"));
            } else {
                task.setResult(token);
            }
        });
        return task;
    }

    private static String tokenFor(Context context) {
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = randomPart(16) + ":APA91b" + randomPart(96);
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    private static String randomPart(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
