/*
 * Static helpers that work through UnityPlayer.currentActivity, so every call needs that activity
 * to be set. They read the network country code, open the store page or an in-app web view, read
 * or remove SharedPreferences entries by file name and key, and report screen size in dp, window
 * flags and the SDK level. OpenUrl passes its URL and title to WebViewActivity under the two
 * bundle key constants, which that activity reads back. @Keep stops code shrinking from removing
 * or renaming the annotated members.
 */
package com.privazo;

import static com.unity3d.player.UnityPlayer.currentActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;

import java.util.Locale;

@Keep
public class NativeUtility {

    @Keep
    public static String GetCountryCode() {
        // The country comes from the mobile network's ISO code when the telephony service gives
        // one. An exception or an empty result falls back to the default locale's country, and the
        // result is upper-cased, so network "gb" returns "GB".
        String countryCode = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) currentActivity.getSystemService(
                    Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(countryCode == null || countryCode.length() == 0) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode.toUpperCase();
    }

    @Keep
    public static void OpenStore() {
        try {
            // Uses the market: scheme with this app's package name. If starting the activity
            // throws, the exception is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + currentActivity.getPackageName()));
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String TITLE_BUNDLE_KEY = "Title";
    public static final String URL_BUNDLE_KEY = "Url";
    public static void OpenUrl(final String url, final String title) {
        try {
            Intent intent = new Intent(currentActivity, WebViewActivity.class);
            intent.putExtra(URL_BUNDLE_KEY, url);
            // A null or empty title is left out, so WebViewActivity then fills its title from the
            // loaded page.
            if(title != null && title.length() != 0) {
                intent.putExtra(TITLE_BUNDLE_KEY, title);
            }
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static void RemovePreferenceData(final String prefsKey, String dataKey) {
        SharedPreferences sharedPreferences =
                currentActivity.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(dataKey).apply();
    }

    @Keep
    public static boolean HasPreferenceSavedDataForKey(final String prefsKey, String dataKey) {
        SharedPreferences sharedPreferences =
                currentActivity.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        return sharedPreferences.contains(dataKey);
    }

    @Keep
    @SuppressWarnings("ConstantConditions")
    public static int GetPreferenceInt(final String prefsKey, String dataKey) {
        SharedPreferences sharedPreferences =
                currentActivity.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        // Absent keys return the defaults 0, false and null in these getters. A key stored with a
        // different type makes SharedPreferences throw ClassCastException.
        return sharedPreferences.getInt(dataKey, 0);
    }

    @Keep
    @SuppressWarnings("ConstantConditions")
    public static boolean GetPreferenceBool(final String prefsKey, String dataKey) {
        SharedPreferences sharedPreferences =
                currentActivity.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(dataKey, false);
    }

    @Keep
    @SuppressWarnings("ConstantConditions")
    public static String GetPreferenceString(final String prefsKey, String dataKey) {
        SharedPreferences sharedPreferences =
                currentActivity.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        return sharedPreferences.getString(dataKey, null);
    }

    @Keep
    public static float GetScreenWidthInDP() {
        Display display = ((WindowManager)currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = currentActivity.getResources().getDisplayMetrics();
        Point size = new Point();
        display.getSize(size);
        // Pixel size divided by density gives dp; for example, 1080 px wide at density 3.0 returns
        // 360.
        return size.x / displayMetrics.density;
    }

    @Keep
    public static float GetScreenHeightInDP() {
        Display display = ((WindowManager)currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = currentActivity.getResources().getDisplayMetrics();
        Point size = new Point();
        display.getSize(size);
        return size.y / displayMetrics.density;
    }

    @Keep
    public static int GetWindowFlags() {
        // Returns the raw WindowManager.LayoutParams flag bits of the current activity's window.
        return currentActivity.getWindow().getAttributes().flags;
    }

    @Keep
    public static int GetDeviceOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
