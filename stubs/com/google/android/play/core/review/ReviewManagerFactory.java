/*
 * Stand-in for the Play In-App Review library's ReviewManagerFactory
 * (com.google.android.play.core.review): makes a ReviewManager.
 */
package com.google.android.play.core.review;

import android.content.Context;
import java.util.Objects;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        Objects.requireNonNull(context, "context");
        return new ReviewManager();
    }
}
