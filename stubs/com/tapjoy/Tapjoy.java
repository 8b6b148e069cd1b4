/*
 * Stand-in for the Tapjoy SDK's entry point (com.tapjoy.Tapjoy): connect() keeps the key and flags
 * it was given (the user id comes from the TJC_OPTION_USER_ID flag) and answers onConnectSuccess
 * through the main Looper, or onConnectFailure when the SDK key is empty. getPlacement() hands out
 * TJPlacements.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    /** SDK key of the last connect() call (for tests). */
    public static String sdkKey;
    /** Copy of the flags of the last connect() call (for tests). */
    public static Hashtable<String, Object> connectFlags;
    /** Value of the last setDebugEnabled() call (for tests). */
    public static boolean debugEnabled;
    /** Name of every requestContent() call on any placement, in order (for tests). */
    public static final List<String> contentRequests = new ArrayList<>();
    /** Name of every placement whose content was shown, in order (for tests). */
    public static final List<String> contentShows = new ArrayList<>();

    private static boolean connected;
    private static String userId;

    private Tapjoy() {
    }

    public static void connect(Context context, String key, Hashtable<String, ?> flags, TJConnectListener listener) {
        sdkKey = key;
        connectFlags = flags == null ? new Hashtable<>() : new Hashtable<>(flags);
        Object flagUserId = connectFlags.get("TJC_OPTION_USER_ID");
        userId = flagUserId == null ? null : flagUserId.toString();
        boolean validKey = key != null && !key.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = validKey;
            if (listener == null) {
                return;
            }
            if (validKey) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure(-1, "SDK key is empty");
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static String getUserID() {
        return userId;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /** Not connected, no user id, key, flags, debug or recorded requests and shows. */
    public static void reset() {
        connected = false;
        userId = null;
        sdkKey = null;
        connectFlags = null;
        debugEnabled = false;
        contentRequests.clear();
        contentShows.clear();
    }
}
