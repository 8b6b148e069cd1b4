/* Stand-in for the Play Games Services v2 PlayGamesSdk: initialize(context) only records that it ran. */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /** How many times initialize(context) was called. */
    public static int initializeCount;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        initializeCount++;
    }

    public static void reset() {
        initializeCount = 0;
    }
}
