/*
 * Offers two ways to ask for a rating: the Play in-app review flow and a custom star dialog built
 * by RatingDialogFactory. The review flow requests ReviewInfo first and launches only if that
 * request succeeds. The custom dialog is created and shown on the UI thread, with its listener
 * wrapped in ListenerProxy. The proxy clears the static openDialog on every action that closes the
 * dialog, so closeRatingDialog finds nothing to dismiss once a button or cancel has closed it.
 */
package com.jalvovio.android.nativeplugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

public class NativeRating {
    private static AlertDialog openDialog;

    public static void launchReviewFlow(final Activity activity, final IReviewFlowListener listener) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);

        final Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                final ReviewInfo reviewInfo = task.getResult();
                final Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // onRatingFinished fires whether or not the flow succeeded, because the completion
                // listener does not check the task result.
                flow.addOnCompleteListener(flowTask -> {
                    if (listener != null) listener.onRatingFinished();
                });
            } else {
                // With no exception attached, only a warning is logged and the listener is never
                // called.
                if (task.getException() == null) {
                    Log.w("NativePlugins", "launchReviewFlow: Exception was thrown, but was also null");
                    return;
                }

                final int errorCode = ((RuntimeExecutionException) task.getException()).getErrorCode();
                // Code 0 reports onRatingError and then falls through to onNoAppStoreInstalled as
                // well. Code -1 reports only onNoAppStoreInstalled, and any other code is ignored.
                switch (errorCode) {
                    case 0:
                        if (listener != null) listener.onRatingError(errorCode);
                        // falls through
                    case -1:
                        if (listener != null) listener.onNoAppStoreInstalled();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public static void showRatingDialog(
            final Activity activity,
            final String title,
            final String message,
            final String posText,
            final String negText,
            final String neutralText,
            final IRatingDialogListener dialogListener
    ) {
        activity.runOnUiThread(() -> {
            try {
                // If a dialog is already showing, the factory returns it unchanged. Any exception
                // here is only printed.
                openDialog = RatingDialogFactory.create(activity, title, message, posText, negText, neutralText, new ListenerProxy(dialogListener));
                openDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public static void closeRatingDialog() {
        if (openDialog != null) {
            openDialog.dismiss();
        }
    }

    /**
     * Forwards every event, clearing openDialog first on each action that closes the dialog.
     * Rating changes leave it set because the dialog stays open.
     */
    private static class ListenerProxy implements IRatingDialogListener {
        private final IRatingDialogListener listener;

        private ListenerProxy(IRatingDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRatingChanged(int rating) {
            if (listener != null)
                listener.onRatingChanged(rating);
        }

        @Override
        public void onNegativeClicked() {
            openDialog = null;
            if (listener != null)
                listener.onNegativeClicked();
        }

        @Override
        public void onNeutralClicked() {
            openDialog = null;
            if (listener != null)
                listener.onNeutralClicked();
        }

        @Override
        public void onPositiveClicked(int rating) {
            openDialog = null;
            if (listener != null)
                listener.onPositiveClicked(rating);
        }

        @Override
        public void onCancelClicked() {
            openDialog = null;
            if (listener != null)
                listener.onCancelClicked();
        }
    }
}
