package com.google.android.gms.ads;

import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Part of the Google Mobile Ads stand-in: what interstitial and rewarded ads share. A load with an
 * empty ad unit id fails, any other loads at once; a shown ad reports shown and impression, then
 * dismissed.
 */
public abstract class StandInFullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    protected static <AdT extends StandInFullScreenAd> void load(String adUnitId, AdRequest request, AdT ad, AdLoadCallback<AdT> callback) {
        Log.i(MobileAds.LOG_TAG, "Loading " + ad.getClass().getSimpleName() + " " + adUnitId + " with " + request);
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError(LoadAdError.EMPTY_AD_UNIT));
        } else {
            callback.onAdLoaded(ad);
        }
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(AdMobAdapter.class.getName());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * No paid events happen here.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    protected void present(Runnable whileShown) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        whileShown.run();
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
