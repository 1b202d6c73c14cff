/*
 * Wraps one Google Mobile Ads rewarded ad for an activity and passes its life cycle to an
 * IMLRewardAdCallback. Load requests an ad on the UI thread. The load callback stores the ad and
 * registers this object as its full-screen callback, and Show displays it. Dismissal or a failed
 * show drops the ad, so the next Load fetches a new one. Each notification runs on a new
 * background thread that rereads _callback, so Destroy, which nulls it on the UI thread, silences
 * calls that are still pending.
 */
package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;

import com.ad4game.admobadapter.AdmobCustomEventManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

public class MLAdmobRewarded extends FullScreenContentCallback {
    private final String LOG_TAG = "MLAdmobReward";
    private IMLRewardAdCallback _callback = null;
    private Activity _activity;
    private final String _adUnit;
    private RewardedAd _rewardedAd;
    private String _mediationAdapterClassName;

    /**
     * True from a successful load until Show, a close or Destroy. Show clears it before the ad is
     * actually displayed.
     */
    private boolean _isLoaded;

    public MLAdmobRewarded(final Activity activity, final String adUnitId, final IMLRewardAdCallback callback) {
        _activity = activity;
        _adUnit = adUnitId;
        _callback = callback;
    }

    /**
     * When an ad is already held, no request is made and onAdLoaded is reported again for that
     * same ad. The ad stays held until it is dismissed or fails to show.
     */
    public void Load() {
        if (_rewardedAd == null) {
            Load(new AdRequest.Builder());
        } else if (_callback != null) {
            new Thread(() -> {
                // Copying the field to a local keeps the null check and the call on the same
                // value, even if Destroy clears _callback in between.
                final IMLRewardAdCallback callback = _callback;
                if (callback != null)
                    callback.onAdLoaded();
            }).start();
        }
    }

    public boolean Show() {
        // Cleared first, so IsLoaded turns false even when there is no ad to show.
        _isLoaded = false;
        if (_rewardedAd == null)
            return false;

        _activity.runOnUiThread(() -> {
            _rewardedAd.show(_activity, rewardItem -> {
                if (_callback != null) {
                    new Thread(() -> {
                        final IMLRewardAdCallback callback = _callback;
                        if (callback != null)
                            callback.onUserEarnedReward();
                    }).start();
                }
            });
        });

        // True only means the show was queued on the UI thread. A failure to show arrives later
        // through onAdFailedToShowFullScreenContent.
        return true;
    }

    public void Destroy() {
        _activity.runOnUiThread(() -> {
            _activity = null;
            _callback = null;
            if (_rewardedAd != null) {
                // Detaching both listeners stops the ad from calling back into this object once
                // its references are dropped.
                _rewardedAd.setFullScreenContentCallback(null);
                _rewardedAd.setOnPaidEventListener(null);
            }
            _rewardedAd = null;
            _isLoaded = false;
        });
    }

    public boolean IsLoaded() {
        return _isLoaded;
    }

    /**
     * Null until the first load succeeds, and not cleared when the ad closes.
     */
    public String GetMediationAdapterClassName() {
        return _mediationAdapterClassName;
    }

    private void Load(final AdRequest.Builder adRequestBuilder) {
        // Without consent, NPA_EXTRAS is attached both for the AdMob adapter and for the custom
        // event manager adapter.
        if (!MLAdmobMediation.IsConsentGiven()) {
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, MLAdmobMediation.NPA_EXTRAS);
            adRequestBuilder.addNetworkExtrasBundle(AdmobCustomEventManager.class, MLAdmobMediation.NPA_EXTRAS);
        }

        // The request is built and RewardedAd.load is issued from the UI thread.
        _activity.runOnUiThread(() -> RewardedAd.load(_activity, _adUnit, adRequestBuilder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(final RewardedAd rewardedAd) {
                // Any exception in this block is swallowed. If it comes after _isLoaded is set,
                // the ad counts as loaded but no onAdLoaded is sent.
                try {
                    _rewardedAd = rewardedAd;
                    _isLoaded = true;

                    // Registering this object sends show, dismiss, impression and click events to
                    // the overrides below.
                    _rewardedAd.setFullScreenContentCallback(MLAdmobRewarded.this);
                    _mediationAdapterClassName = rewardedAd.getResponseInfo().getMediationAdapterClassName();

                    // Paid events pass on the precision type, the value in micros and the currency
                    // code as they are.
                    _rewardedAd.setOnPaidEventListener(value -> {
                        if (_callback != null) {
                            new Thread(() -> {
                                final IMLRewardAdCallback callback = _callback;
                                if (callback != null)
                                    callback.onPaidEvent(value.getPrecisionType(), value.getValueMicros(), value.getCurrencyCode());
                            }).start();
                        }
                    });

                    if (_callback != null) {
                        new Thread(() -> {
                            final IMLRewardAdCallback callback = _callback;
                            if (callback != null)
                                callback.onAdLoaded();
                        }).start();
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                // Only the error message reaches the callback. _rewardedAd stays null, so a later
                // Load sends a new request.
                if (_callback != null) {
                    new Thread(() -> {
                        final IMLRewardAdCallback callback = _callback;
                        if (callback != null)
                            callback.onAdFailedToLoad(loadAdError.getMessage());
                    }).start();
                }
            }
        }));
    }

    /**
     * Shared by dismissal and show failure. It drops the ad so the next Load requests a fresh one,
     * then reports onAdClosed after a 100 ms pause on a background thread.
     */
    private void ProcessCloseCallback() {
        _rewardedAd = null;
        _isLoaded = false;

        if (_callback != null) {
            new Thread(() -> {
                try {
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException ignore) {
                }
                final IMLRewardAdCallback callback = _callback;
                if (callback != null)
                    callback.onAdClosed();
            }).start();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        ProcessCloseCallback();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (_callback != null) {
            new Thread(() -> {
                final IMLRewardAdCallback callback = _callback;
                if (callback != null)
                    callback.onAdOpened();
            }).start();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ProcessCloseCallback();
    }

    @Override
    public void onAdImpression() {
        // Impressions and clicks are only forwarded and do not change the loaded state.
        if (_callback != null) {
            new Thread(() -> {
                final IMLRewardAdCallback callback = _callback;
                if (callback != null)
                    callback.onAdImpressionRecorded();
            }).start();
        }
    }

    @Override
    public void onAdClicked() {
        if (_callback != null) {
            new Thread(() -> {
                final IMLRewardAdCallback callback = _callback;
                if (callback != null)
                    callback.onAdClicked();
            }).start();
        }
    }
}
