package com.jalvovio.android.nativeplugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Keeps one dialog for the whole process. A create while it is showing returns it unchanged;
 * otherwise a new one is built for the given activity and texts.
 */
public class RatingDialogFactory {

    private static IRatingDialogListener listener;
    private static AlertDialog ratingDialog;
    private static int rating;

    public static AlertDialog create(final Activity activity,
                                     final String title,
                                     final String message,
                                     final String positive,
                                     final String negative,
                                     final String neutral,
                                     final IRatingDialogListener listener) {

        // The listener is replaced on every call, even when the cached dialog is reused, so button
        // events go to the latest caller's listener.
        RatingDialogFactory.listener = listener;

        // Activity, title, message and labels take effect whenever no dialog is showing, so a
        // recreated activity gets a dialog of its own.
        if (ratingDialog == null || !ratingDialog.isShowing()) {
            rating = 0;
            final View view = LayoutInflater.from(activity)
                    .inflate(R.layout.rating, null);
            final RatingDialogViewHolder holder = new RatingDialogViewHolder(view);
            holder.textView.setText(message);
            holder.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {

                // Rounded to the nearest whole star, so 3.5 becomes 4. The value is static and
                // lasts while this dialog is kept.
                RatingDialogFactory.rating = Math.round(rating);
                if (RatingDialogFactory.listener != null)
                    RatingDialogFactory.listener.onRatingChanged(RatingDialogFactory.rating);
            });

            ratingDialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setView(holder.root)
                    .setNegativeButton(negative, (dialog, which) -> {
                        dialog.dismiss();

                        if (RatingDialogFactory.listener != null)
                            RatingDialogFactory.listener.onNegativeClicked();
                    })
                    .setNeutralButton(neutral, (dialog, which) -> {
                        dialog.dismiss();
                        if (RatingDialogFactory.listener != null)
                            RatingDialogFactory.listener.onNeutralClicked();
                    })
                    .setPositiveButton(positive, (dialog, which) -> {
                        dialog.dismiss();
                        if (RatingDialogFactory.listener != null)
                            RatingDialogFactory.listener.onPositiveClicked(RatingDialogFactory.rating);
                    })
                    .setOnCancelListener(dialog -> {
                        dialog.dismiss();
                        if (RatingDialogFactory.listener != null)
                            RatingDialogFactory.listener.onCancelClicked();
                    })
                    .setCancelable(false)
                    .create();
        }

        return ratingDialog;
    }

    private static class RatingDialogViewHolder {
        private final LinearLayout root;
        private final TextView textView;
        private final RatingBar ratingBar;

        private RatingDialogViewHolder(View view) {
            // The inflated layout's root must be a LinearLayout, or this cast throws.
            root = (LinearLayout) view;
            textView = view.findViewById(R.id.textView);
            ratingBar = view.findViewById(R.id.ratingBar);
        }
    }
}
