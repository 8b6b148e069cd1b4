// Stand-in for Firebase Analytics' FirebaseAnalytics: one instance per application context;
// logged events and user properties are kept in static records for tests to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    /** One logEvent call: the event name and a copy of its parameters (null if none were given). */
    public record LoggedEvent(String name, Bundle params) {
    }

    /** Every logEvent call on any instance, in call order. */
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
    /** User properties by name, holding the last value set on any instance. */
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final Map<Context, FirebaseAnalytics> instances = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (instances) {
            return instances.computeIfAbsent(app, c -> new FirebaseAnalytics());
        }
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public static void reset() {
        loggedEvents.clear();
        userProperties.clear();
        synchronized (instances) {
            instances.clear();
        }
    }
}
