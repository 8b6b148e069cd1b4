/*
 * Stand-in for the Play In-App Review library's ReviewInfo (com.google.android.play.core.review):
 * the handle a successful requestReviewFlow() gives, to be passed to launchReviewFlow().
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    /** Which requestReviewFlow() call (1-based, since the last reset) made this handle. */
    final int requestNumber;

    ReviewInfo(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    @Override
    public String toString() {
        return "ReviewInfo{request=" + requestNumber + "}";
    }
}
