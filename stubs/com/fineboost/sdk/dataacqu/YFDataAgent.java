// Stand-in for the Fineboost data acquisition SDK's YFDataAgent: init answers onInitSuccess through
// the main Looper; tracked events and user data are kept in static records for tests to read.
package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing is sent anywhere: each track call only appends to its list, which keeps every entry,
 * duplicates included, until reset() empties all four lists.
 */
public final class YFDataAgent {
    public record TrackedEvent(String eventId, String data) {
    }

    public static final List<TrackedEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static final List<String> userSets = new CopyOnWriteArrayList<>();
    public static final List<String> userSetOnces = new CopyOnWriteArrayList<>();
    public static final List<String> userAdds = new CopyOnWriteArrayList<>();

    private YFDataAgent() {
    }

    public static void setLogSwitch(boolean on) {
    }

    public static void init(Context context, AcquInitCallBack callback) {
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
    }
}
