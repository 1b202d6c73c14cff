/*
 * Stateless helpers for ad placement and privacy. They map a numeric position code to an Android
 * Gravity and convert between dp and pixels with the system display density. They also read
 * display-cutout safe insets, read the stored US privacy string, and hash a string to uppercase
 * hex MD5. The insets come back in the small Insets holder, which only this class can create.
 */
package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowInsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MLAdmobUtils {

    public static int GetLayoutGravityForPositionCode(final int positionCode) {
        // Codes -1 and 2 both give top-left, and 1, for example, gives bottom centered
        // horizontally. Any code outside -1 to 6 throws.
        switch (positionCode) {
            case -1:
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private static float convertPixelsToDp(float px) {
        // Uses the system display density, not the activity's. With density 2.0, 100 px gives 50
        // dp.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return px / metrics.density;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    static float ConvertDpToPixel(float dp) {
        // The inverse of convertPixelsToDp: 50 dp at density 2.0 gives 100 px.
        return dp * (Resources.getSystem().getDisplayMetrics().density);
    }

    public static Insets GetSafeInsets(final Activity activity) {
        // Each early return yields zero insets. That happens below API 28, with no window, when
        // the decor view has no root insets, or when there is no cutout.
        final Insets retVal = new Insets();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return retVal;

        final Window window = activity.getWindow();
        if (window == null)
            return retVal;

        final WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null)
            return retVal;

        final DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null)
            return retVal;

        // DisplayCutout reports these safe insets in pixels.
        retVal.top = displayCutout.getSafeInsetTop();
        retVal.left = displayCutout.getSafeInsetLeft();
        retVal.bottom = displayCutout.getSafeInsetBottom();
        retVal.right = displayCutout.getSafeInsetRight();

        return retVal;
    }

    /**
     * Reads the US privacy string from the default shared preferences, where FMAdMobMediationInit
     * writes it. Falls back to "1YNN" when the key is absent or the read throws.
     */
    public static String GetCCPAString(final Activity activity) {
        String retVal = "1YNN";
        try {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            retVal = preferences.getString("IABUSPrivacy_String", "1YNN");
        } catch (Exception ignore) {
        }
        return retVal;
    }

    /**
     * Fields default to zero and are package-private. The private constructor means only
     * MLAdmobUtils creates instances.
     */
    public static class Insets {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        private Insets() {
        }
    }

    public static String MD5(final String message) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            messageDigest.update(message.getBytes());
            final byte[] digest = messageDigest.digest();
            final StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, printed as FF. Each
                // of the 16 digest bytes gives two hex digits, 32 in all.
                buffer.append(String.format("%02X", digest[i] & 0xFF));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

}
