package com.amazon.admob_adapter;

/**
 * Stand-in for the Amazon APS AdMob interstitial adapter: requests name it to key their extras.
 */
public class APSAdMobCustomInterstitialEvent {
}
