/*
 * Places a Google Mobile Ads AdView over an activity's content and drives its load, show, hide,
 * move and destroy steps, with subclasses supplying the ad size and log tag. Initialize must run
 * first: on the UI thread it builds the view, adds it hidden to the activity, and wires ad,
 * paid-event and root-view layout listeners. The ad and paid-event listeners forward events to an
 * IMLAdCallback on new threads. GetLayoutParams turns the stored position state into FrameLayout
 * gravity and margins kept clear of the safe insets. The shared _hidden flag decides whether Show,
 * the load callback and the layout listener reposition or reveal the view.
 */
package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ad4game.admobadapter.AdmobCustomEventManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.IronSource;

/**
 * Abstract class to be extended by banners ads
 */
public abstract class AMLAdmobBanner implements Application.ActivityLifecycleCallbacks {
    /**
     * Position codes read by GetLayoutParams: CUSTOM uses the stored offsets as margins, while TOP
     * and BOTTOM get their gravity from MLAdmobUtils and ignore the offsets.
     */
    protected static final int POSITION_CUSTOM = -1;
    protected static final int POSITION_TOP = 0;
    protected static final int POSITION_BOTTOM = 1;

    /**
     * Must be set before Initialize runs CreateAdView, because the first layout params are built
     * from it; the footer subclass sets it in its Initialize override.
     */
    protected int _positionCode;
    protected int _horizontalOffset;
    protected int _verticalOffset;
    /**
     * Pixel height and width taken from the AdSize on each successful load; both stay -1 until the
     * first onAdLoaded.
     */
    private int _height = -1;
    private int _width = -1;
    /**
     * Set by Hide and cleared by Show and Initialize; while true, UpdatePosition and the layout
     * listener do nothing and a finished load does not call Show.
     */
    private boolean _hidden;
    /**
     * Set on onAdLoaded and cleared on load failure; Hide, Show and Destroy leave it unchanged.
     */
    private boolean _loaded;
    private String _mediationAdapterClassName;
    protected Activity _unityPlayerActivity;
    private IMLAdCallback _unityListener;
    protected AdView _adView;
    /**
     * Kept so Destroy can remove the same listener instance it added to the root view.
     */
    private View.OnLayoutChangeListener _layoutChangeListener;

    /**
     * The returned size is used both to create the AdView and to compute the pixel size recorded
     * on load.
     */
    abstract public AdSize GetAdSize();
    abstract protected String GetLogTag();

    /**
     * Basic initializations at ads creation
     * @param unityPlayerActivity unity activity
     * @param adPublisherId Admob adId
     * @param listener listener for callbacks
     * @param registerAsActivityLifecycleCallbacks true to be able to get ActivityLifecycleCallbacks
     */
    public void Initialize(final Activity unityPlayerActivity, final String adPublisherId, IMLAdCallback listener, boolean registerAsActivityLifecycleCallbacks) {
        // Fields are assigned at once on the caller's thread, but the view is created in a
        // UI-thread block, so _adView stays null until that block runs; Load, Show and Hide also
        // go through runOnUiThread, so from another thread they queue behind creation.
        _unityPlayerActivity = unityPlayerActivity;
        _unityListener = listener;
        _horizontalOffset = 0;
        _verticalOffset = 0;

        // Creating the AdView and adding it to the activity's views must happen on the UI thread.
        unityPlayerActivity.runOnUiThread(() -> {
            CreateAdView(adPublisherId, GetAdSize());

            // Starts unhidden, so the first successful load makes the banner visible through Show.
            _hidden = false;

            // Registration is optional; once registered, the lifecycle overrides below react only
            // to this same activity.
            if (registerAsActivityLifecycleCallbacks && unityPlayerActivity != null) {
                unityPlayerActivity.getApplication().registerActivityLifecycleCallbacks(this);
            }
        });
    }

    public boolean IsLoaded () {
        return _loaded;
    }

    /**
     * Null until the first onAdLoaded, then the adapter class name from that load's response info.
     */
    public String GetMediationAdapterClassName() {
        return _mediationAdapterClassName;
    }

    /**
     * Loads the ad request with default AdRequest.Builder
     */
    public void  Load () {
        // The builder is created, extended and built inside the UI-thread block before being
        // handed to the AdView.
        _unityPlayerActivity.runOnUiThread( () -> {
            AdRequest.Builder request = new AdRequest.Builder();

            // Consent is read at load time; without it the shared NPA_EXTRAS bundle, which
            // MLAdmobMediation.Initialize fills with npa=1, is attached for both the AdMob adapter
            // and the custom event manager.
            if (!MLAdmobMediation.IsConsentGiven() ) {
                request.addNetworkExtrasBundle(AdMobAdapter.class, MLAdmobMediation.NPA_EXTRAS);
                request.addNetworkExtrasBundle(AdmobCustomEventManager.class, MLAdmobMediation.NPA_EXTRAS);
            }

            this._adView.loadAd (request.build ());
        });
    }

    /**
     * Loads the ad request with a given AdRequest.Builder
     * @param request AdRequest.Builder already configured
     */
    public void  Load (final AdRequest.Builder request) {
        // Unlike the no-argument overload, the extras are added to the caller's builder on the
        // caller's thread, changing that builder; only build and loadAd run on the UI thread.
        if (!MLAdmobMediation.IsConsentGiven() ) {
            request.addNetworkExtrasBundle(AdMobAdapter.class, MLAdmobMediation.NPA_EXTRAS);
            request.addNetworkExtrasBundle(AdmobCustomEventManager.class, MLAdmobMediation.NPA_EXTRAS);
        }

        _unityPlayerActivity.runOnUiThread( () -> this._adView.loadAd (request.build ()));
    }

    /**
     * Hook called when the activity is resumed, after the default handling.
     */
    public void ActivityResumedHandler() {
    }

    /**
     * Hook called when the activity is paused, after the default handling.
     */
    public void ActivityPausedHandler() {
    }

    /**
     * Shows the loaded Ad
     */
    public void Show () {
        // Clears _hidden before UpdatePosition, which does nothing while hidden; resume restarts
        // the view that Hide paused.
        _unityPlayerActivity.runOnUiThread( () -> {
            _hidden = false;

            _adView.setVisibility (View.VISIBLE);
            UpdatePosition ();
            _adView.resume ();

            // Each event goes out on a new thread whose lambda copies _unityListener into a local
            // first, so if Destroy nulls the field in between, no call is made. Because onAdLoaded
            // calls Show while not hidden, onAdOpened is sent after every visible load as well as
            // after each explicit Show.
            if (_unityListener != null) {
                new Thread (() -> {
                    IMLAdCallback callback = _unityListener;
                    if (callback != null) {
                        callback.onAdOpened ();
                    }
                }).start ();
            }
        });
    }

    /**
     * Hide the Ad, but do not destroy it
     */
    public void Hide () {
        // Sets _hidden first so later layout changes and loads neither move nor reveal the view;
        // GONE takes it out of layout and pause stops it until Show.
        _unityPlayerActivity.runOnUiThread( () -> {
            _hidden = true;

            _adView.setVisibility (View.GONE);
            _adView.pause ();

            if (_unityListener != null) {
                new Thread (() -> {
                    IMLAdCallback callback = _unityListener;
                    if (callback != null) {
                        callback.onAdClosed ();
                    }
                }).start ();
            }
        });
    }

    /**
     * Set the ad position to bottom of the screen
     */
    public void SetPositionBottom () {
        SetPosition (POSITION_BOTTOM);
    }

    /**
     * Set the ad position to top of the screen
     */
    public void SetPositionTop () {
        SetPosition (POSITION_TOP);
    }

    /**
     * Set the ad position using pixel units
     * @param positionX X coordinate
     * @param positionY Y coordinate
     */
    public void SetPosition (final int positionX, final int positionY) {
        // Offsets are pixel margins, raised to the safe inset when smaller: with a left inset of
        // 40, positionX 10 gives a left margin of 40, while positionX 100 stays 100.
        _positionCode = POSITION_CUSTOM;
        _horizontalOffset = positionX;
        _verticalOffset = positionY;
        // Runs on the caller's thread and posts the update only when the view exists and is not
        // hidden; a position set while hidden is kept in the fields and applied by the next Show.
        UpdatePosition ();
    }

    /**
     * Set the position of the ad on the screen
     * @param positionCode position code
     */
    private void SetPosition (final int positionCode) {
        _positionCode = positionCode;
        UpdatePosition ();
    }

    /**
     * Destroys the ad
     */
    public void Destroy () {
        // The listener is cleared first so callback threads still pending find null and skip; the
        // AdView is then destroyed and detached from whatever ViewGroup holds it.
        _unityPlayerActivity.runOnUiThread( () -> {
            if (_adView != null)
            {
                _unityListener = null;
                _adView.destroy ();

                ViewParent parent = _adView.getParent ();

                if (parent instanceof ViewGroup) {
                    ViewGroup v = (ViewGroup) parent;

                    v.removeView (_adView);
                }
            }
        });

        // These removals run directly on the caller's thread, outside the posted block; once
        // unregistered, onActivityDestroyed no longer reaches this banner.
        _unityPlayerActivity.getWindow ().getDecorView ().getRootView ().removeOnLayoutChangeListener (_layoutChangeListener);
        _unityPlayerActivity.getApplication ().unregisterActivityLifecycleCallbacks (this);
    }

    /**
     * New params are built inside the UI-thread block, so the safe insets and position fields are
     * read when the update runs, not when it was requested.
     */
    private void UpdatePosition () {
        if (_adView != null && !_hidden) {
            _unityPlayerActivity.runOnUiThread( () -> {
                FrameLayout.LayoutParams layoutParams = GetLayoutParams ();
                _adView.setLayoutParams (layoutParams);
            });
        }
    }

    /**
     * Runs once from Initialize on the UI thread; the view starts GONE and only Show makes it
     * visible.
     */
    private void CreateAdView (final String adPublisherId, final AdSize adSize) {
        _adView = new AdView (_unityPlayerActivity);

        _adView.setBackgroundColor (Color.TRANSPARENT);
        _adView.setAdUnitId (adPublisherId);
        _adView.setAdSize (adSize);
        _adView.setVisibility (View.GONE);

        // The view is added on top of the activity's existing content, and the FrameLayout params'
        // gravity and margins place it there.
        _unityPlayerActivity.addContentView (_adView, GetLayoutParams ());

        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded () {
                // The response info names the adapter that filled this request.
                _mediationAdapterClassName = _adView.getResponseInfo().getMediationAdapterClassName();

                _loaded = true;

                try {
                    // Pixel size comes from the AdSize chosen at creation, not from the measured
                    // view.
                    _height = adSize.getHeightInPixels (_unityPlayerActivity);
                    _width = adSize.getWidthInPixels (_unityPlayerActivity);

                    // Auto-shows unless Hide was called; any exception from the size lookup or
                    // Show is swallowed so the loaded notice below is still sent.
                    if (!_hidden) {
                        Show ();
                    }
                }
                catch (Exception ignored) {
                }

                if (_unityListener != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _unityListener;
                        if (callback != null) {
                            callback.onAdLoaded ();
                        }
                    }).start ();
                }
            }

            @Override
            public void onAdFailedToLoad (final LoadAdError loadAdError) {
                // Unlike the other events, failure is reported directly on the thread that
                // delivers it rather than on a new thread.
                _loaded = false;

                if (_unityListener != null) {
                    _unityListener.onAdFailedToLoad (loadAdError.getMessage ());
                }
            }

            @Override
            public void onAdOpened () {
                if (_unityListener != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _unityListener;
                        if (callback != null) {
                            callback.onAdOpened ();
                        }
                    }).start ();
                }
            }

            @Override
            public void onAdClosed() {
                if (_unityListener != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _unityListener;
                        if (callback != null) {
                            callback.onAdClosed ();
                        }
                    }).start ();
                }
            }

            @Override
            public void onAdClicked() {
                if (_unityListener != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _unityListener;
                        if (callback != null) {
                            callback.onAdClicked ();
                        }
                    }).start ();
                }
            }

            @Override
            public void onAdImpression() {
                if (_unityListener != null) {
                    new Thread (() -> {
                        IMLAdCallback callback = _unityListener;
                        if (callback != null) {
                            callback.onAdImpressionRecorded ();
                        }
                    }).start ();
                }
            }
        });

        // Paid events pass on the AdValue's precision type, value in micros and currency code
        // unchanged.
        _adView.setOnPaidEventListener(value -> {
            if (_unityListener != null) {
                new Thread (() -> {
                    IMLAdCallback callback = _unityListener;
                    if (callback != null) {
                        callback.onPaidEvent(value.getPrecisionType(), value.getValueMicros(), value.getCurrencyCode());
                    }
                }).start ();
            }
        });

        // Attached to the window's root view; a change to any edge re-applies the layout params
        // while the banner is visible, and a call with unchanged bounds returns early.
        _layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            final boolean changed = left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop;

            if (!changed) {
                return;
            }

            if (!_hidden) {
                UpdatePosition ();
            }
        };

        // Added once here; Destroy removes it through the stored reference.
        _unityPlayerActivity.getWindow ().getDecorView ().getRootView ().addOnLayoutChangeListener (_layoutChangeListener);
    }

    /**
     * Height of the ad in pixels
     * @return height of the ad in pixels
     */
    public float GetHeightInPixels () {
        // Returns -1 until the first successful load.
        return _height;
    }

    /**
     * Width of the ad in pixels
     * @return width of the ad in pixels
     */
    public float GetWidthInPixels () {
        return _width;
    }

    /**
     * Builds wrap-content params: right and bottom margins always take the safe insets, and the
     * left margin is at least the left inset. Only TOP and CUSTOM set a top margin, so BOTTOM
     * keeps a top margin of 0.
     */
    private FrameLayout.LayoutParams GetLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = MLAdmobUtils.GetLayoutGravityForPositionCode (_positionCode);

        MLAdmobUtils.Insets insets = MLAdmobUtils.GetSafeInsets (_unityPlayerActivity);
        int minLeft = insets.left;
        int minTop = insets.top;
        layoutParams.bottomMargin = insets.bottom;
        layoutParams.rightMargin = insets.right;

        if (_positionCode == POSITION_CUSTOM) {
            // For CUSTOM with a top inset of 24, a vertical offset of 100 gives topMargin 100,
            // while an offset of 0 gives 24.
            final int left = _horizontalOffset >= minLeft ? _horizontalOffset : minLeft;
            final int top = _verticalOffset >= minTop ? _verticalOffset : minTop;

            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
        }
        else {
            // Non-custom positions ignore the stored offsets.
            layoutParams.leftMargin = minLeft;

            if (_positionCode == POSITION_TOP) {
                layoutParams.topMargin = minTop;
            }
        }

        return layoutParams;
    }

    /**
     * Only the activity passed to Initialize triggers teardown; other activities of the
     * application are ignored.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == _unityPlayerActivity) {
            Destroy ();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * For the banner's own activity, resume is forwarded to IronSource before the subclass hook
     * runs; onActivityPaused does the same for pause.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == _unityPlayerActivity) {
            IronSource.onResume(activity);

            ActivityResumedHandler();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == _unityPlayerActivity) {
            IronSource.onPause(activity);

            ActivityPausedHandler();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
