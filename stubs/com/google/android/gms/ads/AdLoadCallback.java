package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen ad load callback.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
