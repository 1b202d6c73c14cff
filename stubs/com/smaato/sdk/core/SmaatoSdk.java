package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Smaato SDK: it only logs what it is given.
 */
public class SmaatoSdk {

    public static void init(Application application, String publisherId) {
        Log.i("Smaato", "init " + publisherId);
    }
}
