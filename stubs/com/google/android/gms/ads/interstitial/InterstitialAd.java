package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Stand-in for the Google Mobile Ads interstitial ad.
 */
public class InterstitialAd extends StandInFullScreenAd {

    /**
     * Ignores context; calls back before returning, unlike the real SDK.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        load(adUnitId, request, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(() -> { });
    }
}
