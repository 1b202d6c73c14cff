/*
 * Robolectric tests for the privacy values that FMAdMobMediationInit writes to the default
 * SharedPreferences and for how MLAdmobMediation starts with them. They reuse
 * AdFormatsTest.AdEvents to wait for the initialization and ad inspector callbacks. Each
 * initialize call overwrites the values the previous one stored.
 */
package com.jalvovio.android.admobmediation.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.draronor.FMAdMobMediationInit;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    private final AdFormatsTest.AdEvents events = new AdFormatsTest.AdEvents();
    private Activity unity;
    private SharedPreferences preferences;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        // Points UnityPlayer.currentActivity at this test's activity before each test.
        UnityPlayer.currentActivity = unity;
        preferences = PreferenceManager.getDefaultSharedPreferences(unity);
    }

    @Test
    public void privacySettingsAreStoredForGdprAndUsUsers() {
        // A GDPR user who is not a US user gets SubjectToGDPR "1", a consent string and the US
        // privacy string "1---".
        FMAdMobMediationInit.initialize(true, false, null);
        assertFalse(preferences.getBoolean("_isUSUser", true));
        assertEquals("1", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertNotNull(preferences.getString("IABConsent_ConsentString", null));
        assertEquals("1---", preferences.getString("IABUSPrivacy_String", null));

        // A US user outside GDPR gets SubjectToGDPR "0", no consent string and "1YYN".
        FMAdMobMediationInit.initialize(false, true, "smaato-app");
        assertTrue(preferences.getBoolean("_isUSUser", false));
        assertEquals("0", preferences.getString("IABConsent_SubjectToGDPR", null));
        assertNull(preferences.getString("IABConsent_ConsentString", null));
        assertEquals("1YYN", preferences.getString("IABUSPrivacy_String", null));

        // updateCCPA rewrites only the third letter, the one updateConsent reads for
        // "do_not_sell": false gives "1YNN", true restores "1YYN".
        FMAdMobMediationInit.updateCCPA(false);
        assertEquals("1YNN", MLAdmobUtils.GetCCPAString(unity));
        FMAdMobMediationInit.updateCCPA(true);
        assertEquals("1YYN", MLAdmobUtils.GetCCPAString(unity));
    }

    @Test
    public void mediationStartsWithTheConsentAndReportsItsAdapters() throws Exception {
        FMAdMobMediationInit.initialize(false, true, null);
        // Opt-in country without consent: consent stays false, and the stored "1YYN" has 'Y' as
        // its third letter, so IronSource is told do_not_sell=true.
        MLAdmobMediation.Initialize(unity, true, false, events);

        String initialized = events.await(1).iterator().next();
        // The initialization event must list adapters, numbered from "#1: ", each with a latency.
        assertTrue(initialized, initialized.startsWith("initialized: #1: "));
        assertTrue(initialized, initialized.contains("Latency: "));
        assertFalse(MLAdmobMediation.IsConsentGiven());
        assertEquals(Set.of("setConsent false", "setMetaData do_not_sell=true"), Set.copyOf(
                ShadowLog.getLogsForTag("IronSource").stream().map(log -> log.msg).toList()));

        // Outside an opt-in country consent counts as given, by the same rule as updateConsent:
        // false || !false is true.
        MLAdmobMediation.Initialize(unity, false, true, events);
        events.await(1);
        assertTrue(MLAdmobMediation.IsConsentGiven());

        MLAdmobMediation.openAdInspector(unity);
        // Runs work posted to the main looper so the inspector's failure gets reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.await(1).iterator().next().startsWith("inspector failed: "));
    }
}
