package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for the Play Store's in-app review: no review is shown. A review flow can be had only
 * where the Play Store package is installed; without it the request fails with error code -1.
 * Every task completes at once.
 */
public class ReviewManagerFactory {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static ReviewManager create(final Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
                    return new Task<>(new ReviewInfo(), null);
                } catch (PackageManager.NameNotFoundException e) {
                    return new Task<>(null, new RuntimeExecutionException(-1));
                }
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new Task<>(null, null);
            }
        };
    }
}
