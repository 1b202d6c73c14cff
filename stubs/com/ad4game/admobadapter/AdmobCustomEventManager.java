package com.ad4game.admobadapter;

/**
 * Stand-in for the ad4game AdMob custom event adapter: requests name it to key their extras.
 */
public class AdmobCustomEventManager {
}
