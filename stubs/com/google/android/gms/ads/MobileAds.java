package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is reached, ads
 * load at once (see AdView, StandInFullScreenAd) and only this stand-in's own adapter reports.
 */
public class MobileAds {
    static final String LOG_TAG = "MobileAds";
    private static final String VERSION = "0.0.0-stand-in";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> statusMap = Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus("Stand-in, no ad service", 0));
        listener.onInitializationComplete(() -> statusMap);
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        Log.i(LOG_TAG, "Test device ids: " + requestConfiguration.testDeviceIds);
    }

    /**
     * There is no ad inspector here, so it always closes with an error.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError("Ad inspector is not available in the stand-in"));
    }
}
