// Stand-in for the Adjust SDK's Adjust entry point: keeps every event and ad revenue it is
// asked to track, and hands out the attribution a test has set (null until then).
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static final List<AdjustAdRevenue> trackedAdRevenues = new CopyOnWriteArrayList<>();

    private static volatile AdjustAttribution attribution;

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** Test hook. */
    public static void setAttribution(AdjustAttribution value) {
        attribution = value;
    }

    public static void reset() {
        trackedEvents.clear();
        trackedAdRevenues.clear();
        attribution = null;
    }
}
