/* Stand-in for the Play Games Services v2 PlayGamesSdk: initialize(context) does nothing here. */
package com.google.android.gms.games;

import android.content.Context;
import java.util.Objects;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        Objects.requireNonNull(context, "context");
    }

    /** Nothing to forget; kept for the tests' reset list. */
    public static void reset() {
    }
}
