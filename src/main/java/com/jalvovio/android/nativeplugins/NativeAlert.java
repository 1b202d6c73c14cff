/*
 * Shows a native AlertDialog and forwards the chosen button to an IAlertResponseListener. The
 * positive button is always present; the title and the negative and neutral buttons appear only
 * when their text is non-null. The dialog last shown is kept in a static field so closeAlert can
 * dismiss it from elsewhere.
 */
package com.jalvovio.android.nativeplugins;

import android.app.Activity;
import android.app.AlertDialog;

public class NativeAlert {

    private static AlertDialog openDialog;

    public static void showAlert(final Activity activity,
                                 final IAlertResponseListener listener,
                                 final String title, final String message,
                                 final String positive, final String negative,
                                 final String neutral) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Each button handler dismisses the dialog, clears openDialog and then notifies the
        // listener. With a null listener the button just closes the dialog.
        builder.setMessage(message).setPositiveButton(positive, (dialog, id) -> {
            dialog.dismiss();
            openDialog = null;
            if (listener != null) listener.onPositiveResponse();
        });

        if (title != null) builder.setTitle(title);

        if (negative != null)
            builder.setNegativeButton(negative, (dialog, id) -> {
                dialog.dismiss();
                openDialog = null;
                if (listener != null) listener.onNegativeResponse();
            });

        if (neutral != null)
            builder.setNeutralButton(neutral, (dialog, id) -> {
                dialog.dismiss();
                openDialog = null;
                if (listener != null) listener.onNeutralResponse();
            });

        // A second showAlert replaces the stored reference, so closeAlert reaches only the newest
        // dialog.
        openDialog = builder.create();
        openDialog.show();
    }

    public static void closeAlert() {
        if (openDialog != null) {
            openDialog.dismiss();
        }
    }
}
