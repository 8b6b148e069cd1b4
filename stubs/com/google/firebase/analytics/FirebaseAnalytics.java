// Stand-in for Firebase Analytics' FirebaseAnalytics: logged events and user properties are kept
// in static records for tests to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    /** One logEvent call: the event name and a copy of its parameters (null if none were given). */
    public record LoggedEvent(String name, Bundle params) {
    }

    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
    /** User properties by name, holding the last value set. */
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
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
    }
}
