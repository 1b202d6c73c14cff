package com.amazon.device.ads;

import android.os.Bundle;

/**
 * Stand-in for the Amazon APS SDK's request helper: the bundle holds the slot and size it is given.
 */
public class DTBAdUtil {

    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        Bundle bundle = createAdMobInterstitialRequestBundle(slotUuid);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", slotUuid);
        return bundle;
    }
}
