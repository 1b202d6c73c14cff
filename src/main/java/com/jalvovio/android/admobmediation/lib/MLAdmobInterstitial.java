/*
 * Loads and shows one full-screen interstitial at a time and relays its events to an
 * IMLAdCallback. Load requests a new ad only when none is held, adding Amazon APS extras when an
 * interstitial slot is configured, and otherwise sends onAdLoaded again for the ad it holds. The
 * loaded ad is stored with this object as its FullScreenContentCallback, which drops the ad on
 * dismissal or show failure so the next Load fetches a fresh one. Each notice goes out on a new
 * thread that re-reads the callback field, so nulling it in Destroy stops notices still pending.
 */
package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;
import android.os.Bundle;

import com.ad4game.admobadapter.AdmobCustomEventManager;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Class to show Interstitial ads
 */
public class MLAdmobInterstitial extends FullScreenContentCallback {
    private static final String LOG_TAG = "MLAdmobInterstitial";
    private final String _adUnit;
    /**
     * Destroy sets this to null, so every callback thread checks its own copy of it before use.
     */
    private IMLAdCallback _callback;
    /**
     * Cleared as soon as Show is called, before the ad appears, while _interstitialAd stays set
     * until dismissal, show failure or Destroy.
     */
    private boolean _loaded;
    private String _mediationAdapterClassName;

    private Activity _activity;
    /**
     * Load and Show test this field rather than _loaded; it is set from a successful load and
     * cleared on close, show failure or Destroy.
     */
    private InterstitialAd _interstitialAd;

    /**
     * Interstitial ad constructor
     * @param unityContext Activity to show the ads
     * @param adUnitId AdId of the ad
     * @param callback Object with callbacks to be processed
     */
    public MLAdmobInterstitial (final Activity unityContext, final String adUnitId, final IMLAdCallback callback) {
        _activity = unityContext;
        _adUnit = adUnitId;
        _callback = callback;
    }

    /**
     * Loads the ad request with default AdRequest.Builder
     */
    public void  Load () {
        // A new request is made only when no ad is held; repeated calls while one is held just
        // re-send onAdLoaded.
        if (this._interstitialAd == null) {
            // Without a configured APS slot the plain request is used; an exception while building
            // the APS bundle also falls back to it.
            if (MLAmazonAPSManager.interstitialSlot == null || MLAmazonAPSManager.interstitialSlot.isEmpty()) {
                Load (new AdRequest.Builder());
                return;
            }

            try {
                Bundle bundle = DTBAdUtil.createAdMobInterstitialRequestBundle(MLAmazonAPSManager.interstitialSlot);
                Load(new AdRequest.Builder().addCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class, bundle));
            } catch (Exception e) {
                e.printStackTrace();
                Load(new AdRequest.Builder());
            }
        }
        else if (_callback != null) {
            new Thread (() -> {
                IMLAdCallback callback = _callback;
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }).start();
        }
    }

    /**
     * Shows the loaded ad
     */
    public boolean Show () {
        // _loaded is cleared even when there is no ad, so IsLoaded is false after any Show; false
        // is returned only when nothing is held.
        _loaded = false;
        if (_interstitialAd == null) {
            return false;
        }

        // True means a show was requested on the UI thread, not that it appeared; a failure
        // arrives later through onAdFailedToShowFullScreenContent.
        _activity.runOnUiThread (() -> _interstitialAd.show (_activity));

        return true;
    }

    /**
     * Destroys the ad
     */
    public void Destroy () {
        // All clearing happens on the UI thread; removing both listeners from the held ad stops it
        // from calling back into this object.
        _activity.runOnUiThread( () -> {
            _activity = null;
            _callback = null;

            if (_interstitialAd != null) {
                _interstitialAd.setFullScreenContentCallback(null);
                _interstitialAd.setOnPaidEventListener(null);
            }

            _interstitialAd = null;
            _loaded = false;
        });
    }

    /**
     * Returns true if the ad request is loaded
     */
    public boolean IsLoaded () {
        return _loaded;
    }

    public String GetMediationAdapterClassName() {
        return _mediationAdapterClassName;
    }

    /**
     * Non-personalized extras are added to the builder on the caller's thread; the load itself
     * starts on the UI thread.
     */
    private void Load (final AdRequest.Builder request) {
        if (!MLAdmobMediation.IsConsentGiven() ) {
            request.addNetworkExtrasBundle(AdMobAdapter.class, MLAdmobMediation.NPA_EXTRAS);
            request.addNetworkExtrasBundle(AdmobCustomEventManager.class, MLAdmobMediation.NPA_EXTRAS);
        }

        _activity.runOnUiThread( () -> InterstitialAd.load(_activity, _adUnit, request.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded (final InterstitialAd interstitialAd) {
                // The ad is stored and this object attached as its full-screen callback before the
                // onAdLoaded thread starts, so a Show made from that notice finds it. An exception
                // in these steps skips the rest, including the notice.
                try {
                    _interstitialAd = interstitialAd;
                    _loaded = true;
                    _mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();

                    _interstitialAd.setFullScreenContentCallback(MLAdmobInterstitial.this);
                    _interstitialAd.setOnPaidEventListener(value -> {
                        if (_callback != null) {
                            new Thread (() -> {
                                IMLAdCallback callback = _callback;
                                if (callback != null) {
                                    callback.onPaidEvent(value.getPrecisionType(), value.getValueMicros(), value.getCurrencyCode());
                                }
                            }).start ();
                        }
                    });

                    if (_callback != null) {
                        new Thread (() -> {
                            IMLAdCallback callback = _callback;
                            if (callback != null) {
                                callback.onAdLoaded ();
                            }
                        }).start ();
                    }
                }
                catch (Exception ignored) {
                }
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                // A failed load leaves _interstitialAd null, so the next Load makes a fresh
                // request.
                if (_callback != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _callback;
                        if (callback != null) {
                            callback.onAdFailedToLoad (loadAdError.getMessage());
                        }
                    }).start ();
                }
            }
        }));
    }

    /**
     * Shared by dismissal and show failure: both drop the held ad so the next Load fetches a new
     * one, and both report onAdClosed.
     */
    private void ProcessCloseCallback() {
        _interstitialAd = null;
        _loaded = false;

        if (_callback != null) {
            new Thread (() -> {
                IMLAdCallback callback = _callback;
                if (callback != null) {
                    callback.onAdClosed ();
                }
            }).start ();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        ProcessCloseCallback();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (_callback != null) {
            new Thread (() -> {
                IMLAdCallback callback = _callback;
                if (callback != null) {
                    callback.onAdOpened ();
                }
            }).start ();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ProcessCloseCallback();
    }

    @Override
    public void onAdImpression() {
        if (_callback != null) {
            new Thread (() -> {
                IMLAdCallback callback = _callback;
                if (callback != null) {
                    callback.onAdImpressionRecorded ();
                }
            }).start ();
        }
    }

    @Override
    public void onAdClicked() {
        if (_callback != null) {
            new Thread (() -> {
                IMLAdCallback callback = _callback;
                if (callback != null) {
                    callback.onAdClicked ();
                }
            }).start ();
        }
    }
}
