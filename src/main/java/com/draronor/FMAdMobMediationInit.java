/*
 * Writes privacy flags into the app's default shared preferences under IAB-style keys and passes
 * consent choices to the Smaato, Unity Ads, MoPub and Fyber SDKs. initialize records GDPR status,
 * a consent string and a US Privacy string, and may start Smaato. updateCCPA rewrites the US
 * Privacy string and pushes the opt-out to Unity Ads, MoPub and Fyber. finishInitialization grants
 * MoPub consent without looking at any earlier choice. All three read UnityPlayer.currentActivity,
 * so they need a live Unity activity.
 */
package com.draronor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.mopub.common.MoPub;
import com.smaato.sdk.core.SmaatoSdk;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

public class FMAdMobMediationInit {

    private static final String CONSENT_STRING = "BOWmpxXOWmpxXAKADBFRB0-AAAAid7_______9______9uz_Gv_v_f__33e8__9v_l_7_-___u_-33d4-_1vf99yfm1-7ftr3tp_86ues2_Xur_959__3z27EA";

    /**
     * Under GDPR the US Privacy string is "1---" whatever ccpaOptedOut says; otherwise
     * ccpaOptedOut picks "1YYN" (true) or "1YNN" (false).
     */
    public static void initialize( boolean gdpr, boolean ccpaOptedOut, String smaatoAppId )
    {
        Log.i( "AdmobMediation" , "Extra Initialization");

        // Get preferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).edit();

        // GDPR Settings
        editor.putBoolean("_isUSUser", !gdpr);

        // Prepare settings for US Privacy String
        String ccpaString;
        if( gdpr ) {
            // Setup `CONSENT_STRING`
            editor.putString( "IABConsent_SubjectToGDPR", "1" ).putString( "IABConsent_ConsentString", CONSENT_STRING );
            ccpaString = "1---";
        } else {
            // Check CCPA
            if( ccpaOptedOut ) {
                ccpaString = "1YYN";
            } else {
                ccpaString = "1YNN";
            }
            // Removing the consent string keeps a value stored by an earlier GDPR call from
            // outliving a switch to non-GDPR.
            editor.putString( "IABConsent_SubjectToGDPR", "0" ).remove("IABConsent_ConsentString");
        }

        // Update Settings
        Log.d("AdmobMediation", "Setting CCPA String: " + ccpaString);
        // One apply commits every edit made in this call together, written to disk asynchronously.
        editor.putString( "IABUSPrivacy_String", ccpaString ).apply();

        // Smaato
        if( smaatoAppId != null && smaatoAppId.length() > 0 ){ SmaatoSdk.init( UnityPlayer.currentActivity.getApplication(), smaatoAppId); }
    }

    public static void updateCCPA( boolean ccpaOptedOut )
    {
        // Get preferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).edit();

        // Prepare settings for US Privacy String
        String ccpaString;
        if( ccpaOptedOut ) {
            ccpaString = "1YYN";
        } else {
            ccpaString = "1YNN";
        }

        // Update Settings
        Log.w("AdmobMediation", "Set CCPA String: " + ccpaString);
        editor.putString( "IABUSPrivacy_String", ccpaString );
        editor.apply();

        // Unity Ads
        MetaData gdprMetaData = new MetaData( UnityPlayer.currentActivity.getApplication());
        // Consent here is the inverse of the opt-out, so opting out sends false.
        gdprMetaData.set( "privacy.consent", !ccpaOptedOut );
        gdprMetaData.commit();

        // MoPub
        if( ccpaOptedOut ) {
            // Each SDK call is wrapped on its own, so a MoPub failure is only logged and the Fyber
            // update below still runs.
            try {
                MoPub.getPersonalInformationManager().revokeConsent();
            } catch (Exception e) {
                Log.e("AdmobMediation", e.getMessage());
            }
        } else {
            try {
                MoPub.getPersonalInformationManager().grantConsent();
            } catch (Exception e) {
                Log.e("AdmobMediation", e.getMessage());
            }
        }

        // Fyber
        InneractiveAdManager.setUSPrivacyString(ccpaString);
    }

    public static void finishInitialization()
    {
        try {
            MoPub.getPersonalInformationManager().grantConsent();
        } catch (Exception e) {
            Log.w("AdmobMediation", e.getMessage());
        }
    }

}
