package com.jalvovio.android.nativeplugins;

/**
 * Implemented on the Unity side; NativeAlert reports the pressed button through it.
 */
public interface IAlertResponseListener {
    void onPositiveResponse();

    void onNegativeResponse();

    void onNeutralResponse();
}
