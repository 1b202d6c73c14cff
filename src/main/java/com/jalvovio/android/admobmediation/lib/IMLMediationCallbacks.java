package com.jalvovio.android.admobmediation.lib;

/**
 * Implemented on the Unity side; MLAdmobMediation reports initialization and ad inspector errors.
 */
public interface IMLMediationCallbacks {
    void OnMediationInitialized();

    void onAdInspectorFailedToOpen(String error);
}
