/*
 * Stand-in for the Play In-App Review library's ReviewManager (com.google.android.play.core.review):
 * requestReviewFlow() yields a ReviewInfo, launchReviewFlow() "shows" the review card over an
 * activity and completes when it is done. Both answer through the main Looper. Calls are counted
 * in static fields that tests read; failRequest makes requestReviewFlow() fail.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;

public class ReviewManager {
    /** Test steering: when true, requestReviewFlow() completes with an exception. */
    public static volatile boolean failRequest;
    /** How many times requestReviewFlow() was called. */
    public static volatile int requestCount;
    /** How many times launchReviewFlow() ran the flow (with a valid ReviewInfo). */
    public static volatile int launchCount;
    /** The activity the last review flow was launched over. */
    public static volatile Activity lastLaunchActivity;

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public static void reset() {
        failRequest = false;
        requestCount = 0;
        launchCount = 0;
        lastLaunchActivity = null;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        final Task<ReviewInfo> task = new Task<>();
        final int number;
        final boolean fail;
        synchronized (ReviewManager.class) {
            number = ++requestCount;
            fail = failRequest;
        }
        post(() -> {
            if (fail) {
                task.setException(new IllegalStateException(
                        "Review flow unavailable for " + context.getPackageName()));
            } else {
                task.setResult(new ReviewInfo(number));
            }
        });
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        final Task<Void> task = new Task<>();
        if (activity == null || reviewInfo == null) {
            post(() -> task.setException(new IllegalArgumentException(
                    activity == null ? "activity is null" : "reviewInfo is null")));
            return task;
        }
        synchronized (ReviewManager.class) {
            launchCount++;
            lastLaunchActivity = activity;
        }
        // The flow "shows" and is dismissed; as with the real API, the outcome is not revealed.
        post(() -> task.setResult(null));
        return task;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
