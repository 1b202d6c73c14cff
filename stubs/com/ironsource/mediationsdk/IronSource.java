package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the IronSource mediation SDK: it only logs what it is given.
 */
public class IronSource {
    private static final String LOG_TAG = "IronSource";

    public static void onResume(Activity activity) {
        Log.i(LOG_TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(LOG_TAG, "onPause " + activity);
    }

    public static void setConsent(boolean consent) {
        Log.i(LOG_TAG, "setConsent " + consent);
    }

    public static void setMetaData(String key, String value) {
        Log.i(LOG_TAG, "setMetaData " + key + "=" + value);
    }
}
