package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad inspector listener; the error is null on a clean close.
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
