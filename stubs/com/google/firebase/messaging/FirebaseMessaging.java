/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging):
 * getToken() gives the app install's registration token, made at random on the first request and
 * kept in the app's SharedPreferences, so the same install always gets the same token. The task
 * completes through the main Looper.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;
import java.util.Base64;

public final class FirebaseMessaging {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized void reset() {
        instance = null;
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
        final String token = tokenFor(app.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(token));
        return task;
    }

    private static synchronized String tokenFor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("fcm_token", null);
        if (token == null) {
            token = randomPart(16) + ":APA91b" + randomPart(96);
            prefs.edit().putString("fcm_token", token).commit();
        }
        return token;
    }

    private static String randomPart(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
