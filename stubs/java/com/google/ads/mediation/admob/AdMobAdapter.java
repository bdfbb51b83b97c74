/*
 * Stand-in for Google Mobile Ads' AdMobAdapter (not served here): only its class literal is used,
 * as the key of the network extras bundle in AdRequest.Builder.addNetworkExtrasBundle.
 */
package com.google.ads.mediation.admob;

/**
 * Marker class; it has no members.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
