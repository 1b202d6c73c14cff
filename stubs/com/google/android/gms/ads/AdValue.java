package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads paid event value.
 */
public interface AdValue {
    int getPrecisionType();

    long getValueMicros();

    String getCurrencyCode();
}
