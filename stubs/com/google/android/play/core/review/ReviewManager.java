/*
 * Stand-in for the Play In-App Review library's ReviewManager (com.google.android.play.core.review):
 * requestReviewFlow() yields a ReviewInfo (or fails while failRequest is set), launchReviewFlow()
 * "shows" the review card over an activity and completes when it is done. Both answer through the
 * main Looper.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public static volatile boolean failRequest;
    /** How many times launchReviewFlow() ran the flow. */
    public static volatile int launchCount;
    public static volatile Activity lastLaunchActivity;

    ReviewManager() {
    }

    public static void reset() {
        failRequest = false;
        launchCount = 0;
        lastLaunchActivity = null;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        final Task<ReviewInfo> task = new Task<>();
        final boolean fail = failRequest;
        post(() -> {
            if (fail) {
                task.setException(new IllegalStateException("Review flow unavailable"));
            } else {
                task.setResult(new ReviewInfo());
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
        // As with the real API, the outcome is not revealed.
        post(() -> task.setResult(null));
        return task;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
