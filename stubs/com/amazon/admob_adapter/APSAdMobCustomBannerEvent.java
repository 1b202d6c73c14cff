package com.amazon.admob_adapter;

/**
 * Stand-in for the Amazon APS AdMob banner adapter: requests name it to key their extras.
 */
public class APSAdMobCustomBannerEvent {
}
