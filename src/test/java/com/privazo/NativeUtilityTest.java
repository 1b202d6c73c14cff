/*
 * Robolectric tests for NativeUtility's static helpers, which receive no activity;
 * UnityPlayer.currentActivity is set to the test's activity before each test. They cover opening a
 * URL in WebViewActivity, the country code fallback, the store page intent, reading and removing
 * SharedPreferences by file and key, and the screen size, window flags and OS version.
 */
package com.privazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilityTest {
    private Activity unity;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
    }

    /**
     * Robolectric records the started intent without launching it, so the helper builds
     * WebViewActivity from that same intent.
     */
    private WebViewActivity openUrl(String url, String title) {
        NativeUtility.OpenUrl(url, title);
        Intent started = shadowOf(unity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void openUrlShowsTheTitledPageUntilClosed() {
        WebViewActivity web = openUrl("https://example.com/rules", "Title");

        assertEquals("Title", ((TextView) web.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("https://example.com/rules", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The close button must finish the activity.
        web.findViewById(R.id.closeButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void openUrlWithoutTitleTakesThePageTitleWhenLoaded() {
        // An empty title leaves the title view blank until the page finishes loading.
        WebViewActivity web = openUrl("https://example.com/help", "");
        TextView title = web.findViewById(R.id.titleTextView);
        WebView webView = web.findViewById(R.id.webview);

        assertEquals("", title.getText().toString());
        // The test calls onPageFinished itself, because Robolectric's WebView loads no page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/help");
        // A non-empty page title keeps the next check from passing with two empty strings.
        assertFalse(webView.getTitle().isEmpty());
        assertEquals(webView.getTitle(), title.getText().toString());
    }

    @Test
    public void countryCodeIsTheNetworkCountryElseTheLocales() {
        // The default locale is process-wide, so it is restored in finally for the tests that
        // follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            TelephonyManager telephony = (TelephonyManager) unity.getSystemService(Context.TELEPHONY_SERVICE);
            // The network country "us" comes back uppercased as "US"; once it is emptied, the
            // default locale's "FR" is used.
            shadowOf(telephony).setNetworkCountryIso("us");
            assertEquals("US", NativeUtility.GetCountryCode());

            shadowOf(telephony).setNetworkCountryIso("");
            assertEquals("FR", NativeUtility.GetCountryCode());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void openStoreShowsThisGamesStorePage() {
        NativeUtility.OpenStore();

        Intent started = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.talvavio.cribbage", started.getDataString());
    }

    @Test
    public void preferencesAreReadAndRemovedByKeyInTheNamedFile() {
        // commit() writes synchronously, so the values are stored before the reads below.
        unity.getSharedPreferences("unity.prefs", Context.MODE_PRIVATE).edit()
                .putInt("score", 121).putBoolean("muted", true).putString("name", "Ann").commit();

        assertTrue(NativeUtility.HasPreferenceSavedDataForKey("unity.prefs", "score"));
        assertEquals(121, NativeUtility.GetPreferenceInt("unity.prefs", "score"));
        assertTrue(NativeUtility.GetPreferenceBool("unity.prefs", "muted"));
        assertEquals("Ann", NativeUtility.GetPreferenceString("unity.prefs", "name"));

        // A missing file or key gives the defaults: false, 0, false and null.
        assertFalse(NativeUtility.HasPreferenceSavedDataForKey("other.prefs", "score"));
        assertEquals(0, NativeUtility.GetPreferenceInt("other.prefs", "score"));
        assertFalse(NativeUtility.GetPreferenceBool("other.prefs", "muted"));
        assertNull(NativeUtility.GetPreferenceString("other.prefs", "name"));

        // Removing one key must leave the other keys in that file.
        NativeUtility.RemovePreferenceData("unity.prefs", "score");
        assertFalse(NativeUtility.HasPreferenceSavedDataForKey("unity.prefs", "score"));
        assertTrue(NativeUtility.HasPreferenceSavedDataForKey("unity.prefs", "name"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void screenSizeIsInDpAndWindowFlagsAndOsVersionAreTheDevices() {
        assertEquals(400f, NativeUtility.GetScreenWidthInDP(), 0.5f);
        assertEquals(700f, NativeUtility.GetScreenHeightInDP(), 0.5f);

        unity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window flags are returned as a bit mask, so a flag added to the window shows up as
        // its bit.
        assertTrue((NativeUtility.GetWindowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Must equal the SDK level the test runs under.
        assertEquals(35, NativeUtility.GetDeviceOsVersion());
    }
}
