package com.jalvovio.android.admobmediation.lib;

/**
 * Implemented on the Unity side; banner and interstitial ads report their events through it.
 */
public interface IMLAdCallback {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdImpressionRecorded();

    void onPaidEvent(int precisionType, long valueMicros, String currencyCode);
}
