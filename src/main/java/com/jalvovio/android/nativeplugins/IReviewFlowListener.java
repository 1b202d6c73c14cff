package com.jalvovio.android.nativeplugins;

/**
 * Implemented on the Unity side; NativeRating.launchReviewFlow reports the review flow's end
 * through it.
 */
public interface IReviewFlowListener {
    void onRatingFinished();

    void onRatingError(int errorCode);

    void onNoAppStoreInstalled();
}
