package com.mopub.common.privacy;

import android.util.Log;

/**
 * Stand-in for MoPub's consent manager: it only logs the choice.
 */
public class PersonalInfoManager {

    public void grantConsent() {
        Log.i("MoPub", "grantConsent");
    }

    public void revokeConsent() {
        Log.i("MoPub", "revokeConsent");
    }
}
