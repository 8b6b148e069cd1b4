/*
 * Stand-in for the Play In-App Review library's ReviewInfo (com.google.android.play.core.review):
 * the handle a successful requestReviewFlow() gives, to be passed to launchReviewFlow().
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
