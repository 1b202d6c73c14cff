package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Hands the user's privacy choices to the mediation networks.
 */
public class AdmobMediationConsentUtil {

    /**
     * GDPR consent counts as given outside an opt-in country. The CCPA choice comes from the US
     * privacy string that FMAdMobMediationInit stored, where a 'Y' third letter means opted out.
     */
    public static void updateConsent(final Activity activity, final boolean isInOptInCountry, final boolean consentAlreadyGiven) {
        IronSource.setConsent(consentAlreadyGiven || !isInOptInCountry);

        final String ccpaString = MLAdmobUtils.GetCCPAString(activity);
        IronSource.setMetaData("do_not_sell", String.valueOf(ccpaString.length() > 2 && ccpaString.charAt(2) == 'Y'));
    }
}
