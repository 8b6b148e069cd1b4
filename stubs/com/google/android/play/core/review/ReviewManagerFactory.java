/*
 * Stand-in for the Play In-App Review library's ReviewManagerFactory
 * (com.google.android.play.core.review), which these machines can't have: makes a ReviewManager
 * bound to the given context.
 */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return new ReviewManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
