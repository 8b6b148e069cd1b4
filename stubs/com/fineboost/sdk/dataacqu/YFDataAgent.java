// Stand-in for the Fineboost data acquisition SDK's YFDataAgent: init answers onInitSuccess through
// the main Looper; tracked events and user data are kept in static records for tests to read.
package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YFDataAgent {
    /** One trackEvents call: the event id and its data string as given. */
    public record TrackedEvent(String eventId, String data) {
    }

    /** Every trackEvents call, in call order. */
    public static final List<TrackedEvent> trackedEvents = new CopyOnWriteArrayList<>();
    /** Data strings passed to trackUserSet, in call order. */
    public static final List<String> userSets = new CopyOnWriteArrayList<>();
    /** Data strings passed to trackUserSetOnce, in call order. */
    public static final List<String> userSetOnces = new CopyOnWriteArrayList<>();
    /** Data strings passed to trackUserAdd, in call order. */
    public static final List<String> userAdds = new CopyOnWriteArrayList<>();
    /** True once init has been called. */
    public static volatile boolean initCalled;
    /** The last value passed to setLogSwitch, or null if it was never called. */
    public static volatile Boolean logSwitch;

    private YFDataAgent() {
    }

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public static void init(Context context, AcquInitCallBack callback) {
        initCalled = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onInitSuccess);
        }
    }

    public static void trackEvents(String eventId, String data) {
        trackedEvents.add(new TrackedEvent(eventId, data));
    }

    public static void trackUserSet(String data) {
        userSets.add(data);
    }

    public static void trackUserSetOnce(String data) {
        userSetOnces.add(data);
    }

    public static void trackUserAdd(String data) {
        userAdds.add(data);
    }

    public static void reset() {
        trackedEvents.clear();
        userSets.clear();
        userSetOnces.clear();
        userAdds.clear();
        initCalled = false;
        logSwitch = null;
    }
}
