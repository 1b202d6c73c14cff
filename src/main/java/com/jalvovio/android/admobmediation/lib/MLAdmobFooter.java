/*
 * Bottom-anchored banner sized as an anchored adaptive banner for the current screen width, whose
 * load can carry an Amazon APS bid bundle. Initialize fixes the position code to bottom before the
 * base class builds the view, so the first layout params already use bottom gravity. Load sends an
 * APS request when a banner slot is configured and uses the plain base Load otherwise.
 */
package com.jalvovio.android.admobmediation.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Class to show footer banner ads
 */
public class MLAdmobFooter extends AMLAdmobBanner {
    @Override
    public void Initialize(final Activity unityPlayerActivity, final String adPublisherId, IMLAdCallback listener, boolean registerAsActivityLifecycleCallbacks) {
        _positionCode = POSITION_BOTTOM;
        super.Initialize(unityPlayerActivity, adPublisherId, listener, registerAsActivityLifecycleCallbacks);
    }

    @Override
    protected String GetLogTag() {
        return "MLAdmobFooter";
    }

    @Override
    public void Load() {

        // A null or empty slot means APS is not configured, so the plain base request is used.
        if (MLAmazonAPSManager.bannerSlot == null || MLAmazonAPSManager.bannerSlot.isEmpty()) {
            super.Load();
            return;
        }

        try {
            Bundle bundle;
            // The phone flag decides which width and height pair is passed for the slot.
            if (MLAmazonAPSManager.isPhone) {
                bundle = DTBAdUtil.createAdMobBannerRequestBundle(MLAmazonAPSManager.bannerSlot, 320, 50);
            } else {
                bundle = DTBAdUtil.createAdMobBannerRequestBundle(MLAmazonAPSManager.bannerSlot, 728, 90);
            }

            // The APS bundle goes in as custom-event extras and then through the base Load, which
            // still adds non-personalized extras when consent is missing; if building the bundle
            // throws, the plain request is used.
            super.Load(new AdRequest.Builder().addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, bundle));
        } catch (Exception e) {
            e.printStackTrace();
            super.Load();
        }
    }

    @Override
    public AdSize GetAdSize() {
        // Width in dp is screen pixels divided by density: 1080 px at density 3.0 gives 360, which
        // is passed to the adaptive size lookup.
        if (_unityPlayerActivity != null) {
            Display display = _unityPlayerActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_unityPlayerActivity, adWidth);

            // Short adaptive banners in landscape fall back to the standard banner
            return currentOrientationAnchoredAdaptiveBannerAdSize.getHeight() < 90
                    && _unityPlayerActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? AdSize.BANNER : currentOrientationAnchoredAdaptiveBannerAdSize;
        }

        // Without an activity the standard banner size is used.
        return AdSize.BANNER;
    }
}
