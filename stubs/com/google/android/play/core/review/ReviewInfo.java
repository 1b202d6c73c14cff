package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's review info: the token that requestReviewFlow gives to launchReviewFlow.
 */
public class ReviewInfo {
}
