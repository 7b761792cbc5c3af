/*
 * Stand-in for the ad service's request (AdMob's com.google.ads.AdRequest):
 * an empty request that the stand-in AdView accepts and ignores.
 */
package com.google.ads;

public class AdRequest {
}
