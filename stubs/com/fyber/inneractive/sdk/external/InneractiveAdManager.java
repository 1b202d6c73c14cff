package com.fyber.inneractive.sdk.external;

import android.util.Log;

/**
 * Stand-in for the Fyber (Inneractive) SDK: it only logs what it is given.
 */
public class InneractiveAdManager {

    public static void setUSPrivacyString(String privacyString) {
        Log.i("Fyber", "setUSPrivacyString " + privacyString);
    }
}
