/*
 * Stand-in for the Tapjoy SDK's entry point (com.tapjoy.Tapjoy): connect() keeps the flags it was
 * given (the user id comes from the TJC_OPTION_USER_ID flag) and answers onConnectSuccess through
 * the main Looper, or onConnectFailure when the SDK key is empty. getPlacement() hands out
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
    /** Copy of the flags of the last connect() call. */
    public static Hashtable<String, Object> connectFlags;
    /** Name of every requestContent() call on any placement, in order. */
    public static final List<String> contentRequests = new ArrayList<>();
    /** Name of every placement whose content was shown, in order. */
    public static final List<String> contentShows = new ArrayList<>();

    private static boolean connected;
    private static String userId;

    private Tapjoy() {
    }

    public static void connect(Context context, String key, Hashtable<String, ?> flags, TJConnectListener listener) {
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
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void reset() {
        connected = false;
        userId = null;
        connectFlags = null;
        contentRequests.clear();
        contentShows.clear();
    }
}
