package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load error.
 */
public class LoadAdError extends AdError {
    static final String EMPTY_AD_UNIT = "Invalid request: the ad unit id is empty";

    public LoadAdError(String message) {
        super(message);
    }
}
