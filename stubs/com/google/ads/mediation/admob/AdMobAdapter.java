package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter: requests name it to key their extras.
 */
public class AdMobAdapter {
}
