package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad inspector error.
 */
public class AdInspectorError extends AdError {
    public AdInspectorError(String message) {
        super(message);
    }
}
