package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.Map;

/**
 * Interaction with the mediation SDK
 */
public class MLAdmobMediation {
    private static final String VERSION = "1.3.0";
    private static final String LOG_TAG = "MLAdmobMediation";
    public static final Bundle NPA_EXTRAS = new Bundle();

    private static IMLMediationCallbacks _callbacks;
    private static boolean _isConsentGiven;
    private static String _adaptersStatus;


    /**
     * Initializes the mediation of Google Ads
     * @param activity Activity required by the ads
     * @param isInOptInCountry flag to know if the user is in a region that requires user consent
     * @param consentAlreadyGiven flag to know if the user previously gave his consent for ads
     * @param callback callback object with the callbacks that will be executed after initialization
     * */
    public static void  Initialize(final Activity activity, final boolean isInOptInCountry, final boolean consentAlreadyGiven, final IMLMediationCallbacks callback) {
        _callbacks = callback;
        // NPA_EXTRAS is a shared bundle that every ad request attaches when consent is not given.
        NPA_EXTRAS.putString("npa", "1");
        // The consent flag is only set here, so it holds until Initialize runs again.
        _isConsentGiven = consentAlreadyGiven;

        AdmobMediationConsentUtil.updateConsent(activity, isInOptInCountry, consentAlreadyGiven);

        // The SDK is initialized from a new thread; the completion listener runs when the SDK
        // reports adapter status.
        new Thread ( () -> {
            MobileAds.initialize (activity, initializationStatus -> {
                StringBuilder statusDetails = new StringBuilder ();
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap ();

                int index = 0;

                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet ()) {
                    statusDetails.append ("#");
                    // The adapter list is numbered from 1. For example: "#1: name", then an
                    // optional "  Description: ..." line if the description is non-empty, then "
                    // Latency: 12".
                    statusDetails.append (++index);
                    statusDetails.append (": ").append (entry.getKey ());

                    if (!entry.getValue ().getDescription ().isEmpty ()) {
                        statusDetails.append (System.lineSeparator ());
                        statusDetails.append ("  Description: ").append (entry.getValue ().getDescription ());
                    }

                    statusDetails.append (System.lineSeparator ());
                    statusDetails.append ("  Latency: ").append (entry.getValue ().getLatency ());
                    statusDetails.append (System.lineSeparator ());
                }

                // The status is kept before the callback fires, so OnMediationInitialized can read
                // it through AdaptersStatus.
                _adaptersStatus = statusDetails.toString();

                if (callback != null) {
                    callback.OnMediationInitialized ();
                }
            });
        }).start();
    }

    public static void InitializeAmazonAPS(final Context context, final String publisherKey, final String bannerSlot, final String interstitialSlot, final boolean isPhone, final String contentURL, final boolean isTestMode) {
        MLAmazonAPSManager.Initialize(context, publisherKey, bannerSlot, interstitialSlot, isPhone, contentURL, isTestMode);
    }

    /**
     * Returns the version of the Mobile Ads SDK
     * @return Mobile Ads SDK version, or "error" if it cannot be read
     */
    public static String AdmobSDKVersion() {
        try {
            return MobileAds.getVersion().toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * Toggle to enter test mode
     */
    public static void EnableTestMode (final boolean mode) {
        if (mode) {
            try {
                // The test device ID is the upper-cased MD5 of ANDROID_ID. Any exception is
                // ignored and leaves the request configuration unchanged.
                final String androidId = MLAdmobUtils.MD5(Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(),
                        Settings.Secure.ANDROID_ID)).toUpperCase();
                SetTestDeviceIds(androidId);

            } catch (Exception ignored) {}

        } else {
            // Passing null installs a default request configuration that has no test device IDs.
            SetTestDeviceIds(null);
        }
    }

    /**
     * Returns the states of the adapters used by the mediation
     * @return states of the adapters used by the mediation
     */
    public static String AdaptersStatus() {
        return _adaptersStatus;
    }

    public static boolean IsConsentGiven() {
        return _isConsentGiven;
    }

    public static void openAdInspector(final Activity activity) {
        activity.runOnUiThread (() -> MobileAds.openAdInspector(activity, inspectorError -> {
            if (inspectorError != null && _callbacks != null) {
                // Errors are reported on a new thread, and only when Initialize supplied
                // callbacks.
                new Thread ( () -> _callbacks.onAdInspectorFailedToOpen(inspectorError.toString()) ).start ();
            }
        }));
    }

    private static void SetTestDeviceIds(String androidId) {
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

        if (androidId != null) {
            builder.setTestDeviceIds(Collections.singletonList(androidId));
        }

        MobileAds.setRequestConfiguration(builder.build());
    }

    public static String ImplementationVersion() {
        return VERSION;
    }
}
