package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Amazon APS SDK's start-up: it only logs what it is given.
 */
public class AdRegistration {
    private static final String LOG_TAG = "AmazonAPS";

    public static void getInstance(String appKey, Context context) {
        Log.i(LOG_TAG, "Started with app key " + appKey);
    }

    public static void enableTesting(boolean enabled) {
        Log.i(LOG_TAG, "Test mode " + enabled);
    }

    public static void addCustomAttribute(String name, String value) {
        Log.i(LOG_TAG, "Custom attribute " + name + "=" + value);
    }
}
