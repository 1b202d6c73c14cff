/*
 * Copies the banner slot, interstitial slot and phone flag into static fields, then registers the
 * publisher key with the APS SDK, sets its test mode and adds the content URL as a custom
 * attribute. The slots stay null until Initialize runs.
 */
package com.jalvovio.android.admobmediation.lib;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;

/**
 * Keeps the Amazon APS slots that the footer and interstitial add to their requests.
 */
public class MLAmazonAPSManager {
    public static String bannerSlot;
    public static String interstitialSlot;
    public static boolean isPhone;

    public static void Initialize(final Context context, final String publisherKey, final String bannerSlot, final String interstitialSlot, final boolean isPhone, final String contentURL, final boolean isTestMode) {
        MLAmazonAPSManager.bannerSlot = bannerSlot;
        MLAmazonAPSManager.interstitialSlot = interstitialSlot;
        MLAmazonAPSManager.isPhone = isPhone;

        // Only the call's side effect matters here, since the returned instance is not kept.
        AdRegistration.getInstance(publisherKey, context);
        AdRegistration.enableTesting(isTestMode);
        AdRegistration.addCustomAttribute("content_url", contentURL);
    }
}
