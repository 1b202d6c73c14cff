package com.jalvovio.android.nativeplugins;

/**
 * Implemented on the Unity side; ratings are whole stars.
 */
public interface IRatingDialogListener {
    void onRatingChanged(int rating);

    void onNegativeClicked();

    void onNeutralClicked();

    void onPositiveClicked(int rating);

    void onCancelClicked();
}
